/*
 * Checks that a BackgroundThread runs its ThreadEvent on itself, not on the thread that started
 * it.
 */
package lorvitec.main;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BackgroundThreadTest {

	@Test
	void theThreadEventRunsOnTheBackgroundThread() throws Exception {
		AtomicReference<Thread> ranOn = new AtomicReference<>();
		BackgroundThread thread = new BackgroundThread(new ThreadEvent() {
			public void run() {
				ranOn.set(Thread.currentThread());
			}
		});
		thread.start();
		// The join gives up after ten seconds, so a stuck thread fails the assertions below.
		thread.join(10_000);
		assertSame(thread, ranOn.get());
		assertNotSame(Thread.currentThread(), ranOn.get());
	}
}
