package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

/**
 * RecordFilter that hands each record to accepts() as a data stream.
 * The default accepts() rejects everything; subclasses override it.
 */
public class BaseRecordFilter implements RecordFilter {
    /**
     * Called by the record store once per record. The stream is closed after accepts() returns, so
     * subclasses must read everything they need inside accepts().
     */
    public boolean matches(byte[] data) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        DataInputStream inputStream = new DataInputStream(byteArrayInputStream);
        boolean accept = accepts(inputStream);

        try {
            inputStream.close();
            byteArrayInputStream.close();
        } catch (Exception ex) {
            // A failed close is only logged, and the accepts() result is still returned.
            ex.printStackTrace();
        }

        return accept;
    }

    /**
     * Basic wrapper to simplify interface use in subclasses.
     */
    public boolean accepts(DataInputStream inputStream) {
        return false;
    }
}
