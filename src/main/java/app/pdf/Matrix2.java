/*
 * Stores a 2D affine transform as a 3x3 float matrix in column-major order, index = column*3 +
 * row, so m02 and m12 sit in column 2 at indices 6 and 7.
 */
package app.pdf;

public final class Matrix2 implements Cloneable {
    public static final float[] IDENTITY = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    public final float[] values = new float[9];

    public Matrix2() {
        System.arraycopy(IDENTITY, 0, this.values, 0, 9);
    }

    public Matrix2(geometry.AffineMatrix matrix) {
        System.arraycopy(IDENTITY, 0, this.values, 0, 9);
        float[] values = this.values;
        values[0] = (float) matrix.m00;
        values[1] = (float) matrix.m10;
        values[3] = (float) matrix.m01;
        values[4] = (float) matrix.m11;
        values[6] = (float) matrix.m02;
        values[7] = (float) matrix.m12;
    }

    /**
     * No identity copy is needed here: the new array starts as all zeros, so indices 2 and 5 stay
     * 0, and index 8 is set to 1 explicitly.
     */
    public Matrix2(float m00, float m10, float m01, float m11, float m02, float m12) {
        float[] values = this.values;
        values[0] = m00;
        values[1] = m10;
        values[3] = m01;
        values[4] = m11;
        values[6] = m02;
        values[7] = m12;
        values[8] = 1.0f;
    }

    @Override
    public final Object clone() {
        // Starts from identity and then overwrites all nine values, so the clone gets its own
        // array.
        Matrix2 clone = new Matrix2();
        System.arraycopy(this.values, 0, clone.values, 0, 9);
        return clone;
    }

    @Override
    public final String toString() {
        // Prints only the six affine entries, in the same order as the constructor arguments.
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append(this.values[0] + ",");
        sb.append(this.values[1] + ",");
        sb.append(this.values[3] + ",");
        sb.append(this.values[4] + ",");
        sb.append(this.values[6] + ",");
        sb.append(this.values[7] + "]");
        return sb.toString();
    }
}
