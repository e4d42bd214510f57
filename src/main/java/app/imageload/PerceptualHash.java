/*
 * Turns a picture into a 64-bit perceptual hash and back. compute returns the hash as 64 '0'/'1'
 * characters. The constructor packs such a string into a long, and toBinaryString unpacks it
 * again. Character i maps to bit 63 - i, so the first character is the sign bit.
 */
package app.imageload;

import android.graphics.Bitmap;

public final class PerceptualHash {
    public final long value;
    public final int[] bits;

    /**
     * Reads bit 63 - i for each position i; the arithmetic shift does no harm because only the
     * lowest bit is kept. Example: value 1 gives 63 zeros followed by a single '1'.
     */
    public final String toBinaryString() {
        StringBuilder binaryStr = new StringBuilder(64);
        for (int i = 0; i <64; i++) {
            long bit = (value >> (63 - i)) & 1;
            binaryStr.append(bit == 1 ? '1' :'0');
        }
        return binaryStr.toString();
    }

    /**
     * Only the length is checked. Any character other than '1' counts as 0. bits is stored before
     * the check, so it is set even when the constructor throws.
     */
    public PerceptualHash(String phash, int[] features) {
        bits = features;
        // 确保传入的是64位01字符串
        if (phash == null || phash.length() != 64) {
            throw new IllegalArgumentException("phash必须是64位01字符串");
        }

        long temp = 0L;
        for (int i = 0; i < 64; i++) {
            // 字符'1'对应位为1，否则为0
            if (phash.charAt(i) == '1') {
                // Example: "1" followed by 63 '0's sets only bit 63, so value is Long.MIN_VALUE.
                temp |= (1L << (63 - i)); // 从高位到低位赋值
            }
        }
        this.value = temp;
    }

    /**
     * The 64-character 0/1 hash of a picture: it is scaled to 32x32 grey values, the low 8x8
     * frequencies of their cosine transform are taken, and each bit tells whether a frequency lies
     * above their mean. Null for a null bitmap.
     */
    public static String compute(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 32, 32, true);
        double[][] grey = new double[32][32];
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                int c = small.getPixel(x, y);
                grey[y][x] = 0.299 * ((c >> 16) & 0xff) + 0.587 * ((c >> 8) & 0xff) + 0.114 * (c & 0xff);
            }
        }
        double[] low = new double[64];
        double sum = 0;
        for (int v = 0; v < 8; v++) {
            for (int u = 0; u < 8; u++) {
                double f = 0;
                for (int y = 0; y < 32; y++) {
                    for (int x = 0; x < 32; x++) {
                        f += grey[y][x] * Math.cos((2 * x + 1) * u * Math.PI / 64) * Math.cos((2 * y + 1) * v * Math.PI / 64);
                    }
                }
                // Stored row by row, so frequency (u, v) becomes character v * 8 + u. Example: (0,
                // 0) lands in character 0, and so in bit 63 of the packed long.
                low[v * 8 + u] = f;
                sum += f;
            }
        }
        // The mean covers all 64 coefficients, including the (0, 0) one, which is the plain sum of
        // all grey values.
        double mean = sum / 64;
        StringBuilder bits = new StringBuilder(64);
        for (double f : low) {
            bits.append(f > mean ? '1' : '0');
        }
        return bits.toString();
    }
}
