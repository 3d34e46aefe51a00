package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordListener;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Wraps one record store, one open enumeration and the id of the loaded record. Subclass record
 * layouts must begin with the id int that writeData() writes.
 */
public class RecordStoreWrapper implements RecordComparator, RecordFilter, RecordListener {
    private RecordStore recordStore;
    /**
     * -1 means nothing is loaded, 0 means a new unsaved record after reset(), and a positive value
     * is a stored record id.
     */
    private int currentRecordId;
    private RecordEnumeration enumeration;

    public RecordStoreWrapper() {
        // Store an unassigned ID to indicate no record is currently loaded
        this.currentRecordId = -1;
    }

    /**
     * Opens the record store, creating it if needed
     * @param recordStoreName name of the record store
     * @param create not used; the store is always created if needed
     * @return false if the store could not be opened
     */
    public final boolean open(String recordStoreName, boolean create) {
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            return true;
        } catch (RecordStoreException ex) {
            return false;
        }
    }

    public final boolean close() {
        try {
            if (enumeration != null) {
                enumeration.destroy();
            }

            recordStore.closeRecordStore();
            return true;
        } catch (RecordStoreException ex) {
            return false;
        }
    }

    /**
     * Count the records in the store
     * @return the number of records, or -1 on error
     */
    public final int count() {
        try {
            return recordStore.getNumRecords();
        } catch (RecordStoreException ex) {
            return -1;
        }
    }

    /**
     * Loads the first record matching the filter in the comparator's order
     * @param recordFilter
     * @param recordComparator
     * @return
     */
    public final boolean findFirst(BaseRecordFilter recordFilter, OrderedComparator recordComparator) {
        try {
            // Only one enumeration is kept. The previous one is destroyed, so findNext() always
            // continues the latest search.
            if (this.enumeration != null) {
                this.enumeration.destroy();
            }

            // keepUpdated is false, so records added or deleted afterwards are not seen by this
            // enumeration.
            this.enumeration = this.recordStore.enumerateRecords(recordFilter, recordComparator, false);
            if (!this.enumeration.hasNextElement()) {
                // No match sets the current id to -1 and returns false.
                return loadRecord(-1);
            }

            return loadRecord(this.enumeration.nextRecordId());
        } catch (RecordStoreException ex) {
            return loadRecord(-1);
        }
    }

    /**
     * Note loadRecord returns false if ID is invalid
     * @param recordFilter
     * @return
     */
    public final boolean findFirstByFilter(BaseRecordFilter recordFilter) {
        try {
            if (this.enumeration != null) {
                this.enumeration.destroy();
            }

            this.enumeration = this.recordStore.enumerateRecords(recordFilter, null, false);
            if (!this.enumeration.hasNextElement()) {
                return loadRecord(-1);
            }

            return loadRecord(this.enumeration.nextRecordId());
        } catch (RecordStoreException ex) {
            return loadRecord(-1);
        }
    }

    /**
     * Basically findFirst minus BaseRecordFilter param
     * @param recordComparator
     * @return
     */
    public final boolean findFirstByComparator(OrderedComparator recordComparator) {
        try {
            if (this.enumeration != null) {
                this.enumeration.destroy();
            }

            this.enumeration = this.recordStore.enumerateRecords(null, recordComparator, false);
            if (!this.enumeration.hasNextElement()) {
                return loadRecord(-1);
            }
            
            return loadRecord(this.enumeration.nextRecordId());
        } catch (RecordStoreException ex) {
            return loadRecord(-1);
        }
    }

    /**
     * Continues the enumeration of the last find call, which must have run first.
     */
    public final boolean findNext() {
        try {
            if (!this.enumeration.hasNextElement()) {
                return loadRecord(-1);
            }

            return loadRecord(this.enumeration.nextRecordId());
        } catch (RecordStoreException ex) {
            return loadRecord(-1);
        }
    }

    /**
     * Load record at ID and try to read its data
     * @param id - returns false if <= 0
     * @return
     */
    public final boolean loadRecord(int id) {
        // Ids of 0 or below are never loaded, and the wrapper is marked as having nothing loaded.
        if (id <= 0) {
            this.currentRecordId = -1;
            return false;
        }

        try {
            byte[] buffer = this.recordStore.getRecord(id);
            ByteArrayInputStream inputByteStream = new ByteArrayInputStream(buffer);
            DataInputStream inputStream = new DataInputStream(inputByteStream);
            // The id is set before reading, so it stays set even when readData() fails.
            this.currentRecordId = id;

            if (readData(inputStream)) {
                return true;
            } else {
                return false;
            }
        } catch (RecordStoreException ex) {
            return false;
        }
    }

    /**
     * Writes the id as the first int of every record. Subclasses call super first, keeping the
     * layout as the id followed by their own fields.
     */
    protected boolean writeData(DataOutputStream outputStream) {
        try {
            // After reset() this writes 0, and the id later assigned by addRecord() is not stored
            // inside the record.
            outputStream.writeInt(this.currentRecordId);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The stored id is read and discarded; currentRecordId comes from the id passed to
     * loadRecord().
     */
    protected boolean readData(DataInputStream inputStream) {
        try {
            inputStream.readInt();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    protected boolean skipData(DataInputStream inputStream) {
        try {
            inputStream.readInt();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public final boolean save() {
        // Only an already stored record (positive id) is overwritten. New records go through
        // add().
        if (this.currentRecordId <= 0) {
            return false;
        }

        ByteArrayOutputStream outputByteStream = new ByteArrayOutputStream();
        if (!this.writeData(new DataOutputStream(outputByteStream))) {
            return false;
        }

        byte[] outputBuffer = outputByteStream.toByteArray();

        try {
            this.recordStore.setRecord(this.currentRecordId, outputBuffer, 0, outputBuffer.length);
            return true;
        } catch (RecordStoreException ex) {
            return false;
        }
    }

    /**
     * Appends the current data as a new record. Unlike save(), an ID of 0
     * (after reset()) is accepted; only -1 is refused.
     * @return 
     */
    public final boolean add() {
        if (this.currentRecordId <= -1) {
            return false;
        }

        ByteArrayOutputStream outputByteStream = new ByteArrayOutputStream();
        if (!this.writeData(new DataOutputStream(outputByteStream))) {
            return false;
        }

        byte[] outputBuffer = outputByteStream.toByteArray();

        try {
            // The store's new id becomes current, so a later save() overwrites this record.
            this.currentRecordId = this.recordStore.addRecord(outputBuffer, 0, outputBuffer.length);
            return true;
        } catch (RecordStoreException ex) {
            return false;
        }
    }

    /**
     * Marks a new, unsaved record. add() accepts this state, save() does not.
     */
    public boolean reset() {
        this.currentRecordId = 0;
        return true;
    }

    public final int getId() {
        return this.currentRecordId;
    }

    /**
     * True only when nothing is loaded. A record after reset() has id 0 and is not counted as new.
     */
    public final boolean isNew() {
        if (this.currentRecordId == -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts every record
     * @param data
     * @return 
     */
    public boolean matches(byte[] data) {
        return true;
    }

    /**
     * NO-OP: Added to event store
     * @param recordStore
     * @param recordId 
     */
    public void recordAdded(RecordStore recordStore, int recordId) {
    }

    /**
     * NO-OP: Changed in event store
     * @param recordStore
     * @param recordId 
     */
    public void recordChanged(RecordStore recordStore, int recordId) {
    }

    /**
     * NO-OP: Deleted from event store
     * @param recordStore
     * @param recordId 
     */
    public void recordDeleted(RecordStore recordStore, int recordId) {
    }

    /**
     * Treats all records as equal
     * @param recordA
     * @param recordB
     * @return 
     */
    public int compare(byte[] recordA, byte[] recordB) {
        return 0;
    }

    public final String getName() {
        // Stays empty if the store cannot be queried.
        String name = "";

        try {
            name = this.recordStore.getName();
        } catch (RecordStoreException ex) {
        }

        return name;
    }

    /**
     * Closes and deletes the record store
     * @return false if the store could not be deleted
     */
    public final boolean delete() {
        try {
            // The name is read before close(), because getName() needs the store open.
            String name = this.getName();
            this.close();
            RecordStore.deleteRecordStore(name);
            return true;
        } catch (RecordStoreException ex) {
            return false;
        }
    }
}
