/*
 * Percent-encodes a string for use in URLs. Runs of unreserved characters pass through unchanged,
 * and each run of other characters is converted to UTF-8 and written as %XX per byte with
 * uppercase hex. Callers may widen the unreserved set with extra safe characters. If nothing needs
 * encoding, the same string instance is returned.
 */
package app.net;

public abstract class UrlEncoder {
    /**
     * Indexed by a four-bit value to give one uppercase hex digit.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * True for ASCII letters, ASCII digits, the fixed punctuation set, or any character found in
     * extraSafe when it is non-null.
     */
    public static boolean isUnreserved(String extraSafe, char ch) {
        return (ch >= 'A' && ch <= 'Z') || ((ch >= 'a' && ch <= 'z') || ((ch >= '0' && ch <= '9') || -1 != "_-!.~'()*".indexOf(ch) || (extraSafe != null && -1 != extraSafe.indexOf(ch))));
    }

    /**
     * Alternates between an unreserved run and a reserved run. The builder is created only at the
     * first reserved character, so "abc" returns value itself with no copy. Example: for "a b" it
     * copies "a", encodes the space as "%20", and then appends "b" when the last run reaches the
     * end. Encoding a whole reserved run at once keeps surrogate pairs together, so UTF-8 sees
     * full code points.
     */
    public static String percentEncode(String value, String extraSafe) {
        StringBuilder stringBuilder = null;
        if (value == null) {
            return null;
        }
        int length = value.length();
        int start = 0;
        while (start < length) {
            int end = start;
            while (end < length && isUnreserved(extraSafe, value.charAt(end))) {
                end++;
            }
            if (end == length) {
                if (start == 0) {
                    return value;
                }
                return stringBuilder.append(value, start, length).toString();
            }
            if (stringBuilder == null) {
                stringBuilder = new StringBuilder();
            }
            if (end > start) {
                stringBuilder.append(value, start, end);
            }
            // Steps past the reserved character that stopped the scan, then extends over any
            // reserved characters that follow.
            start = end + 1;
            while (start < length && !isUnreserved(extraSafe, value.charAt(start))) {
                start++;
            }
            try {
                byte[] bytes = value.substring(end, start).getBytes("UTF-8");
                int byteCount = bytes.length;
                int index = 0;
                while (index < byteCount) {
                    // Writes the high nibble, then the low nibble. Masking with 240 and 15 drops
                    // the byte's sign, so 0xC3 becomes "%C3".
                    stringBuilder.append('%').append(HEX_DIGITS[(bytes[index] & 240) >> 4]).append(HEX_DIGITS[bytes[index] & 15]);
                    index++;
                }
            } catch (Exception e) {
            }
        }
        if (stringBuilder != null) {
            return stringBuilder.toString();
        }
        return value;
    }
}
