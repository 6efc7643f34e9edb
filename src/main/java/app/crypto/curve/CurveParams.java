package app.crypto.curve;

import java.math.BigInteger;

/**
 * Constants of the twisted Edwards curve -x^2 + y^2 = 1 + d*x^2*y^2, d = -121665/121666 mod p.
 */
public final class CurveParams {

    /**
     * 2*d in ten limbs.
     */
    public static final long[] twoD = FieldArithmetic.toLimbs(BigInteger.valueOf(-2 * 121665)
            .multiply(BigInteger.valueOf(121666).modInverse(FieldArithmetic.P)));

    private CurveParams() {
    }
}
