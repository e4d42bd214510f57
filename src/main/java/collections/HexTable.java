package collections;

import java.util.Arrays;

// Maps ASCII digits and letters to their values in base 36; -1 elsewhere.
public abstract class HexTable {
  public static final byte[] VALUES;
  static {
    // 128 entries cover ASCII only; callers must keep indices below 128.
    byte[] array = new byte[128];
    Arrays.fill(array, (byte) -1);
    for (int i = 0; i <= 9; i++) {
      array['0' + i] = (byte) i;
    }
    for (int i = 0; i <= ('Z' - 'A'); i++) {
      // Upper and lower case get the same value, e.g. 'F' and 'f' both map to 15.
      array['A' + i] = (byte) (10 + i);
      array['a' + i] = (byte) (10 + i);
    }
    VALUES = array;
  }
}
