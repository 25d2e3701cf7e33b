/*
 * Item kinds as a display name and a fixed numeric id, 0 to 4 here. The three gun kinds are
 * GunType instances whose extra constructor numbers are interpreted by GunType. The name feeds
 * Item's pick-up prompt.
 */
package lorvitec.src;

//a class to describe the different item types
public class ItemType {
    
    public static final GunType PISTOL = new GunType("Pistol", 0, 9, 5, 15,10, 1f);
    public static final GunType MACHINE_GUN = new GunType("Machine Gun", 1, 20, 5, 2, 30, .5f);
    public static final GunType PWNR = new GunType("PWNR", 2, 4, 3, 20, 40, 6f);
    public static ItemType HEALTH_PACK = new ItemType("Health Pack", 3);
    public static ItemType COIN = new ItemType("Coin", 4);
    
    private final String name;
    private final int id;
    
    public ItemType(String name, int identifyingID){
        this.name = name;
        this.id = identifyingID;
    }
    
    public String getName(){
        return name;
    }
    
    public int getID(){
        return id;
    }
}
