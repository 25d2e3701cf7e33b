/*
 * Callback that a Button runs once a press is released over it.
 */
package lorvitec.io;

public abstract class ClickListener {
	public abstract void onClick();
}
