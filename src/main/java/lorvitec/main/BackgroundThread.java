package lorvitec.main;

/**
 * This class is used to run some generic code outside
 * of the main thread.
 */
public class BackgroundThread extends Thread {
	
	/** The {@link ThreadEvent} to execute. */
	private final ThreadEvent e;
	
	/**
	 * Constructs a BackgroundThread object.
	 * 
	 * @param e The {@link ThreadEvent} to run.
	 */
	public BackgroundThread(ThreadEvent e) {
		super();
		this.e = e;
	}
	
	/**
	 * Executes the {@link ThreadEvent}, then waits briefly.
	 */
	@Override
	public void run() {
		e.run();
		try {
			// A thread joining itself cannot end while it waits, so this waits the full 100 ms
			// unless interrupted.
			join(100);
		} catch (InterruptedException e) { }
	}
}
