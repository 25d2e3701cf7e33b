/*
 * A projectile being that fire places in the world and sends along a normalized direction at speed
 * 1.6. Hitting any being but its firer damages it unless invincible, then destroys the bullet.
 */
package lorvitec.src;

public class Bullet extends Being {

	private float	damage;
	private Being	firer;

	public Bullet(float damage, int id, Being firer) {
		super(id);
		this.firer = firer;
		this.damage = damage;
		this.setSpeed(1.6f);
	}

	public Being getFirer() {
		return firer;
	}

	public void fire(Vector2f v, float x, float y, float z) {
		World.addBeing(this, x, y, z);
		this.setVelocity(v);
		this.setAngle(firer.getAngle() + 180);

	}

	public void onCollideWithBeing(CollideEvent e) {
		final Being b = e.getCollidingBeing();
		if (b != firer && !b.isInvincible) {
			damageBeing(damage, b);
		}

		// Invincible targets still stop the bullet; only its own firer is passed through.
		if (b != firer) {
			this.destroy();
		}

	}

	/**
	 * Left empty so the base version never clears this bullet's velocity after a contact ends.
	 */
	public void onStopCollideBeing(CollideEvent e) {

	}

	@Override
	public void classTick() {
		if (this.getCenterX() > Screen.getWidth() || this.getCenterX() < 0 || this.getCenterZ() > Screen.getHeight() || this.getCenterZ() < 0)
			destroy();

	}

	public float getMaxHealth() {
		return 1.0f;
	}

	@Override
	public float getWidth() {
		return 8.0f;
	}

	@Override
	public float getHeight() {
		return 8.0f;
	}

	@Override
	public Sprite getTexture() {
		return Sprite.bullet;
	}

	@Override
	public void hardTick() {

	}

	public boolean isTransparent() {
		return true;
	}

}
