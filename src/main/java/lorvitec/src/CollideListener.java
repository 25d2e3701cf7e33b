/*
 * Callback base with a single no-argument hook, onCollide, for subclasses to implement.
 */
package lorvitec.src;

public abstract class CollideListener 
{
	public abstract void onCollide();
}
