/*
 * Building the event is what triggers an item use: the constructor stores the item, the user and
 * the action, then calls the item's onRightClick or onLeftClick with itself, and any other action
 * value calls neither.
 */
package lorvitec.src;

public class ItemUseEvent {

    private Item item;
    private Being being;
    private Action action;
    
    public ItemUseEvent(Item item, Being being, Action action){
        this.item = item;
        this.being = being;
        this.action = action;
        
        switch (action){
            case RIGHT_CLICK:
                item.onRightClick(this);
                break;
            case LEFT_CLICK:
                item.onLeftClick(this);
                break;
        }
    }
    
    public Action getAction(){
        return action;
    }
    
    public Being getBeing(){
        return being;
    }
    
    public Item getItem(){
        return item;
    }
    
}
