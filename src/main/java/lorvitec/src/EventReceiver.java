/*
 * Callback base whose onEventReceive is called with each delivered Event.
 */
package lorvitec.src;

public abstract class EventReceiver
{
	public abstract void onEventReceive(Event e);
}
