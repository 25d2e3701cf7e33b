package lorvitec.src;

import java.util.ArrayList;
import java.util.Random;

public class Grenade extends Being
{
	/**
	 * Fuse length: the grenade explodes on its 15th hard tick.
	 */
	private int ticksToExplosion = 15;
	private Being thrower;
	
	public Grenade(int id, Being thrower) 
	{
		super(id);
		setSpeed(0.3f);
		this.thrower = thrower;
	}
	
	/**
	 * Causes the grenade to fire in the specified direction
	 * @param v The direction to fire in
	 * @param x The x to spawn the grenade at
	 * @param y The y to spawn the grenade at
	 * @param z The z to spawn the grenade at
	 */
	public void fire(Vector2f v, float x, float y, float z)
	{
		World.addBeing(this, x, y, z);
		setVelocity(v);
	}
	
	/**
	 * Gets the being that threw the grenade
	 * @return The being that threw the grenade
	 */
	public Being getThrower()
	{
		return thrower;
	}
	
	/**
	 * Event method that is fired when the grenade collides with a being
	 * @param e The event
	 */
	@Override
	public void onCollideWithBeing(CollideEvent e)
	{
		Being b = e.getCollidingBeing();
		// Bounces off any non-invincible being other than the thrower and slows to speed 0.1.
		if(b != thrower && !b.isInvincible)
		{
			setSpeed(0.1f);
			// The new velocity is the reverse of the vector to the other being's centre. For
			// example, a target 10 to the right sends the grenade 10 to the left.
			setVelocity(new Vector2f(-(b.getCenterX() - getCenterX()), -(b.getCenterZ() - getCenterZ())));
		}
	}
	
	@Override
	public void onStopCollideBeing(CollideEvent e)
	{

	}
	
	/**
	 * Gets called when the grenade explodes
	 */
	public void explode()
	{
		//Make sure it is still being rendered
		if(isOnRender())
		{
			//Destroy the grenade
			Lorvitec.playSound("explosion");
			destroy();
			new ExplosionBlock((new Random().nextInt(2) == 1)? Sprite.explosion_1 : Sprite.explosion_2, getCenterX(), getCenterZ()).addToRender();
			// Damage falls off as 5 / distance, e.g. 2.5 at distance 2 and 1.25 at distance 4.
			ArrayList<Being> toDamage = World.getNearbyBeings(this, 4);
			for(int i = 0; i < toDamage.size(); i++)
			{
				Being b = toDamage.get(i);
				if(!b.isInvincible)
					toDamage.get(i).damage((5 / distanceFrom(b)), this);
			}
		}
	}

	@Override
	public void classTick()
	{
			//Makes sure that it doesn't go off screen
			if(getCenterX() > Screen.getWidth() || getCenterX() < 0 || getCenterZ() > Screen.getHeight() || getCenterZ() < 0)
				destroy();
	}	
	
	@Override
	public void hardTick()
	{
		// Once the fuse reaches zero, explode runs on every hard tick; its isOnRender check limits
		// it to one blast.
		ticksToExplosion--;
		if(ticksToExplosion <= 0) //Boom
			explode();
	}
	
	@Override
	public float getMaxHealth()
	{
		return 0.1f;
	}

	@Override
	public float getWidth()
	{
		return 16;
	}

	@Override
	public float getHeight()
	{
		return 16;
	}

	@Override
	public Sprite getTexture()
	{
		return Sprite.grenade;
	}
}
