/*
 * Static helpers for a Transform's 4x4 matrix and for flat vertex arrays. The matrix helpers copy
 * the transform into a new 16-float array, then read or change entries 3, 7 and 11, which this
 * code treats as the x, y and z translation, and write the whole array back with setMatrix. The
 * vertex helpers treat arrays as packed x, y, z triples, or x, y pairs for scaleVertices2D, and
 * return new arrays or scalars without changing their input. lookAt replaces the whole matrix with
 * axes built from eye and target, and uses eye as the translation.
 */
package app.car;

import app.game.Transform;

public class MatrixHelper
{
  /**
   * Each call copies all 16 entries to return one of them, so getTranslation and copyTranslation
   * each make three such copies.
   */
  public static float getTranslationX(Transform transform)
  {
    float[] matrix = new float[16];
    transform.copyMatrixTo(matrix);
    return matrix[3];
  }
  
  public static float getTranslationY(Transform transform)
  {
    float[] matrix = new float[16];
    transform.copyMatrixTo(matrix);
    return matrix[7];
  }
  
  public static float getTranslationZ(Transform transform)
  {
    float[] matrix = new float[16];
    transform.copyMatrixTo(matrix);
    return matrix[11];
  }
  
  /**
   * Scans every third entry from index 0, the x of each triple, starting from the first vertex. An
   * empty array throws ArrayIndexOutOfBoundsException at that first read. A trailing partial
   * triple is still scanned if its x exists. The other min and max scans work the same way with
   * offsets 1 and 2.
   */
  public static float minX(float[] vertices)
  {
    float min = vertices[0];
    int i = 3;
    while (i < vertices.length)
    {
      if (vertices[i] < min) {
        min = vertices[i];
      }
      i += 3;
    }
    return min;
  }
  
  public static float minY(float[] vertices)
  {
    float min = vertices[1];
    int i = 4;
    while (i < vertices.length)
    {
      if (vertices[i] < min) {
        min = vertices[i];
      }
      i += 3;
    }
    return min;
  }
  
  public static float minZ(float[] vertices)
  {
    float min = vertices[2];
    int i = 5;
    while (i < vertices.length)
    {
      if (vertices[i] < min) {
        min = vertices[i];
      }
      i += 3;
    }
    return min;
  }
  
  // Rotates around the origin while keeping the current translation.
  public static void rotate(Transform transform, float angleX, float angleY, float angleZ)
  {
    float[] matrix;
    // Each non-zero angle runs the same steps in turn, X then Y then Z: save the translation, zero
    // it so transform.rotate turns only the rest of the matrix, then put the saved translation
    // back. Zero angles skip the round trip. Rotations applied one after another do not commute,
    // so swapping the blocks changes the result for combined angles.
    if (angleX != 0.0F)
    {
      matrix = new float[16];
      transform.copyMatrixTo(matrix);
      float x = matrix[3];
      float y = matrix[7];
      float z = matrix[11];
      matrix[11] = 0.0F;
      matrix[7] = 0.0F;
      matrix[3] = 0.0F;
      transform.setMatrix(matrix);
      transform.rotate(angleX, 1.0F, 0.0F, 0.0F);
      transform.copyMatrixTo(matrix);
      matrix[3] = x;
      matrix[7] = y;
      matrix[11] = z;
      transform.setMatrix(matrix);
    }
    if (angleY != 0.0F)
    {
      matrix = new float[16];
      transform.copyMatrixTo(matrix);
      float x = matrix[3];
      float y = matrix[7];
      float z = matrix[11];
      matrix[11] = 0.0F;
      matrix[7] = 0.0F;
      matrix[3] = 0.0F;
      transform.setMatrix(matrix);
      transform.rotate(angleY, 0.0F, 1.0F, 0.0F);
      transform.copyMatrixTo(matrix);
      matrix[3] = x;
      matrix[7] = y;
      matrix[11] = z;
      transform.setMatrix(matrix);
    }
    if (angleZ != 0.0F)
    {
      matrix = new float[16];
      transform.copyMatrixTo(matrix);
      float x = matrix[3];
      float y = matrix[7];
      float z = matrix[11];
      matrix[11] = 0.0F;
      matrix[7] = 0.0F;
      matrix[3] = 0.0F;
      transform.setMatrix(matrix);
      transform.rotate(angleZ, 0.0F, 0.0F, 1.0F);
      transform.copyMatrixTo(matrix);
      matrix[3] = x;
      matrix[7] = y;
      matrix[11] = z;
      transform.setMatrix(matrix);
    }
  }
  
