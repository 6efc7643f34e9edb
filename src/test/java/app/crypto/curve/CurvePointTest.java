/*
 * Checks the curve point types against values worked out independently with BigInteger: conversion
 * of a completed base point to extended coordinates, the weights of the ten field limbs,
 * independence of copies of the identity, and the contents of the cached form built from a point.
 */
package app.crypto.curve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

/**
 * Values are checked against the curve -x^2 + y^2 = 1 + d*x^2*y^2 over p = 2^255 - 19, worked out
 * here with BigInteger.
 */
public class CurvePointTest {

    static final BigInteger P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
    static final BigInteger D = BigInteger.valueOf(-121665).multiply(BigInteger.valueOf(121666).modInverse(P)).mod(P);
    /**
     * y = 4/5 mod p, the y of the standard base point.
     */
    static final BigInteger Y = BigInteger.valueOf(4).multiply(BigInteger.valueOf(5).modInverse(P)).mod(P);
    static final BigInteger X = baseX();

    /** The root x of x^2 = (y^2 - 1) / (d*y^2 + 1) that is even. */
    static BigInteger baseX() {
        BigInteger u = Y.pow(2).subtract(BigInteger.ONE).multiply(D.multiply(Y.pow(2)).add(BigInteger.ONE).modInverse(P)).mod(P);
        // Since p is 5 mod 8, u^((p+3)/8) squares to u or to -u; in the second case multiplying by
        // 2^((p-1)/4), a square root of -1, gives the root.
        BigInteger x = u.modPow(P.add(BigInteger.valueOf(3)).shiftRight(3), P);
        if (!x.pow(2).mod(P).equals(u)) {
            x = x.multiply(BigInteger.TWO.modPow(P.subtract(BigInteger.ONE).shiftRight(2), P)).mod(P);
        }
        // For nonzero x, exactly one of x and p - x is even, since p is odd.
        return x.testBit(0) ? P.subtract(x) : x;
    }

    static BigInteger v(long[] limbs) {
        return FieldArithmetic.value(limbs);
    }

    static BigInteger mul(BigInteger... factors) {
        BigInteger product = BigInteger.ONE;
        for (BigInteger factor : factors) {
            product = product.multiply(factor);
        }
        // Reduces once at the end, so factors may be negative or unreduced.
        return product.mod(P);
    }

    /** The base point in completed form ((X:Z), (Y:T)), x = X/Z and y = Y/T, with Z 3 and T 7. */
    static CurvePoint completedBase() {
        // Z and T differ from 1 and from each other, so a wrong division or swapped coordinate
        // shows up.
        BigInteger z = BigInteger.valueOf(3);
        BigInteger t = BigInteger.valueOf(7);
        return new CurvePoint(new FieldTriple(FieldArithmetic.toLimbs(X.multiply(z)), FieldArithmetic.toLimbs(Y.multiply(t)),
                FieldArithmetic.toLimbs(z)), FieldArithmetic.toLimbs(t));
    }

    static void assertExtendedBase(CurvePoint point) {
        FieldTriple triple = point.extended;
        BigInteger x = v(triple.xCoord), y = v(triple.yCoord), z = v(triple.zCoord), t = v(point.tCoord);
        BigInteger zInverse = z.modInverse(P);
        assertEquals(X, mul(x, zInverse));
        assertEquals(Y, mul(y, zInverse));
        // Extended coordinates keep X*Y = Z*T, and the next check is the curve equation multiplied
        // through by Z^4.
        assertEquals(mul(x, y), mul(z, t));
        assertEquals(mul(y.multiply(y).subtract(x.multiply(x)), z, z), mul(z, z, z, z).add(mul(D, x, x, y, y)).mod(P));
    }

    @Test
    public void completedPointBecomesExtendedOnTheCurve() {
        CurvePoint extended = new CurvePoint(1);
        CurvePoint.toExtended(extended, completedBase());
        assertExtendedBase(extended);
        // The constructor taking a completed point must give the same result as toExtended.
        assertExtendedBase(new CurvePoint(completedBase()));
    }

    @Test
    public void limbsWeighTwoToTheCeilingOfTwentyFiveAndAHalfTimesTheirIndex() {
        long[] product = new long[10];
        // Limb 1 weighs 2^26 and limb 2 weighs 2^51, so their product 2^77 is exactly the weight
        // of limb 3.
        FieldArithmetic.multiply(product, new long[] {0, 1, 0, 0, 0, 0, 0, 0, 0, 0}, new long[] {0, 0, 1, 0, 0, 0, 0, 0, 0, 0});
        assertArrayEquals(new long[] {0, 0, 0, 1, 0, 0, 0, 0, 0, 0}, product);
        // 2^230 * 2^26 = 2^256, which is 38 mod p.
        FieldArithmetic.multiply(product, new long[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 1}, new long[] {0, 1, 0, 0, 0, 0, 0, 0, 0, 0});
        // 38 is below 2^26, so it fits in limb 0 with no carry.
        assertArrayEquals(new long[] {38, 0, 0, 0, 0, 0, 0, 0, 0, 0}, product);
    }

    @Test
    public void identityIsCopiedNotShared() {
        CurvePoint copy = new CurvePoint(0);
        FieldTriple triple = copy.extended;
        assertArrayEquals(new BigInteger[] {BigInteger.ZERO, BigInteger.ONE, BigInteger.ONE, BigInteger.ZERO},
                new BigInteger[] {v(triple.xCoord), v(triple.yCoord), v(triple.zCoord), v(copy.tCoord)});
        // Writes to the copy must not reach FieldArithmetic.identity.
        triple.yCoord[0] = 5;
        copy.tCoord[0] = 5;
        assertEquals(BigInteger.ONE, v(FieldArithmetic.identity.extended.yCoord));
        assertEquals(BigInteger.ZERO, v(FieldArithmetic.identity.tCoord));
    }

    @Test
    public void cachedFormHoldsDifferenceSumZAndTwoDT() {
        CurvePoint point = new CurvePoint(completedBase());
        FieldTriple triple = point.extended;
        BigInteger x = v(triple.xCoord), y = v(triple.yCoord), z = v(triple.zCoord), t = v(point.tCoord);
        PrecomputedCoords cached = new PrecomputedCoords(point);
        assertEquals(y.subtract(x).mod(P), v(cached.xCoord));
        assertEquals(y.add(x).mod(P), v(cached.yCoord));
        assertEquals(z, v(cached.precomputed));
        // The cached form holds Y - X, Y + X, Z and 2*d*T in the fields shown, whatever their
        // names.
        assertEquals(mul(BigInteger.TWO, D, t), v(cached.zCoord));

        long[] target = new long[10];
        // setFrom on the cached form multiplies the source by its Z, here giving (Y - X) * Z.
        cached.setFrom(target, cached.xCoord);
        assertEquals(mul(y.subtract(x), z), v(target));
        // ProjectiveCoords.setFrom copies the source as it is, whatever its own fields hold.
        new ProjectiveCoords(null, null, null).setFrom(target, cached.xCoord);
        assertArrayEquals(cached.xCoord, target);
    }
}
