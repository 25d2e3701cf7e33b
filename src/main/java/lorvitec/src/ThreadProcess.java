/*
 * A unit of work with a single run method for subclasses.
 */
package lorvitec.src;

public abstract class ThreadProcess {

    public abstract void run();
}
