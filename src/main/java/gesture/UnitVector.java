/*
 * PointF that scales itself in place to length one; normalizing a zero vector divides by zero and
 * yields NaN components.
 */
package gesture;

import android.graphics.PointF;

public class UnitVector extends PointF
{
  public static final int ZERO = 0;

  public UnitVector(float x, float y)
  {
    super(x, y);
  }

  public void normalize()
  {
    float length = (float)Math.sqrt(this.x * this.x + this.y * this.y);
    this.x /= length;
    this.y /= length;
  }
}
