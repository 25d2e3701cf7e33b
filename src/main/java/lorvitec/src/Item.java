/*
 * An abstract pickup that lies in the world as a non-solid, transparent being drawn behind other
 * beings, pulsing in size on each class tick. While a player overlaps it, each collision posts its
 * prompt to that player's notification panel. If E is held and the inventory has room, the item
 * destroys itself and is added to the inventory. When the overlap ends, the prompt is removed. Two
 * overlapping items push apart until they separate.
 */
package lorvitec.src;

import org.lwjgl.input.Keyboard;

//base class for items that can be dropped and picked up
public abstract class Item extends Being {

    public static Pistol pistol = new Pistol();
    public static Machine_Gun machine_gun = new Machine_Gun();
    public static PWNR pwnr = new PWNR();
    public static HealthPack healthPack = new HealthPack();
    public static Coin coin = new Coin();
    
    private final int id;
    
    private boolean growing = true;
    
    private final Sprite texture;
    private final ItemType type;
    private float size = 32f;
    
    private final Notification notification;
    
    public Item(int id, Sprite texture, ItemType type){
        super(id);
        this.id = id;
        this.texture = texture;
        this.type = type;
        // Duration -1 means the prompt is never scheduled for timed removal; it leaves through
        // removeNotification when the player stops overlapping.
        notification = new Notification(new Text("Press \"E\" to pick up " + type.getName()), -1);
        setInvincibilityState(true);
    }
    
    public abstract Item createNewItem();
    
    public void onLeftClick(ItemUseEvent e){
        
    }
    
    public void onRightClick(ItemUseEvent e){
        
    }
    
    @Override
    public int renderPosition(){
        return Visible.BEHIND_BEINGS;
    }
    
    @Override
    public boolean isSolid(){
        return false;
    }
    
    @Override
    public boolean isTransparent(){
        return true;
    }
    
    public ItemType getItemType(){
        return type;
    }
    
    public int getID(){
        return id;
    }
    
    @Override
    public Sprite getTexture(){
        return texture;
    }
    
    public void drop(float x, float y, float z){
        World.addBeing(this, x, y, z);
    }
    
    public Notification getNotification(){
        return notification;
    }
    
    public void pickUp(Player p){
        p.getNotificationPanel().addNotification(getNotification());
        if (p.isKeyDown(Keyboard.KEY_E)){
            if (p.getInventory().hasRoom()){
                this.destroy();
                p.getInventory().add(this);
            }
        }
    }
    
    @Override
    public void onCollideWithBeing(CollideEvent e){
        Being b = e.getCollidingBeing();
        if (b.isType(Item.class)){
            // Negating b's offset gives a push away from b: with this item centered at (10, 0) and
            // b at (4, 0), the velocity is (6, 0).
            Vector2f v = new Vector2f(-(b.getCenterX() - getCenterX()),-(b.getCenterZ() - getCenterZ()));
            setVelocity(v);
        }
        if (b.isType(Player.class) && isOnRender()){
            Player p = (Player) b;
            pickUp(p);
        }
    }
    
    @Override
    public void onStopCollideBeing(CollideEvent e){
        Being b = e.getCollidingBeing();
        if (b.isType(Item.class)){
            setVelocity(null);
        }
        if (b.isType(Player.class)){
            Player p = (Player) b;
            p.getNotificationPanel().removeNotification(getNotification());
        }
    }
    
    @Override
    public void classTick(){
        // Size starts at 32 and grows by 0.125 a tick; after 49 ticks it is 38.125, above 38, so
        // it turns and shrinks back to 32. Moving x opposite to the size change keeps x plus width
        // fixed.
        if (size > 38f && growing){
            growing = false;
        }else if (size <= 32f && !growing){
            growing = true;
        }
        if (growing){
            size += .125f;
            setX(getX()-.125f);
        }else{
            size -= .125f;
            setX(getX()+.125f);
        }
    }
    
    @Override
    public void hardTick(){
        
    }
    
    @Override
    public float getMaxHealth(){
        return 1;
    }

    @Override
    public float getWidth() {
        return size;
    }

    @Override
    public float getHeight() {
        return size;
    }
    
}
