/*
 * A visible element that tells an attached Text where to draw.
 */
package lorvitec.src;

public abstract class TextHolder extends Visible {

    public abstract float getTextX();
    public abstract float getTextY();
}
