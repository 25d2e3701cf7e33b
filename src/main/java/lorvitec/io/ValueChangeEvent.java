/*
 * Callback with a single run method, used by ToggleButton after toggling.
 */
package lorvitec.io;

public abstract class ValueChangeEvent {
		public abstract void run();
}
