/*
 * Enum of three actions: right click, left click and key press.
 */
package lorvitec.src;

public enum Action {

	RIGHT_CLICK, LEFT_CLICK, KEY_PRESS;

}
