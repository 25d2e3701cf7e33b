package lorvitec.main;

/**
 * The implementation of an object's functionality
 * when clicked. An {@link ImageButton} uses this
 * to tie code to the object click.
 */
public abstract class ClickEvent {
	/** What to do when the object is clicked. */
	public abstract void onClick();
}
