package lorvitec.src;

/**
 * A 2D vector. Also has a magnitude variable. Use magnitude() to find the vector's magnitude.
 */
public class Vector2f {

  /**
   * magnitude is computed when the vector is built and again by setX and setZ. setMagnitude does
   * not rescale x or z.
   */
  private float x, z, magnitude;

  public Vector2f(float x, float z) {
    this.x = x;
    this.z = z;
    magnitude = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(z, 2));
  }

  public float magnitude() {
    return magnitude;
  }

  public float getX() {
    return x;
  }

  public float getZ() {
    return z;
  }

  public void setX(float x) {
    this.x = x;
    magnitude = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(z, 2));
  }

  public void setZ(float z) {
    this.z = z;
    magnitude = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(z, 2));
  }

  public void setMagnitude(float magnitude) {
    this.magnitude = magnitude;
  }

  public Vector2f rotate(float deg) {
    // Math.cos and Math.sin treat deg as radians.
    return new Vector2f((float) (x * Math.cos(deg) - z * Math.sin(deg)), (float) (z * Math.cos(deg) + x * Math.sin(deg)));
  }
  
  public Vector2f normalized() {
	  // A zero-length vector divides by 0 and yields NaN components.
	  return new Vector2f(x / magnitude(), z / magnitude());
  }

}
