package com.lorrotro.mix;

/**
 * @remark Helpers for reading header values. <br/>
 */
final class HeaderParser {
    /**
     * Index of the first of the characters at or after pos, or the input length.
     */
    static int indexOfDelimiter(String input, int pos, String characters) {
        for (; pos < input.length(); pos++) {
            if (characters.indexOf(input.charAt(pos)) != -1) {
                break;
            }
        }
        return pos;
    }

    /**
     * A non-negative number of seconds, capped at Integer.MAX_VALUE; defaultValue when not a number.
     */
    static int parseSeconds(String value, int defaultValue) {
        try {
            long seconds = Long.parseLong(value);
            if (seconds > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            } else if (seconds < 0) {
                return 0;
            }
            return (int) seconds;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
