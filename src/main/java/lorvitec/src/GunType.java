/*
 * Holds the fixed stats of one kind of gun, set once in the constructor: magazine size, spare
 * magazine count, fire delay, reload time and damage. Gun copies them when built, multiplying
 * maxAmmo by maxClips for its reserve and passing the delays to Render.notifyAfter.
 */
package lorvitec.src;

public class GunType extends ItemType {

    private final int maxAmmo;
    private final int maxClips;
    private final int fireDelay;
    private final int reloadTime;
    private final float damage;

    public GunType(String name, int identifyingID, int maxAmmo, int maxClips, int fireDelay, int reloadTime, float damage) {
        super(name, identifyingID);
        this.maxAmmo = maxAmmo;
        this.maxClips = maxClips;
        this.fireDelay = fireDelay;
        this.reloadTime = reloadTime;
        this.damage = damage;
    }

    public int getMaxClips() {
        return maxClips;
    }

    public int getMaxAmmo() {
        return maxAmmo;
    }

    public int getFireDelay() {
        return fireDelay;
    }

    public int getReloadTime() {
        return reloadTime;
    }

    public float getDamage() {
        return damage;
    }
}
