/*
 * Holds a copy of the first length bytes of an array, and compares, hashes and prints it by
 * content.
 */
package app.bytes;

import java.util.Arrays;

public final class ByteString {

    public final byte[] bytes;

    public ByteString(byte[] data, int length) {
        // Copying means later writes to data don't show here; a length above data.length makes
        // arraycopy throw.
        bytes = new byte[length];
        System.arraycopy(data, 0, bytes, 0, length);
    }


    // Equality and hash code are based on the byte content.

    @Override
    public final boolean equals(Object o) {
        // The instanceof test is false for null, so equals(null) returns false.
        if (!(o instanceof ByteString)) {
            return false;
        }
        ByteString other = (ByteString) o;
        return Arrays.equals(other.bytes, bytes);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(bytes);
    }

    /**
     * Returns the bytes as lowercase hex, wrapped in "Bytes(...)".
     */
    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder("Bytes(");
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        String alphabet = "0123456789abcdef";
        for (byte b : bytes) {
            // Masking makes a negative byte such as -1 read as 255, so it prints "ff".
            int ival = b & 0xFF;
            // High digit then low digit, e.g. 60 gives 60/16=3 and 60%16=12, so "3c".
            hex.append(alphabet.charAt(ival / 16));
            hex.append(alphabet.charAt(ival % 16));
        }
        result.append(hex.toString());
        result.append(")");
        return result.toString();
    }

}
