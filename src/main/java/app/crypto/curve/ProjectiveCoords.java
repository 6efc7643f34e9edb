/*
 * Three ten-limb coordinate arrays whose setFrom copies ten limbs by default. Subclasses may
 * override setFrom, as PrecomputedCoords does with a multiplication.
 */
package app.crypto.curve;

public class ProjectiveCoords {
    public final long[] xCoord;
    public final long[] yCoord;
    public final long[] zCoord;

    public ProjectiveCoords(long[] x, long[] y, long[] z) {
        this.xCoord = x;
        this.yCoord = y;
        this.zCoord = z;
    }

    public void setFrom(long[] target, long[] source) {
        System.arraycopy(source, 0, target, 0, 10);
    }
}
