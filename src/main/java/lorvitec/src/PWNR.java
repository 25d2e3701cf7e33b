/*
 * A gun whose stats all come from ItemType.PWNR through Gun.
 */
package lorvitec.src;

public class PWNR extends Gun{
    
    public PWNR(){
        super(ItemType.PWNR);
    }
    
}
