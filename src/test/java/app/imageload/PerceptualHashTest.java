package app.imageload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The similar-photo scan caches each photo's hash as a 64-character 0/1 string and reads it back. */
@RunWith(RobolectricTestRunner.class)
public class PerceptualHashTest {
    @Test
    public void cachedHashStringRoundTripsWithTheFirstCharacterAsTheHighBit() {
        String s = "1" + "0".repeat(62) + "1";
        PerceptualHash hash = new PerceptualHash(s, new int[0]);
        assertEquals(Long.MIN_VALUE | 1L, hash.value);
        assertEquals(s, hash.toBinaryString());
        assertThrows(IllegalArgumentException.class, () -> new PerceptualHash("101", new int[0]));
    }
}