  public static void translate(Transform transform, float x, float y, float z)
  {
    float[] matrix;
    // Adds each non-zero component to its translation slot, with its own copy and write-back. For
    // example, x = 2 on a translation of (1, 0, 0) leaves (3, 0, 0).
    if (x != 0.0F)
    {
      matrix = new float[16];
      transform.copyMatrixTo(matrix);
      matrix[3] += x;
      transform.setMatrix(matrix);
    }
    if (y != 0.0F)
    {
      matrix = new float[16];
      transform.copyMatrixTo(matrix);
      matrix[7] += y;
      transform.setMatrix(matrix);
    }
    if (z != 0.0F)
    {
      matrix = new float[16];
      transform.copyMatrixTo(matrix);
      matrix[11] += z;
      transform.setMatrix(matrix);
    }
  }
  
  public static void copyTranslation(Transform source, Transform target)
  {
    // Reads the three source slots and writes them into the target, whose other entries stay as
    // they were.
    setTranslation(target, getTranslationX(source), getTranslationY(source), getTranslationZ(source));
  }
  
  public static void setTranslation(Transform transform, float x, float y, float z)
  {
    // Overwrites only the three translation slots, leaving the other 13 entries as copied.
    float[] matrix = new float[16];
    transform.copyMatrixTo(matrix);
    matrix[3] = x;
    matrix[7] = y;
    matrix[11] = z;
    transform.setMatrix(matrix);
  }
  
  public static void setTranslationZ(Transform transform, float z)
  {
    float[] matrix = new float[16];
    transform.copyMatrixTo(matrix);
    matrix[11] = z;
    transform.setMatrix(matrix);
  }
  
  public static float maxZ(float[] vertices)
  {
    float max = vertices[2];
    int i = 5;
    while (i < vertices.length)
    {
      if (vertices[i] > max) {
        max = vertices[i];
      }
      i += 3;
    }
    return max;
  }
  
  public static float[] addOffset(float[] vertices, float[] offset)
  {
    // Adds offset times 255 to each component of every triple, so offset (1, 0, 0.5) moves (0, 0,
    // 0) to (255, 0, 127.5). The length has to be a multiple of 3; otherwise the i + 1 or i + 2
    // index runs past the end and throws.
    float[] result = new float[vertices.length];
    int i = 0;
    while (i < vertices.length)
    {
      result[i] = (vertices[i] + offset[0] * 255.0F);
      result[(i + 1)] = (vertices[(i + 1)] + offset[1] * 255.0F);
      result[(i + 2)] = (vertices[(i + 2)] + offset[2] * 255.0F);
      i += 3;
    }
    return result;
  }
  
  public static float[] getBoundsSize(float[] vertices)
  {
    // Extent on each axis, max minus min. For example, triples (0, 0, 0) and (2, -1, 5) give (2,
    // 1, 5).
    return new float[] { maxX(vertices) - minX(vertices), maxY(vertices) - minY(vertices), maxZ(vertices) - minZ(vertices) };
  }
  
  public static float maxX(float[] vertices)
  {
    float max = vertices[0];
    int i = 3;
    while (i < vertices.length)
    {
      if (vertices[i] > max) {
        max = vertices[i];
      }
      i += 3;
    }
    return max;
  }
  
  public static float maxY(float[] vertices)
  {
    float max = vertices[1];
    int i = 4;
    while (i < vertices.length)
    {
      if (vertices[i] > max) {
        max = vertices[i];
      }
      i += 3;
    }
    return max;
  }
  
  public static float[] multiplyVertices(float[] vertices, float[] factors)
  {
    // Scales each triple component-wise, so (1, 2, 3) with factors (2, 3, 4) becomes (2, 6, 12).
    // As in addOffset, the length must be a multiple of 3.
    int length = vertices.length;
    float[] result = new float[length];
    int i = 0;
    while (i < length)
    {
      result[i] = (vertices[i] * factors[0]);
      result[(i + 1)] = (vertices[(i + 1)] * factors[1]);
      result[(i + 2)] = (vertices[(i + 2)] * factors[2]);
      i += 3;
    }
    return result;
  }
  
