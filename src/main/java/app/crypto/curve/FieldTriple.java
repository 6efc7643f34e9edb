/*
 * Three ten-limb coordinate arrays. The no-argument constructor allocates zeroed arrays, the
 * three-array constructor keeps the given arrays without copying them, and the copy constructor
 * copies the first ten limbs of each.
 */
package app.crypto.curve;

import java.util.Arrays;

/**
 * Three coordinate arrays of ten elements each.
 */
public final class FieldTriple {
    public final long[] xCoord;
    public final long[] yCoord;

    public final long[] zCoord;

    public FieldTriple() {
        this(new long[10], new long[10], new long[10]);
    }

    public FieldTriple(long[] x, long[] y, long[] z) {
        this.xCoord = x;
        this.yCoord = y;
        this.zCoord = z;
    }

    public FieldTriple(FieldTriple other) {
        this.xCoord = Arrays.copyOf(other.xCoord, 10);
        this.yCoord = Arrays.copyOf(other.yCoord, 10);
        this.zCoord = Arrays.copyOf(other.zCoord, 10);
    }
}
