/*
 * Calls an Event's run on its own thread every tickTime milliseconds, until that event sets
 * closeRequested.
 */
package lorvitec.src.multiplayer;

public class BackgroundThread extends Thread {

	private final Event e;
	private final long tickTime;

	public BackgroundThread(Event e, long tickTime) {
		this.e = e;
		this.tickTime = tickTime;
	}

	@Override
	public void run() {
		// A zero or negative tickTime skips the loop entirely.
		while (tickTime > 0 && !e.closeRequested)
			try {
				e.run();
				sleep(tickTime);
			} catch (InterruptedException ex) {}
	}

}
