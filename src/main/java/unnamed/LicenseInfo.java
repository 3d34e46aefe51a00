package unnamed;

/**
 * Holds trial limits and activation codes. toString() and loadFromParts() round-trip the fields as
 * version "1" text.
 */
public final class LicenseInfo {
    private long countLimit, dayLimit, altCountLimit, altDayLimit, code1, code2, expectedCode, startTime, useCount, activatedAt, createdAt;

    public LicenseInfo() {
        this.createdAt = System.currentTimeMillis();
    }

    // Only the day limits are taken; both count limits are set to 0
    public LicenseInfo(long countLimit, long dayLimit, long altCountLimit, long altDayLimit) {
        this.countLimit = 0L;
        this.dayLimit = dayLimit;
        this.altCountLimit = 0L;
        this.altDayLimit = altDayLimit;
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * All four limits at 0 means no limit applies, so the expiry checks and activate() always
     * succeed.
     */
    private boolean hasNoLimits() {
        if (this.countLimit == 0L && this.altCountLimit == 0L && this.dayLimit == 0L && this.altDayLimit == 0L) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isExpired() {
        // Unexpired if 'activated'
        if (this.activatedAt > 0L) {
            return false;
        }

        // Set as an 'infinite' license
        if (this.hasNoLimits()) {
            return false;
        }

        // Count limit exceeded
        if (this.countLimit > 0L && this.countLimit < this.useCount) {
            return true;
        }

        // Day limit in milliseconds: 30 days is 30*24*60*60*1000 = 2,592,000,000 ms after
        // startTime, compared against createdAt.
        if (this.dayLimit > 0L && (this.startTime + ((this.dayLimit * 24L) * 60L) * 60L * 1000L < this.createdAt)) {
            return true;
        }

        // Only reached when neither primary limit has expired.
        return this.isExpiredSecondary();
    }

    /**
     * Checks the secondary count and day limits
     * @return 
     */
    public final boolean isExpiredSecondary() {
        // Unexpired if 'activated'
        if (this.activatedAt > 0L) {
            return false;
        }

        // Set as an 'infinite' license
        if (this.hasNoLimits()) {
            return false;
        }

        // Use count over the secondary count limit
        if (this.altCountLimit > 0L && this.altCountLimit < this.useCount) {
            return true;
        }

        // Ensure number of days never exceeds its limit
        if (this.altDayLimit > 0L && (this.startTime + this.altDayLimit * 24L * 60L * 60L * 1000L < this.createdAt)) {
            return true;
        }

        return false;
    }

    // True once an activation time has been recorded
    public final boolean isActivated() {
        if (this.activatedAt > 0L) {
            return true;
        }

        return false;
    }

    /**
     * Returns the second derived code
     * @return 
     */
    public final long getCode() {
        return this.code2;
    }

    // Loads the fields from the parts of a string in the toString() format, version "1" only
    public final boolean loadFromParts(String[] parts, String extensionId) {
        if (extensionId.equalsIgnoreCase("1")) {
            this.countLimit = Long.parseLong(parts[1]);
            this.dayLimit = Long.parseLong(parts[2]);
            this.altCountLimit = Long.parseLong(parts[3]);
            this.altDayLimit = Long.parseLong(parts[4]);
            this.code1 = Long.parseLong(parts[5]);
            this.code2 = Long.parseLong(parts[6]);
            this.expectedCode = Long.parseLong(parts[7]);
            this.startTime = Long.parseLong(parts[8]);
            this.useCount = Long.parseLong(parts[9]);
            this.activatedAt = Long.parseLong(parts[10]);
            return true;
        }

        return false;
    }

    /**
     * Keeps the first digit of code1 and replaces every other digit d with 9 - d
     * 
     * @return the derived code
     */
    private long deriveCode1() {
        // Example: code1 1234 gives 1765 (1, then 9-2, 9-3, 9-4).
        String toString;
        String activationCode = (toString = String.valueOf(this.code1)).substring(0, 1);

        for (int i = 1; i < toString.length(); i++) {
            activationCode = new StringBuffer()
                    .append(activationCode)
                    .append(String.valueOf(9 - Integer.parseInt(toString.substring(i, i + 1))))
                    .toString();
        }

        long res = Long.parseLong(activationCode);
        return res;
    }

    /**
     * Example: code2 1765 complements back to 1234. The tail is then reversed and incremented,
     * giving 1 followed by 5, 4, 3 = 1543.
     */
    private long deriveCode2() {
        String toString;
        String activationCode = (toString = String.valueOf(this.code2)).substring(0, 1);

        for (int i = 1; i < toString.length(); i++) {
            activationCode = new StringBuffer()
                    .append(activationCode)
                    .append(String.valueOf(9 - Integer.parseInt(toString.substring(i, i + 1))))
                    .toString();
            }

            // Keep the first digit, then the remaining digits reversed, each incremented with 9 wrapping to 0
            String unpaddedCode = activationCode.substring(0, 1);

            for (int k = activationCode.length() - 1; k > 0; k--) {
                unpaddedCode = new StringBuffer().append(unpaddedCode).append(String.valueOf((activationCode.substring(k, k + 1).equals("9")) ? 0 : Integer.parseInt(activationCode.substring(k, k + 1)) + 1)).toString();
            }

            // The first digit is kept unchanged, so parsing does not drop any leading zero.
            long value = Long.parseLong(unpaddedCode);
            return value;
    }

    /**
     * Succeeds without a code when there are no limits or activation already happened. Otherwise
     * only an exact expectedCode records the activation time.
     */
    public final boolean activate(long activationCode) {
        if (this.hasNoLimits()) {
            return true;
        }

        if (this.activatedAt > 0L) {
            return true;
        }

        if (activationCode != this.expectedCode) {
            return false;
        }

        this.activatedAt = System.currentTimeMillis();
        return true;
    }

    /**
     * Sets the start time and derives the codes from its last four digits:
     * code1 is "1", the tens and hundreds digits, the last digit, the
     * thousands digit and "0".
     * @param startTime
     * @return 
     */
    public final boolean setStartTime(long startTime) {
        this.startTime = startTime;

        // startTime needs at least four digits, or substring throws. Example: ...5678 gives middle
        // "67", last "8", thousands "5", so code1 = 167850.
        String buffer = String.valueOf(this.startTime);
        int length = buffer.length();
        String middle = buffer.substring(length - 3, length - 1);
        String last = buffer.substring(length - 1, length);
        String thousands = buffer.substring(length - 4, length - 3);

        this.code1 = Long.parseLong(new StringBuffer().append("1").append(middle).append(last).append(thousands).append("0").toString());
        this.code2 = this.deriveCode1();
        this.expectedCode = this.deriveCode2();
        return true;
    }

    public final void incrementUseCount() {
        this.useCount++;
    }

    /**
     * Field order must match the indexes in loadFromParts(): version "1" at 0, the limits at 1-4,
     * the codes at 5-7, then startTime, useCount and activatedAt at 10.
     */
    public final String toString() {
        LicenseInfo data = this;
        final String[] delimiter = {"|"};
        return new StringBuffer().append("").append("1").append(delimiter[0]).append(data.countLimit).append(delimiter[0]).append(data.dayLimit).append(delimiter[0]).append(data.altCountLimit).append(delimiter[0]).append(data.altDayLimit).append(delimiter[0]).append(data.code1).append(delimiter[0]).append(data.code2).append(delimiter[0]).append(data.expectedCode).append(delimiter[0]).append(data.startTime).append(delimiter[0]).append(data.useCount).append(delimiter[0]).append(data.activatedAt).toString();
    }
}
