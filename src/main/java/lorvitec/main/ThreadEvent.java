package lorvitec.main;

/**
 * The implementation of the {@link Thread}'s functionality.
 * 
 * For example:
 * 
 * <pre>
 *	{@code
 * 		new BackgroundThread(new ThreadEvent() {
 * 			public void run() {
 * 				System.out.println("This works on a thread!");
 * 			}
 * 		}).start();
 * 	}
 * </pre>
 */
public abstract class ThreadEvent {
	/** What to do when starting the thread. */
	public abstract void run();
}
