/*
 * Abstract action whose subclasses supply a no-argument run method.
 */
package lorvitec.src.multiplayer;

public abstract class TimerEvent {

	public TimerEvent() {}

	public abstract void run();

}
