package app.crypto.curve;

import java.math.BigInteger;

/**
 * Arithmetic in GF(p), p = 2^255 - 19, on ten limbs that alternate 26 and 25 bits: limb i weighs
 * 2^ceil(25.5 * i). add and subtract work limb by limb and may leave limbs unreduced or negative;
 * multiply takes such limbs and writes a reduced result.
 */
public final class FieldArithmetic {

    static final BigInteger P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
    private static final int[] SHIFT = {0, 26, 51, 77, 102, 128, 153, 179, 204, 230, 255};

    /**
     * The neutral point in extended coordinates: X 0, Y 1, Z 1, T 0.
     */
    public static final CurvePoint identity =
            new CurvePoint(new FieldTriple(new long[10], toLimbs(BigInteger.ONE), toLimbs(BigInteger.ONE)), new long[10]);

    private FieldArithmetic() {
    }

    public static void multiply(long[] h, long[] f, long[] g) {
        System.arraycopy(toLimbs(value(f).multiply(value(g))), 0, h, 0, 10);
    }

    public static void add(long[] h, long[] f, long[] g) {
        for (int i = 0; i < 10; i++) {
            h[i] = f[i] + g[i];
        }
    }

    public static void subtract(long[] h, long[] f, long[] g) {
        for (int i = 0; i < 10; i++) {
            h[i] = f[i] - g[i];
        }
    }

    static BigInteger value(long[] limbs) {
        BigInteger sum = BigInteger.ZERO;
        for (int i = 0; i < 10; i++) {
            sum = sum.add(BigInteger.valueOf(limbs[i]).shiftLeft(SHIFT[i]));
        }
        return sum.mod(P);
    }

    static long[] toLimbs(BigInteger n) {
        BigInteger reduced = n.mod(P);
        long[] limbs = new long[10];
        for (int i = 0; i < 10; i++) {
            limbs[i] = reduced.shiftRight(SHIFT[i]).longValue() & ((1L << (SHIFT[i + 1] - SHIFT[i])) - 1);
        }
        return limbs;
    }
}
