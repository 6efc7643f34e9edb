/*
 * Checks that ByteString compares and hashes by content and prints its bytes as lowercase hex.
 */
package app.bytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ByteStringTest {

    @Test
    public void contentDecidesEqualityAndTextShowsLowercaseHex() {
        byte[] data = {0x0a, (byte) 0xff, 0x7f, 0x01};
        ByteString first = new ByteString(data, 3);
        // Changing the array afterwards leaves first unchanged, while a new ByteString over the
        // changed array differs.
        data[0] = 0x00;
        ByteString same = new ByteString(new byte[] {0x0a, (byte) 0xff, 0x7f}, 3);
        assertEquals(same, first);
        assertEquals(same.hashCode(), first.hashCode());
        assertNotEquals(new ByteString(data, 3), first);
        assertEquals("Bytes(0aff7f)", first.toString());
    }
}
