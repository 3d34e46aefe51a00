/*
 * Provides static string helpers: split() cuts a string at each occurrence of a literal separator,
 * and replaceIgnoreCase() swaps each case-insensitive match of a substring for a replacement.
 */
package unnamed;

import java.util.Vector;

public final class StringUtil {
    private StringUtil() {
    }

    public static String[] split(String sequence, String separator) {
        int idx = 0;

        Vector vector = new Vector();

        int endIndex;
        while (true) {
            // Traverse the whole thing
            if (sequence.indexOf(separator, idx) == -1) {
                break;
            }

            // Each pass keeps the text before the next separator and moves past it, so "a,,b"
            // split on "," yields "a", "" and "b".
            endIndex = sequence.indexOf(separator, idx);
            vector.addElement(sequence.substring(idx, endIndex));
            // Skip past the separator
            idx = endIndex + separator.length();
        }

        // Grab trailing token
        vector.addElement(sequence.substring(idx, sequence.length()));

        // Empty input yields no tokens, but input ending in the separator keeps a trailing empty
        // token: "a," gives "a" and "".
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

        // Only the search is upper-cased, and the text copied between matches comes from oldString
        // with its case kept; "Cat cAT" with "cat" replaced by "dog" gives "dog dog".
        while ((endIndex = oldString.toUpperCase().indexOf(substr.toUpperCase(), beginIndex)) >= 0) {
            buffer.append(oldString.substring(beginIndex, endIndex));
            buffer.append(replaceWith);
            beginIndex = endIndex + substr.length();
        }

        buffer.append(oldString.substring(beginIndex));
        return buffer.toString();
    }
}
