package app.imageload;

public final class PerceptualHash {
    public final long value;
    public final int[] bits;

    /**
     * This is the inverse of the constructor, so a valid 64-character 0/1 string round-trips
     * unchanged.
     */
    public final String toBinaryString() {
        StringBuilder binaryStr = new StringBuilder(64);
        for (int i = 0; i <64; i++) {
            // Bit 63 is read first, so the string goes from most to least significant bit.
            long bit = (value >> (63 - i)) & 1;
            binaryStr.append(bit == 1 ? '1' :'0');
        }
        return binaryStr.toString();
    }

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
                temp |= (1L << (63 - i)); // 从高位到低位赋值
            }
        }
        this.value = temp;
    }
}
