/*
 * Checks the helpers below the screens directly: donation day limits, codes and the donation
 * record's round trip, the key-value settings store, question lookup by level range and operation
 * bitmask, and string split and case-insensitive replace.
 */
package com.ro.sodBrain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TreeSet;

import org.junit.Test;
import unnamed.LicenseInfo;
import unnamed.SettingsStore;
import unnamed.StringUtil;

/** The rules beneath the jobs; the record stores are the headless host's. */
public class RulesTest extends HeadlessHost {
    /**
     * Kept long so 91 * DAY does not overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void donationDayLimitsAndCodes() {
        LicenseInfo donation = new LicenseInfo(0, 30, 0, 90);
        // 29 days is within the 30-day limit, 31 past it; the 90-day limit holds until 91.
        donation.setStartTime(System.currentTimeMillis() - 29 * DAY);
        assertFalse(donation.isExpired());
        donation.setStartTime(System.currentTimeMillis() - 31 * DAY);
        assertTrue(donation.isExpired());
        assertFalse(donation.isExpiredSecondary());
        donation.setStartTime(System.currentTimeMillis() - 91 * DAY);
        assertTrue(donation.isExpiredSecondary());

        assertFalse(donation.activate(123));
        assertFalse(donation.isActivated());
        assertTrue(donation.isExpired());

        donation.incrementUseCount();
        LicenseInfo loaded = new LicenseInfo();
        // The '|'-joined string loads back equal with "1" as second argument, and is refused with
        // "2".
        assertTrue(loaded.loadFromParts(StringUtil.split(donation.toString(), "|"), "1"));
        assertEquals(donation.toString(), loaded.toString());
        assertFalse(new LicenseInfo().loadFromParts(StringUtil.split(donation.toString(), "|"), "2"));
    }

    @Test
    public void settingsAreReadBackOverwrittenOrDefaulted() {
        SettingsStore settings = new SettingsStore();
        settings.open("test$Param", true);
        assertEquals("none", settings.getValue("$key", "none"));
        assertEquals(7, settings.getInt("$level", 7));
        // While the key is absent, whichever default is passed comes back.
        assertEquals(-1, settings.getInt("$level", -1));
        settings.putValue("$key", "first");
        settings.putInt("$level", 3);
        assertEquals("first", settings.getValue("$key", "none"));
        settings.putValue("$key", "second");
        assertEquals("second", settings.getValue("$key", "none"));
        assertEquals(3, settings.getInt("$level", 7));
        // Overwriting a key keeps one entry, so two keys count 2.
        assertEquals(2, settings.count());
        settings.putInt("$level", -3);
        assertEquals(-3, settings.getInt("$level", 7));
    }

    @Test
    public void questionsMatchTheLevelBoundsAndOperationMask() {
        Question store = new Question();
        store.open("test$Question", true);
        // Operations are bit flags, 1 +, 2 -, 4 *, 8 /, so 15 takes all and 1 | 4 = 5 takes
        // addition and multiplication.
        add(store, 1, 1, "1 + 1 = ?");
        add(store, 2, 2, "5 - 2 = ?");
        add(store, 3, 4, "9 * 9 = ?");
        add(store, 3, 8, "81 / 9 = ?");
        // Both level bounds are inclusive.
        assertEquals("[5 - 2 = ?, 81 / 9 = ?, 9 * 9 = ?]", matching(store, 2, 3, 15));
        assertEquals("[1 + 1 = ?]", matching(store, 1, 1, 15));
        assertEquals("[1 + 1 = ?, 9 * 9 = ?]", matching(store, 1, 3, 1 | 4));
    }

    private static void add(Question store, int level, int operation, String text) {
        store.reset();
        store.setDifficulty(level);
        store.setOperations(operation);
        store.setText(text);
        assertTrue(store.add());
    }

    private static String matching(Question store, int min, int max, int operations) {
        // A sorted set makes the result independent of record order.
        TreeSet<String> texts = new TreeSet<String>();
        // findQuestions moves to the first match and findNext to the next; isNew ends the loop.
        for (store.findQuestions(min, max, operations, true); !store.isNew(); store.findNext())
            texts.add(store.getText());
        return texts.toString();
    }

    @Test
    public void splitAndReplaceIgnoringCase() {
        assertArrayEquals(new String[] {"2", "a", "7 + 5 = ?", "12"}, StringUtil.split("2|a|7 + 5 = ?|12", "|"));
        assertArrayEquals(new String[] {"a", "b"}, StringUtil.split("a, b", ", "));
        // A leading separator gives an empty first part; an empty string gives no parts.
        assertArrayEquals(new String[] {"", "a"}, StringUtil.split("|a", "|"));
        assertEquals(0, StringUtil.split("", "|").length);
        assertEquals("v. 1.0 / V. 1.0", StringUtil.replaceIgnoreCase("v. {1} / V. {1}", "{1}", "1.0", false));
        // Every match is replaced, whatever its case.
        assertEquals("x x", StringUtil.replaceIgnoreCase("Abc aBC", "abc", "x", false));
        assertEquals("7 - 3 =", StringUtil.replaceIgnoreCase("7 - 3 = ?", "= ?", "=", false));
        assertEquals("same", StringUtil.replaceIgnoreCase("same", "", "x", false));
    }
}
