package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/* Matches records whose key equals the store's lookup key; used when reading a value.
 */
final class ValueLookupFilter extends BaseRecordFilter {
    private final SettingsStore store;

    ValueLookupFilter(SettingsStore store) {
        this.store = store;
    }

    public final boolean accepts(DataInputStream inputStream) {
        try {
            // Skips the record id int that comes before the key in every settings record.
            inputStream.readInt();
            return inputStream.readUTF().equalsIgnoreCase(SettingsStore.getLookupKey(this.store));
        } catch (IOException ex) {
            // Records too short to read never match.
            return false;
        }
    }
}
