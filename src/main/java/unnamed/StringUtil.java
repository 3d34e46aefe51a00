package unnamed;

import java.util.Vector;

public final class StringUtil {
    private StringUtil() {
    }

    public static String[] split(String sequence, String chunkSize) {
        String sub = sequence;
        int idx = 0;

        Vector vector = new Vector();

        int endIndex;
        while (true) {
            // Traverse the whole thing
            if (sub.indexOf(chunkSize, idx) == -1) {
                break;
            }

            endIndex = sub.indexOf(chunkSize, idx);
            vector.addElement(sub.substring(idx, endIndex));
            // Same as endIndex plus the size of chunkSize param
            idx = endIndex + chunkSize.length();
        }

        // Grab trailing token
        vector.addElement(sub.substring(idx, sequence.length()));

        if (sequence.length() == 0) {
            return new String[0];
        }

        String[] separated = new String[vector.size()];
        vector.copyInto(separated);
        return separated;
    }

    /**
     * Replaces every case-insensitive occurrence of substr with replaceWith
     * @param oldString
     * @param substr
     * @param replaceWith
     * @param flag not used
     * @return 
     */
    public static String replaceIgnoreCase(String oldString, String substr, String replaceWith, boolean flag) {
        if (substr.equals("")) {
            return oldString;
        }

        StringBuffer buffer = new StringBuffer();
        int beginIndex = 0;
        int endIndex = 0;

        String newSub = new String();
        String newSubString = replaceWith;

        while ((endIndex = oldString.toUpperCase().indexOf(substr.toUpperCase(), beginIndex)) >= 0) {
            buffer.append(oldString.substring(beginIndex, endIndex));
            buffer.append(newSubString);
            beginIndex = endIndex + substr.length();
        }

        buffer.append(oldString.substring(beginIndex));
        return buffer.toString();
    }
}
