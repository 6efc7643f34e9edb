package app.crypto.curve;

public final class PrecomputedCoords extends ProjectiveCoords {
    public final long[] precomputed;

    /**
     * From the point's triple: x = y - x, y = y + x. The z limbs are copied into precomputed, and
     * z = tCoord times CurveParams.twoD.
     */
    public PrecomputedCoords(CurvePoint curvePoint) {
        super(new long[10], new long[10], new long[10]);
        this.precomputed = new long[10];
        FieldTriple triple = curvePoint.extended;
        FieldArithmetic.subtract(xCoord, triple.yCoord, triple.xCoord);
        FieldArithmetic.add(yCoord, triple.yCoord, triple.xCoord);
        System.arraycopy(triple.zCoord, 0, this.precomputed, 0, 10);
        FieldArithmetic.multiply(zCoord, curvePoint.tCoord, CurveParams.twoD);
    }

    @Override
    public final void setFrom(long[] target, long[] source) {
        FieldArithmetic.multiply(target, source, this.precomputed);
    }
}
