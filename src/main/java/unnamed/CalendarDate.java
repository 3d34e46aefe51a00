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
        int month = getField(2);
        return "JanFebMarAprMayJunJulAugSepOctNovDec".substring(month * 3, (month * 3) + 3);
    }

    public final String dayText() {
        int day;

        if ((day = getField(5)) < 10) {
            return new StringBuffer().append("0").append(day).toString();
        }

        return new StringBuffer().append("").append(day).toString();
    }
}
