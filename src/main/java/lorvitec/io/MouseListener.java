package lorvitec.io;

/** Controls which Object is overriding the MouseListener, and which Objects can. */
public class MouseListener {

	private static boolean isFocused = false;
	private static Object focusedObject = null;

	/**
	 * Sets which Object has override of the MouseListener.
	 * 
	 * @param o
	 *            The Object to place override on.
	 */
	public static void setFocus(Object o) {
		// Null clears focus, so isFocused always equals focusedObject != null. Only one object
		// holds focus; a new call replaces the previous holder.
		if (o != null) {
			isFocused = true;
			focusedObject = o;
		} else {
			isFocused = false;
			focusedObject = null;
		}
	}

	/** Returns whether or not an Object is currently overriding the MouseListener. */
	public static boolean isFocused() {
		return isFocused;
	}

	/** Returns the Object that is currently overriding the MouseListener, or null if no Objects are. */
	public static Object getFocusedObject() {
		return focusedObject;
	}

}
