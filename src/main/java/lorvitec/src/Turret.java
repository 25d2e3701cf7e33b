/*
 * Stationary gun that picks a zombie within distance 8, turns to face it and fires bullets at it
 * from a 50-round magazine, spinning while idle. classTick drives targeting and firing, and
 * Render.notifyAfter callbacks clear the shot flag after fireDelay and refill the magazine after a
 * reload pause. hardTick only rotates the turret while it has no live target. onDamage can switch
 * the target to whoever hurt the turret, but classTick drops any target beyond range 8 on its next
 * run. render draws a shadow, the rotated gun and a health bar, and onDeath leaves a broken-turret
 * block behind.
 */
package lorvitec.src;

import java.util.ArrayList;
import java.util.Iterator;

import org.lwjgl.opengl.GL11;

public class Turret extends Being {

	public Turret(int id) {
		super(id);
	}

	private final float width = 32, height = 32;
	
	/**
	 * A target counts only while its health is above 0; both hasTarget and isTargetInRange check
	 * this.
	 */
	private Being target;
	
	private final int fireDelay = 6;
	private final int magazineSize = 50;
	/**
	 * Starts full, drops by one per shot, and is restored only by the delayed reload callback in
	 * classTick.
	 */
	private int bullets = magazineSize;
	
	/**
	 * Set when a shot is fired and cleared by the fireDelay callback, which limits firing to one
	 * shot per that delay.
	 */
	private boolean shot = false;

	private Sprite healthTexGood = new Sprite(Color.GREEN),
			healthTexOkay = new Sprite(Color.YELLOW),
			healthTexBad = new Sprite(Color.RED),
			healthTexBackground = new Sprite(Color.BLACK);

	public void render() {
		if(Settings.getShadowsEnabled()) {
			GL11.glPushMatrix();
			{
				GL11.glLoadIdentity();
				GL11.glTranslatef(getCenterX() - (getWidth() + 8) / 2, getCenterZ() - (getHeight() + 8) / 2, 0);
				Sprite.shadow.genTexture();
				GL11.glBegin(GL11.GL_QUADS);
				{
					GL11.glTexCoord2f(0, 0);
					GL11.glVertex2f(0, 0);
					GL11.glTexCoord2f(0, 1);
					GL11.glVertex2f(0, getHeight() + 4);
					GL11.glTexCoord2f(1, 1);
					GL11.glVertex2f(getWidth() + 4, getHeight() + 4);
					GL11.glTexCoord2f(1, 0);
					GL11.glVertex2f(getWidth() + 4, 0);
				}
				GL11.glEnd();
			}
			GL11.glPopMatrix();
		}
		
		GL11.glPushMatrix();
		{
			GL11.glLoadIdentity();
			GL11.glTranslatef(getCenterX(), getCenterZ(), 0);
			// The gun rotates about the turret's center: move to the center, turn by the aim angle
			// plus 180, then shift back by half the 32-pixel quad so it stays centered.
			GL11.glRotatef(getAngle() + 180f, 0, 0, 1);
			GL11.glTranslatef(-(32 / 2), -(32 / 2), 0);
			
			Sprite.turret_gun.genTexture();
			GL11.glBegin(GL11.GL_QUADS);
			{
				GL11.glTexCoord2f(0, 0);
				GL11.glVertex2f(0, 0);
				GL11.glTexCoord2f(0, 1);
				GL11.glVertex2f(0, 32);
				GL11.glTexCoord2f(1, 1);
				GL11.glVertex2f(32, 32);
				GL11.glTexCoord2f(1, 0);
				GL11.glVertex2f(32, 0);
			}
			GL11.glEnd();
		}
		GL11.glPopMatrix();
		
		/* Health bar render stuff */
		
		GL11.glPushMatrix();
		{
			GL11.glLoadIdentity();
			GL11.glTranslatef(getCenterX() - (32 / 2) - 1, getCenterZ() - 25, 0);
			
			healthTexBackground.genTexture();
			GL11.glBegin(GL11.GL_QUADS);
			{
				GL11.glTexCoord2f(0, 0);
				GL11.glVertex2f(0, 0);
				GL11.glTexCoord2f(0, 1);
				GL11.glVertex2f(0, 6);
				GL11.glTexCoord2f(1, 1);
				GL11.glVertex2f(34, 6);
				GL11.glTexCoord2f(1, 0);
				GL11.glVertex2f(34, 0);
			}
			GL11.glEnd();
		}
		GL11.glPopMatrix();

		GL11.glPushMatrix();
		{
			GL11.glLoadIdentity();
			GL11.glTranslatef(getCenterX() - (32 / 2), getCenterZ() - 24, 0);

			// Colour thresholds use absolute health: 32 or more is green, 16 up to 32 is yellow,
			// and below that is red. With a max of 48, a turret at 20 shows yellow.
			Sprite stuff = getHealth() >= 32 ? healthTexGood : ((getHealth() >= 16) ? healthTexOkay : healthTexBad);
			stuff.genTexture();
			GL11.glBegin(GL11.GL_QUADS);
			{
				GL11.glTexCoord2f(0, 0);
				GL11.glVertex2f(0, 0);
				GL11.glTexCoord2f(0, 1);
				GL11.glVertex2f(0, 4);
				// The fill fraction is health over max health as a float, floored at 0. At 24 of
				// 48, both the bar and its texture coordinate are cut at 0.5, so 16 of the 32
				// pixels are drawn.
				GL11.glTexCoord2f(getHealth() / getMaxHealth() > 0 ? getHealth() / getMaxHealth() : 0, 1);
				GL11.glVertex2f((getHealth() / getMaxHealth() > 0 ? getHealth() / getMaxHealth() : 0) * 32, 4);
				GL11.glTexCoord2f(getHealth() / getMaxHealth() > 0 ? getHealth() / getMaxHealth() : 0, 0);
				GL11.glVertex2f((getHealth() / getMaxHealth() > 0 ? getHealth() / getMaxHealth() : 0) * 32, 0);
			}
			GL11.glEnd();
		}
		GL11.glPopMatrix();
	}
	
