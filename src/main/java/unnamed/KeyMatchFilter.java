package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Matches records whose key equals the store's lookup key; used when writing a value.
 */
final class KeyMatchFilter extends BaseRecordFilter {
    private final SettingsStore store;

    KeyMatchFilter(SettingsStore store) {
        this.store = store;
    }

    /**
     * Skips the record id and compares the UTF key against the store's lookup key
     */
    public final boolean accepts(DataInputStream inputStream) {
        try {
            // Skips the record id int that RecordStoreWrapper.writeData() puts first.
            inputStream.readInt();
            return inputStream.readUTF().equalsIgnoreCase(SettingsStore.getLookupKey(this.store));
        } catch (IOException ex) {
            // A record too short to hold an id and a key never matches.
            return false;
        }
    }
}