  public static float[] scaleVertices2D(float[] vertices, float[] factors)
  {
    // Same as multiplyVertices for x, y pairs, so the length must be even, and factors[2] is never
    // read.
    int length = vertices.length;
    float[] result = new float[length];
    int i = 0;
    while (i < length)
    {
      result[i] = (vertices[i] * factors[0]);
      result[(i + 1)] = (vertices[(i + 1)] * factors[1]);
      i += 2;
    }
    return result;
  }
  
  public static float[] vector3(float x, float y, float z)
  {
    return new float[] { x, y, z };
  }
  
  public static float[] getTranslation(Transform transform)
  {
    return new float[] { getTranslationX(transform), getTranslationY(transform), getTranslationZ(transform) };
  }
  
  // Builds a view matrix at eye looking at target, with Y as the up axis.
  public static void lookAt(Transform transform, float[] eye, float[] target)
  {
    setTranslationZ(transform, 0.0F);
    float[] up = { 0.0F, 1.0F, 0.0F };
    float[] direction = new float[3];
    float[] forward = new float[3];
    float[] upNormal = new float[3];
    float[] side = new float[3];
    float[] trueUp = new float[3];
    if ((eye == null) || (target == null)) {
      throw new NullPointerException();
    }
    if ((eye.length != 3) || (target.length != 3) || (up.length != 3)) {
      throw new IllegalArgumentException();
    }
    if ((up[0] == 0.0F) && (up[1] == 0.0F) && (up[2] == 0.0F)) {
      throw new IllegalArgumentException();
    }
    // Equal eye and target would make the direction length zero and every forward entry NaN, so
    // this case throws instead.
    if ((eye[0] == target[0]) && (eye[1] == target[1]) && (eye[2] == target[2])) {
      throw new IllegalArgumentException();
    }
    int i = 0;
    while (i < eye.length)
    {
      // forward below is the unit vector from eye to target. up is the constant +Y, so dividing it
      // by its length leaves it unchanged.
      direction[i] = (target[i] - eye[i]);
      i++;
    }
    float directionLength = (float)Math.sqrt(direction[0] * direction[0] + direction[1] * direction[1] + direction[2] * direction[2]);
    i = 0;
    while (i < direction.length)
    {
      forward[i] = (direction[i] / directionLength);
      i++;
    }
    float upLength = (float)Math.sqrt(up[0] * up[0] + up[1] * up[1] + up[2] * up[2]);
    i = 0;
    while (i < up.length)
    {
      upNormal[i] = (up[i] / upLength);
      i++;
    }
    // side is forward × up, scaled to unit length, and trueUp is side × forward. Looking straight
    // along Y makes side zero, and the division below gives NaN.
    side[0] = (forward[1] * upNormal[2] - forward[2] * upNormal[1]);
    side[1] = (forward[2] * upNormal[0] - forward[0] * upNormal[2]);
    side[2] = (forward[0] * upNormal[1] - forward[1] * upNormal[0]);
    float sideLength = (float)Math.sqrt(side[0] * side[0] + side[1] * side[1] + side[2] * side[2]);
    i = 0;
    while (i < side.length)
    {
      side[i] = (side[i] / sideLength);
      i++;
    }
    trueUp[0] = (side[1] * forward[2] - side[2] * forward[1]);
    trueUp[1] = (side[2] * forward[0] - side[0] * forward[2]);
    trueUp[2] = (side[0] * forward[1] - side[1] * forward[0]);
    // Read with the translation at indices 3, 7 and 11, the columns are side, trueUp, the negated
    // forward, and eye, over a 0, 0, 0, 1 bottom row. For eye (0, 0, 0) and target (0, 0, -1),
    // forward is (0, 0, -1), side is (1, 0, 0) and trueUp is (0, 1, 0), so the 3x3 part is the
    // identity.
    transform.setMatrix(new float[] { side[0], trueUp[0], forward[0] * -1.0F, eye[0], side[1], trueUp[1], forward[1] * -1.0F, eye[1], side[2], trueUp[2],
        forward[2] * -1.0F, eye[2], 0.0F, 0.0F, 0.0F, 1.0F });
  }
}
