/*
 * A gun whose stats all come from ItemType.PISTOL through Gun.
 */
package lorvitec.src;

public class Pistol extends Gun {

    public Pistol() {
        super(ItemType.PISTOL);
    }

}
