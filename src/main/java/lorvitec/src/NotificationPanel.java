/*
 * Keeps the shown notifications in order and stacks them down from screen center, one text size
 * per index. Adding rejects null, duplicates and single-space text. Removal erases one
 * notification and restacks the rest to close the gap.
 */
package lorvitec.src;

import java.util.ArrayList;

//a class to manage notification output
public class NotificationPanel{
    
    private final ArrayList<Notification> renderStuffs = new ArrayList<Notification>();
    
    public void addNotification(Notification n){
        if (n != null && !renderStuffs.contains(n) && !n.getText().getText().equals(" ")){
            renderStuffs.add(n);
            n.setTextX(Screen.getWidth()/2);
            // Example: at height 600 with size 20, index 2 sits at 300 - 40 = 260.
            n.setTextY((Screen.getHeight()/2) - (renderStuffs.indexOf(n)*n.getText().getSize()));
            n.draw();
            if (n.getDuration() >= 0){
                // A duration of 3 passes 60; -1 is never scheduled and stays until removed.
                Render.notifyAfter((n.getDuration()*20), new NotificationEvent(){

                    @Override
                    public void onNotify() {
                        removeNotification(n);
                    }
                });
            }
        }
    }
    
    public void removeNotification(Notification n){
        if (n != null && renderStuffs.contains(n)){
            n.erase();
            renderStuffs.remove(n);
            updateNotificationList();
        }
    }
    
    public void updateNotificationList(){
        for (Notification n : renderStuffs){
            n.setTextX(Screen.getWidth()/2);
            n.setTextY((Screen.getHeight()/2) - (renderStuffs.indexOf(n)*n.getText().getSize()));
            n.draw();
        }
    }
    
}
