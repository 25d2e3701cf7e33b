/*
 * Enemy that locks onto the nearest turret or player, walks toward it, and damages players or
 * turrets it touches. Each hit starts a 20-hard-tick cooldown before the zombie can deal damage
 * again. The type given at construction fixes its speed, health, size and sprite. Solid beings it
 * bumps push it away, and on death it may drop a random item.
 */
package lorvitec.src;

import java.util.Random;

public class Zombie extends Being {
	
	private Vector2f v;
	
	public static final int NORMAL = 1, SPRINTER = 2, BOSS = 3;
	
	private final int type;
	private int damageCooldownTicks = 20;
	
	public Zombie(int type, int id) {
		super(id);
		// Speeds are 0.12 for NORMAL, 0.24 for SPRINTER and 0.10 for BOSS; any other type gets 0
		// and cannot move.
		setSpeed(type == Zombie.NORMAL ? 0.12f : type == Zombie.SPRINTER ? 0.24f : type == Zombie.BOSS ? 0.10f : 0);
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	private Being target = null;
	private boolean canDealDamage = true;
	
	public boolean hasTarget() {
		if(target != null && target.getHealth() > 0) {
			return true;
		}
		return false;
	}
	
	public void setTarget(Being b) {
		this.target = b;
	}
	
	public Being getTarget() {
		return target;
	}
	
	public boolean isTargetInRange() {
		if(hasTarget()) {
			if(distanceFrom(target) <= 16) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	public void onDamage(DamageEvent e) {
		Lorvitec.playSound("zombie_hurt");
		// Same retargeting rule as Turret: a bullet points the zombie at its firer, and any other
		// new attacker becomes the target.
		if(e.getDamagingBeing() != target && !e.getDamagingBeing().isType(Bullet.class)) {
			this.setTarget(e.getDamagingBeing());
		} else if(e.getDamagingBeing().isType(Bullet.class)) {
			this.setTarget(Bullet.class.cast(e.getDamagingBeing()).getFirer());
		}
	}
	
	public void onDeath() {
		// nextInt(8) yields 0 to 7. Values 1 to 5 each drop one item, and 0, 6 and 7 drop nothing,
		// so 5 deaths in 8 leave a pickup.
		int doPickup = new Random().nextInt(8);
		Item i = null;
		switch(doPickup) {
			case 1:
				i = Item.coin.createNewItem();
			break;
			case 2:
				i = Item.healthPack.createNewItem();
			break;
			case 3:
				i = Item.machine_gun.createNewItem();
			break;
			case 4:
				i = Item.pistol.createNewItem();
			break;
			case 5:
				i = Item.pwnr.createNewItem();
			break;
		}
		if(i != null) {
			i.drop(getX(), getY(), getZ());
		}
	}
	
	public void onCollideWithBeing(CollideEvent e) {
		Being b = e.getCollidingBeing();
		if(b.isSolid()) {
			// Velocity becomes the unit vector from the other being toward this zombie, pushing it
			// straight away.
			Vector2f v = new Vector2f(-(b.getX() - getX()), -(b.getZ() - getZ())).normalized();
			this.setVelocity(v);
		}
		
		if((b.isType(Player.class) || b.isType(Turret.class)) && canDealDamage) {
			// The damage is 1.35 or 2.7 with equal odds. canDealDamage then blocks further hits
			// until hardTick restores it.
			damageBeing(((new Random().nextInt(2) + 1) * 1.35f), b);
			canDealDamage = false;
		}
	}

	public void classTick() {
		if(!hasTarget()) {
			Turret closestTurret = (Turret) World.getNearestBeingOfType(this, Turret.class);
			Player closestPlayer = (Player) World.getNearestBeingOfType(this, Player.class);
			if(closestTurret != null && closestPlayer != null) {
				// On a tie the turret wins, since only a strictly closer player is chosen.
				if(distanceFrom(closestTurret) > distanceFrom(closestPlayer)) {
					setTarget(closestPlayer);
				} else {
					setTarget(closestTurret);
				}
			} else if(closestTurret != null){
				setTarget(closestTurret);
			} else if(closestPlayer != null) {
				setTarget(closestPlayer);
			}
		}
		if(hasTarget()) {
			if(!isCollidingSolid()) {
				// The velocity is the raw, unnormalized offset to the target. It is skipped while
				// the zombie touches something solid, so the push set in onCollideWithBeing is not
				// overwritten.
				setVelocity(new Vector2f(target.getX() - getX(), target.getZ() - getZ()));
			}
			// Same facing rule as Turret: acos gives 0 to 180 degrees, and the sign follows
			// whether the target's z is greater.
			setAngle(getTarget().getZ() > getZ() ? (float) Math.toDegrees(Math.acos((getTarget().getX() - getX()) / Math.hypot(getTarget().getX() - getX(), getTarget().getZ() - getZ()))) : -(float) Math.toDegrees(Math.acos((getTarget().getX() - getX()) / Math.hypot(getTarget().getX() - getX(), getTarget().getZ() - getZ()))));
		}
	}
	
	public void hardTick() {
		if(!canDealDamage) {
			damageCooldownTicks--;
			// After 20 hard ticks the zombie may hit again, and the counter is reset for the next
			// hit.
			if(damageCooldownTicks <= 0) {
				canDealDamage = true;
				damageCooldownTicks = 20;
			}
		}
	}

	public float getMaxHealth() {
		// A boss has 8 health and is 40 wide and 40 tall; other types have 4 health and are 32 by
		// 32.
		return type == BOSS ? 8 : 4;
	}

	public float getWidth() {
		return type == BOSS ? 40 : 32;
	}

	public float getHeight() {
		return type == BOSS ? 40 : 32;
	}

	public Sprite getTexture() {
		// An unknown type gets a null sprite.
		return type == NORMAL ? Sprite.zombie_1 : (type == SPRINTER ? Sprite.zombie_2 : (type == BOSS ? Sprite.zombie_boss : null));
	}

}
