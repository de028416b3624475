/*
 * Immutable width and height pair used for sizing; the two scale methods choose which edge to
 * match by comparing aspect ratios with integer cross products, and instances are ordered by area.
 */
package app.scanner;

/** A size expressed as width and height. */
public final class Dimensions implements Comparable {
  public final int width;
  public final int height;

  public Dimensions(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Rescale this size, keeping its aspect ratio, so that it covers {@code other}.
   *
   * @param other {@link Dimensions} object that the result should cover
   * @return a copy of this {@link Dimensions} object, scaled to cover {@code other}
   */
  // Compares aspect ratios via cross product.
  public final Dimensions scaleToFit(Dimensions other) {
    // Example: 4x3 against 16x9 gives 36 <= 48, so the width becomes 16 and the height 3*16/4 =
    // 12, a 16x12 result that covers 16x9. Integer division truncates the derived edge.
    if (width * other.height <= other.width * height) {
      return new Dimensions(other.width, height * other.width / width);
    }
    return new Dimensions(width * other.height / height, other.height);
  }

  /**
   * Rescale this size, keeping its aspect ratio, so that it fits inside {@code other}.
   *
   * @param other {@link Dimensions} object that the result should fit inside
   * @return a copy of this {@link Dimensions} object, scaled to fit inside {@code other}
   */
  public final Dimensions scaleToFill(Dimensions other) {
    // Same 4x3 against 16x9: 36 >= 48 fails, so the height becomes 9 and the width 4*9/3 = 12,
    // giving 12x9, which fits inside 16x9.
    if (width * other.height >= other.width * height) {
      return new Dimensions(other.width, height * other.width / width);
    }
    return new Dimensions(width * other.height / height, other.height);
  }

  @Override
  public final int compareTo(Object o) {
    Dimensions other = (Dimensions) o;
    // Compares by area only, so 2x8 and 4x4 compare as 0 even though equals returns false for
    // them.
    return Integer.compare(height * width, other.height * other.width);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Dimensions size = (Dimensions) o;

    return width == size.width && height == size.height;
  }

  @Override
  public final int hashCode() {
    int result = width;
    result = 31 * result + height;
    return result;
  }

  @Override
  public final String toString() {
    return width + "x" + height;
  }
}