	public boolean hasTarget() {
		if(target != null && target.getHealth() > 0) {
			return true;
		}
		return false;
	}
	
	public void setTarget(Being b) {
		if(target != b) {
			this.target = b;
		}
	}
	
	public Being getTarget() {
		return target;
	}
	
	public boolean isTargetInRange() {
		if(hasTarget()) {
			if(distanceFrom(target) <= 8) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	public void onDamage(DamageEvent e) {
		// A bullet redirects the turret to the being that fired it. Any other attacker becomes the
		// target unless it already is, so a non-zombie attacker can be chosen.
		if(e.getDamagingBeing() != target && !e.getDamagingBeing().isType(Bullet.class)) {
			this.setTarget(e.getDamagingBeing());
		} else if(e.getDamagingBeing().isType(Bullet.class)) {
			this.setTarget(Bullet.class.cast(e.getDamagingBeing()).getFirer());
		}
	}
	
	public void onDeath() {
		World.addBlock(Block.BROKEN_TURRET, getX(), getZ());
	}
	
	public int getBulletsInMagazine() {
		return bullets;
	}
	
	public int getMagazineSize() {
		return magazineSize;
	}

	public void classTick() {
		
		if(!hasTarget()) {
			// Only the first zombie in the returned list is taken, not the nearest one.
			ArrayList<Being> nearbyBeings = World.getNearbyBeings(this, 8);
			for(Being b : nearbyBeings) {
				if(b.isType(Zombie.class)) {
					setTarget(b);
					break;
				}
			}
		}
		
		if(hasTarget() && isTargetInRange()) {
			// acos of dx over the distance gives an angle from 0 to 180 degrees, and the z
			// comparison picks its sign. A target straight along +z gives 90, and one along -z
			// gives -90.
			setAngle(getTarget().getZ() > getZ() ? (float) Math.toDegrees(Math.acos((getTarget().getX() - getX()) / Math.hypot(getTarget().getX() - getX(), getTarget().getZ() - getZ()))) : -(float) Math.toDegrees(Math.acos((getTarget().getX() - getX()) / Math.hypot(getTarget().getX() - getX(), getTarget().getZ() - getZ()))));
		} 
		
		// Dead targets are cleared here too, since isTargetInRange checks hasTarget first.
		if(!isTargetInRange()) {
			setTarget(null);
		}
		
		if(isTargetInRange() && !shot && bullets > 0) {
			this.shot = true;
			Lorvitec.playSound("gunshot");
			Bullet b = new Bullet(1.25f, World.generateID(), this);
			Vector2f v = new Vector2f(target.getCenterX() - getCenterX(), target.getCenterZ() - getCenterZ()).normalized();
			b.fire(v, getCenterX(), getY(), getCenterZ());
			bullets--;
			
			// Reload: 60 after the last shot the cock sound plays, and 20 later the magazine
			// refills, but only if the turret is still on render when the first callback runs.
			if(bullets <= 0) {
				Render.notifyAfter(60, new NotificationEvent() {
					public void onNotify() {
						if(!isOnRender()) {
							return;
						}
						Lorvitec.playSound("gun_cock");
						Render.notifyAfter(20, new NotificationEvent() {
							public void onNotify() {
								bullets = magazineSize;
							}
						});
					}
				});
			}
			
			Render.notifyAfter(fireDelay, new NotificationEvent() {
				public void onNotify() {
					shot = false;
				}
			});
		}
	}

	public void hardTick() {
		if(!hasTarget()) {
			// Idle sweep of 2 degrees per hard tick.
			setAngle(getAngle() + 2);
		}
	}

	public float getMaxHealth() {
		return 48;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public Sprite getTexture() {
		return Sprite.turret_base;
	}
	
}
