package device.info;

/**
 * Utility for formatting binary UUID data into standard string format.
 */
public abstract class UuidFormatter {

    public static final byte[] HEX_CHARS = "0123456789ABCDEF".getBytes();

    /**
     * Formats a byte array (starting at offset 2, 16 bytes) into a UUID string.
     * Output format: "XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX"
     */
    public static String formatBytes(byte[] bytes) {
        // Requires at least 18 bytes; the 16 bytes at offsets 2..17 are formatted, and anything
        // shorter makes arraycopy throw ArrayIndexOutOfBoundsException.
        byte[] subset = new byte[16];
        System.arraycopy(bytes, 2, subset, 0, 16);

        byte[] hex = new byte[32];
        for (int i = 0; i < 16; i++) {
            // The mask is needed because the byte is sign-extended: 0xAB is -85, -85 >> 4 is -6,
            // and & 0x0F gives 10, which is 'A'.
            int high = (subset[i] >> 4) & 0x0F;
            int low = subset[i] & 0x0F;
            hex[i * 2] = HEX_CHARS[high];
            hex[i * 2 + 1] = HEX_CHARS[low];
        }

        String hexStr = new String(hex);

        // Groups of 8-4-4-4-12 hex digits use all 32 characters, giving a 36-character uppercase
        // string.
        return hexStr.substring(0, 8)
                + "-" +
                hexStr.substring(8, 12)
                + "-" +
                hexStr.substring(12, 16)
                + "-" +
                hexStr.substring(16, 20)
                + "-" +
                hexStr.substring(20, 32);
    }
}
