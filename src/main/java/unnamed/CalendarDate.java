/*
 * Formats this date as a three-letter month abbreviation and a two-digit day of month, reading
 * each field through one static Calendar that all instances share.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class CalendarDate extends Date {
    private static final Calendar calendar = Calendar.getInstance();

    public final void setTime(long time) {
        calendar.setTime(this);
        super.setTime(time);
    }

    /**
     * Reads a calendar field of this date through the shared calendar.
     */
    private int getField(int field) {
        calendar.setTime(this);
        return calendar.get(field);
    }

    public final String monthName() {
        int month = getField(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so March is 2 and gives substring(6, 9), "Mar".
        return "JanFebMarAprMayJunJulAugSepOctNovDec".substring(month * 3, (month * 3) + 3);
    }

    public final String dayText() {
        int day = getField(Calendar.DAY_OF_MONTH);

        // Day 7 becomes "07", while days 10 to 31 pass through unchanged.
        if (day < 10) {
            return "0" + day;
        }

        return String.valueOf(day);
    }
}
