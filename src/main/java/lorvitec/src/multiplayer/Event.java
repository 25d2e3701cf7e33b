/*
 * Action for BackgroundThread to repeat; setting closeRequested inside run stops that loop.
 */
package lorvitec.src.multiplayer;

abstract class Event {
	public abstract void run();
	public boolean closeRequested = false;
}
