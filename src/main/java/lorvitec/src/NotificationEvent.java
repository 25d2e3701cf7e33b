/*
 * A callback whose onNotify runs after a Render.notifyAfter delay, as Level and NotificationPanel
 * use it.
 */
package lorvitec.src;

public abstract class NotificationEvent {
    
    public abstract void onNotify();
    
}
