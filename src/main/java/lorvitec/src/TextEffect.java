/*
 * Lists the animation effects that Text.setTextEffect accepts.
 */
package lorvitec.src;

public enum TextEffect {

  BOUNCE, DANCE, SHAKE, NONE, SPIN, SHRINK, FLY_IN_BOTTOM, FLY_IN_TOP, LETTER_APPEAR, FADE_IN
}
