package app.crypto.curve;

import java.util.Arrays;

/**
 * X, Y and Z in extended, and T in tCoord, ten limbs each.
 */
public final class CurvePoint {

    public FieldTriple extended;
    public long[] tCoord;


    public CurvePoint(FieldTriple triple, long[] t) {
        initFields(triple, t);
    }

    /**
     * Every field of this point is filled from other alone, so the zeroed mode-1 arrays only serve
     * as targets.
     */
    public CurvePoint(CurvePoint other) {
        this(1);
        CurvePoint.toExtended(this, other);
    }

    public CurvePoint(int mode) {
        initMode(mode);
    }

    /**
     * Leaves both fields null.
     */
    public CurvePoint() {
    }

    /**
     * Converts q from completed form ((X:Z), (Y:T)) into extended coordinates in p. All four
     * results are written into p's arrays and depend only on q. p and q must not share arrays:
     * p.x is overwritten before q.x is read again.
     */
    public static void toExtended(CurvePoint p, CurvePoint q) {
        FieldTriple qTriple = q.extended;
        FieldArithmetic.multiply(p.extended.xCoord, qTriple.xCoord, q.tCoord);
        FieldArithmetic.multiply(p.extended.yCoord, qTriple.yCoord, qTriple.zCoord);
        FieldArithmetic.multiply(p.extended.zCoord, qTriple.zCoord, q.tCoord);
        FieldArithmetic.multiply(p.tCoord, qTriple.xCoord, qTriple.yCoord);
    }

    private void initFields(FieldTriple triple, long[] t) {
        this.extended = triple;
        this.tCoord = t;
    }

    private void initMode(int mode) {
        switch (mode) {
            // Mode 1 gives zeroed arrays. Any other mode deep-copies FieldArithmetic.identity, so
            // writes to this point leave the identity untouched.
            case 1 -> initFields(new FieldTriple(), new long[10]);
            default -> {
                CurvePoint source = FieldArithmetic.identity;
                this.extended = new FieldTriple(source.extended);
                this.tCoord = Arrays.copyOf(source.tCoord, 10);
            }
        }
    }
}
