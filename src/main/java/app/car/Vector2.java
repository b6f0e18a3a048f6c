/*
 * Mutable 2D float vector. The static helpers return new vectors and leave their arguments
 * unchanged.
 */
package app.car;

public class Vector2
{
  public float x;
  public float y;
  
  /**
   * The no-argument vector is (1, 1), not zero; scale overwrites both fields.
   */
  public Vector2() { y = 1.0F;x = 1.0F; }
  
  public Vector2(float x, float y)
  {
    this.x = x;
    this.y = y;
  }
  
  public Vector2(Vector2 source)
  {
    x = source.x;
    y = source.y;
  }
  
  public float length()
  {
    return (float)Math.sqrt(x * x + y * y);
  }
  
  public void normalize()
  {
    // A zero vector gives 1/0 = infinity, and 0 times infinity is NaN in both fields. normalized
    // skips that case and returns the zero copy.
    float inverseLength = 1.0F / (float)Math.sqrt(x * x + y * y);
    x = (x * inverseLength);
    y = (y * inverseLength);
  }
  
  public static Vector2 normalized(Vector2 vector)
  {
    Vector2 result = new Vector2(vector);
    if (!isZero(result)) {
      result.normalize();
    }
    return result;
  }
  
  public static Vector2 scale(float factor, Vector2 vector)
  {
    Vector2 result = new Vector2();
    result.x = (vector.x * factor);
    result.y = (vector.y * factor);
    return result;
  }
  
  public static boolean isZero(Vector2 vector)
  {
    return (vector.x == 0.0F) && (vector.y == 0.0F);
  }
  
  public static Vector2 subtract(Vector2 first, Vector2 second)
  {
    return new Vector2(first.x - second.x, first.y - second.y);
  }
}
