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
        CurvePoint.add(this, other);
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
     * All four results are written into p's arrays and depend only on q. p and q must not share
     * arrays: p.x is overwritten before q.x is read again.
     */
    public static void add(CurvePoint p, CurvePoint q) {
        long[] xq = p.extended.xCoord;
        FieldTriple qTriple = q.extended;
        long[] xq2 = qTriple.xCoord;
        long[] yq2 = q.tCoord;
        FieldArithmetic.multiply(xq, xq2, yq2);

        long[] xq3 = p.extended.yCoord;
        FieldArithmetic.multiply(xq3, qTriple.yCoord, qTriple.zCoord);
        FieldTriple pTriple = p.extended;
        FieldArithmetic.multiply(pTriple.zCoord, qTriple.zCoord, yq2);

        long[] xq4 = qTriple.yCoord;
        FieldArithmetic.multiply(p.tCoord, qTriple.xCoord, xq4);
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
