/*
 * A gun whose stats all come from ItemType.MACHINE_GUN through Gun.
 */
package lorvitec.src;

public class Machine_Gun extends Gun{
    
    public Machine_Gun(){
        super(ItemType.MACHINE_GUN);
    }
    
}
