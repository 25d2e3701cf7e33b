/*
 * Models a firearm item whose stats come from a GunType and whose ammunition is a two-slot array
 * of loaded rounds and reserve rounds. A left click fires one bullet when rounds are loaded and
 * the shot flag is clear, and then sets the flag. A later click while the flag is set schedules a
 * Render notification after fireDelay that clears it, and timing keeps that to one pending
 * notification. A click on an empty magazine calls reload(), which after reloadTime moves up to
 * one magazine's worth from reserve into the magazine.
 */
package lorvitec.src;

import java.util.Random;

public class Gun extends Item {

    private final int fireDelay;
    private final int reloadTime;
    private float accuracy; // 0 to 1.0, where 1.0 means no spread
    private final int maxAmmo;
    private final int maxClips;
    /**
     * Index 0 holds loaded rounds and index 1 reserve rounds; getAmmo hands out this same array,
     * so a caller writing to it changes the gun.
     */
    private int[] ammo;
    private boolean shot;
    private boolean timing;
    private boolean reloading;
    private final GunType type;
    private float damage;

    public static Gun createGun(GunType type) {
        return new Gun(type);
    }

    public Gun(GunType type) {
        // The sprite is picked by a case-insensitive match on the type name, "Pistol", "Machine
        // Gun" or "PWNR"; any other name passes a null sprite to Item.
        super(type.getID(), type.getName().equalsIgnoreCase("Pistol") ? Sprite.pistol : type.getName().equalsIgnoreCase("Machine Gun") ? Sprite.machine_gun : type.getName().equalsIgnoreCase("PWNR") ? Sprite.pwnr : null, type);
        shot = false;
        timing = false;
        reloading = false;
        maxAmmo = type.getMaxAmmo();
        damage = type.getDamage();
        maxClips = type.getMaxClips();
        fireDelay = type.getFireDelay();
        reloadTime = type.getReloadTime();
        // Starts with a full magazine plus maxClips full magazines in reserve; a type with 12
        // rounds and 3 clips gives 12 loaded and 36 in reserve, the same counts refill() restores.
        ammo = new int[]{maxAmmo, maxAmmo * type.getMaxClips()};
        this.type = type;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public GunType getType() {
        return this.type;
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void refill() {
        setLoadedBullets(maxAmmo);
        setRemainingBullets(maxClips * maxAmmo);
    }

    public void setLoadedBullets(int bullets) {
        ammo[0] = bullets;
    }

    public void setRemainingBullets(int remainingBullets) {
        ammo[1] = remainingBullets;
    }

    public float getFireDelay() {
        return fireDelay;
    }

    public float getMaxAmmo() {
        return maxAmmo;
    }

    public float getMaxClips() {
        return maxClips;
    }

    public int[] getAmmo() {
        return ammo;
    }

    public int getLoadedBullets() {
        return ammo[0];
    }

    public int getRemainingBullets() {
        return ammo[1];
    }

    @Override
    public void onRightClick(ItemUseEvent e) {
        switch (type.getName()) {
            case "PWNR":
                break;
            default:
                break;
        }
    }

    @Override
    public Item createNewItem() {
        // The copy is built from the type alone, so it gets fresh ammo, accuracy 0 and the type's
        // damage rather than values changed on this gun.
        return new Gun(type);
    }

    @Override
    public void onLeftClick(ItemUseEvent e) {
        Vector2f direction = e.getBeing().getDirectionVector();
        float x = e.getBeing().getCenterX();
        float y = e.getBeing().getY();
        float z = e.getBeing().getCenterZ();
        if (getLoadedBullets() > 0) {
            if (!shot) {
                Lorvitec.playSound(type == GunType.PISTOL ? "pistol_gunshot" : "gunshot");
                shot = true;
                // Damage is read at firing time, so setDamage affects every later bullet.
                Bullet bullet = new Bullet(getDamage(), World.generateID(), e.getBeing());
                // The spread bound comes from accuracy: 1.0 gives 0 and no spread, 0.5 gives 13,
                // and the default 0 gives 26. Half the picks, at random, are negated, and the
                // result is divided by 100 before rotating.
                int rotation = Math.round(26 - 26 * getAccuracy());
                // Random.nextInt needs a positive bound; with accuracy 1.0 the bound is 0 and the
                // rotation stays 0.
                if (rotation > 0) {
                    rotation = new Random().nextInt(rotation);
                }
                rotation = new Random().nextBoolean() ? -rotation : rotation;
                bullet.fire(direction.rotate(rotation / 100.0f), x, y, z);
                setLoadedBullets(getLoadedBullets() - 1);
            } else if (!timing) {
                timing = true;
                Render.notifyAfter(fireDelay, new NotificationEvent() {
                    @Override
                    public void onNotify() {
                        Gun.this.shot = false;
                        Gun.this.timing = false;
                    }
                });
            }
        } else {
            reload();
        }
    }

    public void reload() {
        // Skips when a reload is pending, the magazine is already full or the reserve is empty.
        if (!reloading && getLoadedBullets() < maxAmmo && getRemainingBullets() > 0) {
            reloading = true;
            Render.notifyAfter(reloadTime, new NotificationEvent() {
                @Override
                public void onNotify() {
                    // Takes the smaller of reserve and maxAmmo and replaces the loaded count with
                    // it: with maxAmmo 12, 4 loaded and 20 in reserve, the result is 12 loaded and
                    // 8 in reserve; with 5 in reserve it is 5 loaded and 0 left.
                    int ammo = getRemainingBullets() > maxAmmo ? maxAmmo : getRemainingBullets();
                    setRemainingBullets(getRemainingBullets() - ammo);
                    setLoadedBullets(ammo);
                    reloading = false;
                    Lorvitec.playSound("gun_cock");
                }
            });
        }
    }

}
