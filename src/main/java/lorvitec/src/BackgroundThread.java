/*
 * A thread that starts itself in its constructor and runs the given process.
 */
package lorvitec.src;

public class BackgroundThread extends Thread {
	
	private ThreadProcess process;
	
	
	public BackgroundThread(ThreadProcess process) {
		this.process = process;
		start();
	}
	
    public void run() {
    	process.run();
    }
}
