/*
 * Wraps a libGDX Matrix4. setMatrix and copyMatrixTo transpose on the way in and out, so outside
 * float arrays use the opposite element order from Matrix4's column-major storage. The other
 * methods act on the matrix directly.
 */
package app.game;

import com.badlogic.gdx.math.Matrix4;

// 4x4 matrix wrapper with transform helpers
public class Transform
{
    public Matrix4 matrix;
    
    public Transform() {
        this.matrix = new Matrix4();
    }
    
    public Matrix4 getMatrix() {
        return this.matrix;
    }
    
    public void setMatrix(final float[] values) {
        if (values == null) {
            throw new NullPointerException();
        }
        // Fewer than 16 values are rejected; values past the first 16 are ignored by Matrix4.
        if (values.length < 16) {
            throw new IllegalArgumentException();
        }
        final Matrix4 source = new Matrix4(values);
        source.tra();
        this.matrix.set(source);
    }
    
    @Override
    public String toString() {
        return this.matrix.toString();
    }
    
    public void copyMatrixTo(final float[] target) {
        final Matrix4 copy = new Matrix4(this.matrix);
        copy.tra();
        final float[] values = copy.getValues();
        // target must hold at least 16 floats, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(values, 0, target, 0, values.length);
    }
    
    public void rotate(final float angle, final float x, final float y, final float z) {
        // The angle goes last to Matrix4.rotate and is in degrees. The rotation post-multiplies
        // the current matrix.
        this.matrix.rotate(x, y, z, angle);
    }
    
    public void translate(final float x, final float y, final float z) {
        // Post-multiplies, so the offset is applied in the matrix's current local frame.
        this.matrix.translate(x, y, z);
    }
    
    public void set(final Transform transform) {
        // Copies the values, so the two Transforms do not share one matrix.
        this.matrix.set(transform.matrix);
    }
    
    public void identity() {
        this.matrix.idt();
    }
}
