package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Key/value settings, one record per key, laid out as the id int, the UTF key, then the UTF value.
 * Keys match case-insensitively.
 */
public class SettingsStore extends RecordStoreWrapper {
    private String key, value;
    private String lookupKey;

    public SettingsStore() {
    }

    // Writes the key and value after the base data
    protected final boolean writeData(DataOutputStream outputStream) {
        if (!super.writeData(outputStream)) {
            return false;
        }
        
        try {
            // writeUTF limits each string to 65535 encoded bytes. Longer strings make the write
            // return false.
            outputStream.writeUTF(key);
            outputStream.writeUTF(this.value);
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    // Reads the key and value after the base data
    protected final boolean readData(DataInputStream inputStream) {
        if (!super.readData(inputStream)) {
            return false;
        }

        try {
            this.key = inputStream.readUTF();
            this.value = inputStream.readUTF();
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    // Skips over the key and value after the base data
    protected final boolean skipData(DataInputStream inputStream) {
        if (!super.skipData(inputStream)) {
            return false;
        }

        try {
            inputStream.readUTF();
            inputStream.readUTF();
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Read the value at the given key or return the default value
     * @param key
     * @param defaultValue
     * @return 
     */
    public final String getValue(String key, String defaultValue) {
        ValueLookupFilter filter = new ValueLookupFilter(this);
        // Set before the search, because the filter reads lookupKey back from this store while
        // matching.
        this.lookupKey = key;

        if (this.findFirstByFilter(filter)) {
            return this.value;
        }

        return defaultValue;
    }

    /**
     * Reads an int value from the store
     * @param key - key to look up
     * @param defaultValue - used when the key is not found
     * @return - the parsed value, or 0 if it is not a valid number
     */
    public final int getInt(String key, int defaultValue) {
        // The default goes through the same parsing as a stored value, and a blank value parses as
        // 0.
        String buf = getValue(key, String.valueOf(defaultValue)).trim();

        try {
            return Integer.valueOf(buf.length() == 0 ? "0" : buf);
        } catch (Exception ex) {
            return 0;
        }
    }

    public final boolean putValue(String key, String value) {
        KeyMatchFilter filter = new KeyMatchFilter(this);
        this.lookupKey = key;

        // Update if exists  
        if (this.findFirstByFilter(filter)) {
            // The loaded key is kept as stored, so its original case does not change.
            this.value = value;
            return this.save();
        }

        // No match, so a new record starts with id 0, which add() accepts.
        this.reset();
        this.key = key;
        this.value = value;
        return this.add();
    }

    public final boolean putInt(String key, int value) {
        return this.putValue(key, String.valueOf(value));
    }

    /**
     * Package-level accessor for the lookup filters.
     */
    static String getLookupKey(SettingsStore settingsStore) {
        return settingsStore.lookupKey;
    }
}
