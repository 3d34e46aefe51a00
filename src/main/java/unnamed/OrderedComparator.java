/*
 * Orders record byte arrays by wrapping each in a data stream and asking compareRecords() for the
 * order, then reversing it when descending. The default compareRecords() reports every pair as
 * equal, so subclasses supply the real ordering by overriding it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

public class OrderedComparator implements RecordComparator {
    private boolean descending;

    public OrderedComparator() {
        this(false);
    }

    public OrderedComparator(boolean descending) {
        this.descending = descending;
    }

    /**
     * Compares two records with compareRecords(). When descending, a result
     * of 1 becomes -1 and any other non-zero result becomes 1.
     * @param source0
     * @param source1
     * @return 
     */
    public int compare(byte[] source0, byte[] source1) {
        ByteArrayInputStream byteArrayInputStream0 = new ByteArrayInputStream(source0);
        DataInputStream inputStream0 = new DataInputStream(byteArrayInputStream0);
        ByteArrayInputStream byteArrayInputStream1 = new ByteArrayInputStream(source1);
        DataInputStream inputStream1 = new DataInputStream(byteArrayInputStream1);

        // compareRecords() reads both streams itself, and they are closed only after it returns.
        int order = this.compareRecords(inputStream0, inputStream1);

        try {
            inputStream0.close();
            inputStream1.close();
            byteArrayInputStream0.close();
            byteArrayInputStream1.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // RecordComparator's PRECEDES, EQUIVALENT and FOLLOWS are -1, 0 and 1, so an override that
        // returns those constants is reversed exactly.
        if (this.descending && order != 0) {
            if (order == 1) {
                return -1;
            }

            return 1;
        }
        return order;
    }

    protected int compareRecords(DataInputStream inputStream1, DataInputStream inputStream2) {
        return 0;
    }
}
