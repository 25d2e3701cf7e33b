package lorvitec.src;

import java.util.ArrayList;
import java.util.HashMap;

import org.lwjgl.opengl.GL11;

public abstract class Being extends Visible {

	private float	health;
	private float	speed			= 0;
	private float	angle			= 270;		// some beings may not render this
	private float	x, y, z;

	private final int		id;

	private int				redShift		= 255;
	private int				greenShift		= 255;
	private int				blueShift		= 255;

	protected Being						lastDamageCausedBy;
	protected ArrayList<Being>			lastBeingsCollidedWith					= new ArrayList<Being>();
	protected ArrayList<Being>			toBeRemovedFromLastBeingsCollidedWith	= new ArrayList<Being>();
	protected ArrayList<Block>			lastBlocksCollidedWith					= new ArrayList<Block>();
	protected ArrayList<Block>			toBeRemovedFromLastBlocksCollidedWith	= new ArrayList<Block>();
	protected HashMap<String, String>	metadata								= new HashMap<String, String>();
	protected boolean					isInvincible							= false;
	private Vector2f					velocity;

	private final Being					thisBeing								= this;

	public Being(int id) {
		this.id = id;
	}

	/**
	 * 
	 * tag the being with some metadata
	 * 
	 * 
	 * @param uniqueKey
	 *            a key that is only used once per being.
	 * @param value
	 *            the value to be associated to the key
	 * @return whether the metadata was added successfully or not.
	 */
	public boolean addMetaData(String uniqueKey, String value) {
		if (this.containsMetaData(uniqueKey))
			return false;

		metadata.put(uniqueKey, value);
		onMetaDataChanged();
		// The event hands out the live map, so listeners see later changes too. A duplicate key
		// returns false above and fires nothing.
		Lorvitec.getEventListener().fireEvent(new Event() {
			public EventType getEventType() {
				return EventType.METADATA_CHANGED;
			}

			public HashMap<String, String> getMetaData() {
				return metadata;
			}
		});
		return true;
	}

	/**
	 * appends metadata.
	 * 
	 * Used to store lists of information, where the key is the only identifier and the value is a list for that identifier. Values can be added individually to that list.
	 * 
	 * @param uniqueKey
	 *            the key whose comma-separated list is extended
	 * @param valueToAppend
	 *            the value added to the end of the list
	 */
	public void appendMetaData(String uniqueKey, String valueToAppend) {
		// Builds a comma-separated list. Example: "a" then appending "b" stores "a,b". An absent
		// key is created with just the appended value.
		String currentValue = "";
		if (containsMetaData(uniqueKey))
			currentValue = getMetaDataValue(uniqueKey) + ",";
		currentValue = currentValue.concat(valueToAppend);

		metadata.put(uniqueKey, currentValue);
		onMetaDataChanged();

		Lorvitec.getEventListener().fireEvent(new Event() {
			public EventType getEventType() {
				return EventType.METADATA_CHANGED;
			}

			public HashMap<String, String> getMetaData() {
				return metadata;
			}
		});
	}

	/**
	 * replaces metadata. if uniqueKey exists, value is replaced. otherwise,
	 * nothing happens.
	 * 
	 * @param uniqueKey
	 *            the key to edit
	 * @param value
	 *            the replacement value
	 * @return whether the metadata was replaced successfully or not.
	 */
	public boolean replaceMetaData(String uniqueKey, String value) {
		if (!this.containsMetaData(uniqueKey))
			return false;
		metadata.put(uniqueKey, value);
		onMetaDataChanged();
		Lorvitec.getEventListener().fireEvent(new Event() {
			public EventType getEventType() {
				return EventType.METADATA_CHANGED;
			}

			public HashMap<String, String> getMetaData() {
				return metadata;
			}
		});
		return true;
	}

	/**
	 * removes metadata. if key exists, it is removed. otherwise, nothing
	 * happens
	 * 
	 * @param uniqueKey
	 *            the key to remove
	 * 
	 */
	public void removeMetaData(String uniqueKey) {
		// The change hook and event fire even when the key was absent.
		metadata.remove(uniqueKey);
		onMetaDataChanged();
		Lorvitec.getEventListener().fireEvent(new Event() {
			public EventType getEventType() {
				return EventType.METADATA_CHANGED;
			}

			public HashMap<String, String> getMetaData() {
				return metadata;
			}
		});
	}

	/**
	 * called when metadata is changed
	 */
	public void onMetaDataChanged() {

	}

	/**
	 * returns the value of piece of metadata. returns null if the key does not
	 * exist.
	 * 
	 * @param uniqueKey
	 * @return
	 */
	public String getMetaDataValue(String uniqueKey) {
		return metadata.get(uniqueKey);
	}

	/**
	 * returns the metadata
	 * 
	 * @return
	 */
	public HashMap<String, String> getMetaData() {
		return metadata;
	}

	/**
	 * returns whether the unique key exists in the metadata
	 * 
	 * @param uniqueKey
	 * @return
	 */
	public boolean containsMetaData(String uniqueKey) {
		// Tests key presence, so a key mapped to null still counts.
		return metadata.keySet().contains(uniqueKey);
	}

	public abstract float getMaxHealth();

	public float getSpeed() {
		return speed;
	}

	public abstract Sprite getTexture();

	/**
	 * Stored health may go below zero. Callers always see at least 0.
	 */
	public final float getHealth() {
		if (health < 0)
			return 0;
		else
			return health;
	}

	public Vector2f getDirectionVector() {
		// A unit vector. Example: angle 0 gives (1, 0).
		return new Vector2f((float) Math.cos(Math.toRadians(getAngle())), (float) Math.sin(Math.toRadians(getAngle())));
	}

	/**
	 * 
	 * sets the velocity vector used to determine motion. the length of this vector does not matter. only the direction matters.
	 * 
	 * the vector is automatically normalized to length 1. a vector with a NaN component clears the velocity.
	 * 
	 * @param v
	 *            the vector to set to.
	 */
	public void setVelocity(Vector2f v) {
		// A null vector passes straight through and clears the velocity. A NaN component also
		// clears it. Anything else is stored normalized.
		if (v != null)
			if (!Float.isNaN(v.getX()) && !Float.isNaN(v.getZ()))
				velocity = v.normalized();
			else
				velocity = null;
		else
			velocity = v;
	}

	public Vector2f getVelocity() {
		return velocity;
	}

	public int getId() {
		return id;
	}

	/**
	 * sets the speed at which the being travels.
	 * 
	 * The unit for this is arbitrary as the speed is multiplied by delta.
	 * 
	 * @param newSpeed
	 */
	public void setSpeed(float newSpeed) {
		this.speed = newSpeed;
	}

	/**
	 * alter the angle,(the direction in which the being's vector points) 90 degrees makes the being look upward
	 * 
	 * @param newAngle
	 *            the new angle, in degrees
	 */
	public void setAngle(float newAngle) {
		this.angle = newAngle;
	}

	/**
	 * returns the angle of this being, (the direction in which the being's
	 * vector points) 90 degrees makes the being look upward
	 * 
	 * @return the angle, in degrees.
	 */
	public float getAngle() {
		return angle;
	}

	public void setInvincibilityState(boolean state) {
		isInvincible = state;
	}

	/**
	 * if the being has traveled out of the bounds that are allowed for rendering.
	 * 
	 */
	public boolean isOutOfRenderBounds() {
		// Tests the center plus the full width and height against the screen. 64 pixels are kept
		// clear at low Z and 96 at high Z.
		return this.getCenterX() <= 0 || this.getCenterX() + this.getWidth() >= Screen.getWidth() || this.getCenterZ() <= 64 || this.getCenterZ() + this.getHeight() >= Screen.getHeight() - 96;
	}

	public void damageBeing(final float amount, final Being beingToDamage) {
		// Math.abs means a negative amount still damages and never heals. The event reports the
		// same absolute value.
		beingToDamage.damage(Math.abs(amount), thisBeing);

		Lorvitec.getEventListener().fireEvent(new Event() {

			public EventType getEventType() {
				return EventType.BEING_DAMAGE_OTHER_BEING;
			}

			public Being getBeing() {
				return thisBeing;
			}

			public Being getAffectedBeing() {
				return beingToDamage;
			}

			public float howMuch() {
				return Math.abs(amount);
			}
		});
	}

	public void resetColorShifts() {
		this.setRedShift(255);
		this.setGreenShift(255);
		this.setBlueShift(255);
	}

	@Override
	public final void tick() {
		// Arcade confinement: if the center leaves the field inset by half the width, the being is
		// steered back. Width is used for both axes. Bullets, grenades and beings with no velocity
		// are left alone.
		if (Game.getGameMode() == Game.ARCADE && !(getCenterX() > getWidth() / 2.0f && getCenterX() < Screen.getWidth() - getWidth() / 2.0f && getCenterZ() > getWidth() / 2.0f && getCenterZ() < Screen.getHeight() - getWidth() / 2.0f) && !isType(Bullet.class) && !isType(Grenade.class) && getVelocity() != null) { // If the creature is
																																																																														// trying to leave the arcade
																																																																														// field. bullets do
																																																																														// their own thing

			if (!(getCenterX() >= Screen.getWidth() - getWidth() / 2.0f) && !(getCenterZ() >= Screen.getHeight() - getWidth() / 2.0f)) {
				// When not past the right or bottom edge, the being steers toward the corner at
				// (screen width, screen height). Example on an 800x600 screen: center (10, 300)
				// gives direction (790, 300), normalized. Otherwise it steers toward the origin.
				Vector2f v1 = new Vector2f(Screen.getWidth() - getCenterX(), Screen.getHeight() - getCenterZ());
				v1 = v1.normalized();
				setVelocity(v1);
			} else {
				Vector2f v1 = new Vector2f(-getCenterX(), -getCenterZ());
				setVelocity(v1.normalized());
			}

		}

		if (getVelocity() != null) {
			// Velocity has unit length, so each tick moves by delta times speed. Example: velocity
			// (1, 0), delta 16, speed 0.1 moves x by 1.6.
			setX((float) (getX() + getVelocity().getX() * Render.getDelta() * getSpeed()));
			setZ((float) (getZ() + getVelocity().getZ() * Render.getDelta() * getSpeed()));
		}

		// Death is checked after movement. getHealth clamps to 0, so any non-positive health
		// triggers it.
		if (getHealth() <= 0.0f) {
			Level.alertDeath(this);
			onDeath();
			this.destroy();
			Lorvitec.getEventListener().fireEvent(new Event() {
				public EventType getEventType() {
					return EventType.BEING_KILLED;
				}

				public Being getBeing() {
					return thisBeing;
				}
			});

		}

		if (isCollidingWithBeing()) {
			for (final Being b : World.getCollidingBeings(this)) {
				// Each being is remembered once, but onCollideWithBeing and the event fire on
				// every tick the overlap lasts, not only on first contact.
				if (!lastBeingsCollidedWith.contains(b))
					lastBeingsCollidedWith.add(b);

				this.onCollideWithBeing(new CollideEvent(this, b, getCenterX(), getCenterZ()));
				Lorvitec.getEventListener().fireEvent(new Event() {

					public EventType getEventType() {
						return EventType.BEING_COLLIDE;
					}

					public Being getBeing() {
						return thisBeing;
					}

					public Being getAffectedBeing() {
						return b;
					}
				});

			}
		}

		if (isCollidingWithBlock()) {
			for (final Block b : World.getCollidingBlocks(this)) {
				if (!lastBlocksCollidedWith.contains(b))
					lastBlocksCollidedWith.add(b);

				this.onCollideWithBlock(new CollideEvent(this, b, getCenterX(), getCenterZ()));
				Lorvitec.getEventListener().fireEvent(new Event() {

					public EventType getEventType() {
						return EventType.BEING_COLLIDE;
					}

					public Being getBeing() {
						return thisBeing;
					}

					public Block getBlock() {
						return b;
					}
				});

			}

		}

		// A contact ends when a remembered being is no longer in the world's colliding set.
		// Because the end events fire here, after the collide loops, a being that separated this
		// tick gets its stop event in the same tick.
		for (final Being b : lastBeingsCollidedWith) {
			if (!World.getCollidingBeings(this).contains(b)) {
				onStopCollideBeing(new CollideEvent(thisBeing, b, b.getCenterX(), b.getCenterZ()));
				Lorvitec.getEventListener().fireEvent(new Event() {
					public EventType getEventType() {
						return EventType.BEING_STOP_COLLIDE;
					}

					public Being getBeing() {
						return thisBeing;
					}

					public Being getAffectedBeing() {
						return b;
					}
				});

				toBeRemovedFromLastBeingsCollidedWith.add(b);

			}
		}

		for (final Block b : lastBlocksCollidedWith) {
			if (!World.getCollidingBlocks(this).contains(b)) {
				onStopCollideBlock(new CollideEvent(thisBeing, b, b.getCenterX(), b.getCenterZ()));
				Lorvitec.getEventListener().fireEvent(new Event() {
					public EventType getEventType() {
						return EventType.BEING_STOP_COLLIDE;
					}

					public Being getBeing() {
						return thisBeing;
					}

					public Block getBlock() {
						return b;
					}
				});

				toBeRemovedFromLastBlocksCollidedWith.add(b);

			}
		}

		// Removal is deferred to here because removing from lastBeingsCollidedWith while the loops
		// above iterate it would throw ConcurrentModificationException. Both pending lists are
		// cleared so nothing carries into the next tick.
		for (Being b : toBeRemovedFromLastBeingsCollidedWith) {
			lastBeingsCollidedWith.remove(b);
		}
		toBeRemovedFromLastBeingsCollidedWith.clear();

		for (Block b : toBeRemovedFromLastBlocksCollidedWith)
			lastBlocksCollidedWith.remove(b);

		toBeRemovedFromLastBlocksCollidedWith.clear();

		this.classTick();
	}

	/**
	 * returns the ArrayList of beings that this being last collided with.
	 * 
	 * @return
	 */
	public ArrayList<Being> getBeingLastCollidedWith() {
		return lastBeingsCollidedWith;
	}

	/**
	 * returns the ArrayList of blocks that this being last collided with.
	 * 
	 * @return
	 */
	public ArrayList<Block> getBlocksLastCollidedWith() {
		return lastBlocksCollidedWith;
	}

	/**
	 * Defines whether the being is solid. if the being is solid, it will be
	 * unable to move into another being or block if that being is also solid, and causes the being to be "bumped" if this is true for both the being making contact and the being that is contacted.
	 * 
	 * 
	 * @return whether the being is solid.
	 */
	public boolean isSolid() {
		return true;
	}

	/**
	 * called when this being collides with another being
	 */
	public void onCollideWithBeing(CollideEvent e) {
		final Being b = e.getCollidingBeing();
		if (b.isSolid() && this.isSolid()) {

			// The new direction points from the other being's center toward this one, which pushes
			// this being away. It applies only when both are solid.
			Vector2f v1 = new Vector2f(-(b.getCenterX() - getCenterX()), -(b.getCenterZ() - getCenterZ()));

			this.setVelocity(v1.normalized());

		}

	}

	/**
	 * called when this being collides with a block
	 */
	public void onCollideWithBlock(CollideEvent e) {
		final Block b = e.getCollidingBlock();
		if (b.isSolid() && this.isSolid()) {

			Vector2f v1 = new Vector2f(-(b.getCenterX() - getCenterX()), -(b.getCenterZ() - getCenterZ())).normalized();
			this.setVelocity(v1);
		}
		// The block is told of every contact, whether or not either side is solid.
		b.onCollideWithBeing(e);
	}

	/**
	 * called when this being stops colliding with another being. Will only be called for beings that it previously collided with. (contained in the 'lastBeingsCollidedWith' Array)
	 */
	public void onStopCollideBeing(CollideEvent e) {
		final Being b = e.getCollidingBeing();
		// Ending contact with a solid neighbour clears the velocity, so a bumped being stops
		// rather than drifting.
		if (b.isSolid() && this.isSolid())
			this.setVelocity(null);
	}

	/**
	 * called when this being stops colliding with a block. Will only be called for blocks contained in the 'lastBlocksCollidedWith' Array.
	 */
	public void onStopCollideBlock(CollideEvent e) {
		final Block b = e.getCollidingBlock();
		if (b.isSolid() && this.isSolid())
			this.setVelocity(null);
	}

	/**
	 * Called in tick().
	 */
	public abstract void classTick();

	public boolean isCollidingWithBeing() {
		return !World.getCollidingBeings(this).isEmpty();
	}

	public boolean isCollidingWithBlock() {
		return !World.getCollidingBlocks(this).isEmpty();
	}

	public boolean isCollidingSolid() {
		if (this.isCollidingWithBeing()) {
			for (Being b : World.getCollidingBeings(this)) {
				if (b.isSolid())
					return true;
			}
		}

		if (this.isCollidingWithBlock()) {
			for (Block b : World.getCollidingBlocks(this)) {
				if (b.isSolid())
					return true;
			}
		}

		return false;
	}

	public boolean isType(Class<? extends Being> c) {
		try {
			// Class.cast throws ClassCastException for a non-instance. Subclasses of c therefore
			// count as that type.
			c.cast(this);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 
	 * Returns the distance between the center of this being and the specified
	 * other being.
	 * 
	 * Distance is calculated in range units (1 range unit = 32 pixels)
	 * 
	 * 
	 * @param b
	 * @return the distance in range units.
	 */
	public float distanceFrom(Being b) {
		// 32 pixels make one range unit. Example: centers 64 pixels apart give 2.0.
		return (float) Math.sqrt(Math.abs(Math.pow((b.getCenterX() - this.getCenterX()), 2) + Math.pow((b.getCenterZ() - this.getCenterZ()), 2))) / 32f;
	}

	public float distanceFrom(Block b) {
		return (float) Math.sqrt(Math.abs(Math.pow((b.getCenterX() - this.getCenterX()), 2) + Math.pow((b.getCenterZ() - this.getCenterZ()), 2))) / 32f;
	}

	public void damage(final float amount, final Being damageFrom) {
		// An invincible being gets no health change, no knockback, no event and no onDamage call.
		if (!isInvincible) {
			setHealth(getHealth() - amount);

			lastDamageCausedBy = damageFrom;

			// Knockback moves this being 1/20 of a unit directly away from damageFrom's center.
			// damageFrom is dereferenced, so it must not be null.
			Vector2f v = new Vector2f(damageFrom.getCenterX() - this.getCenterX(), damageFrom.getCenterZ() - this.getCenterZ()).normalized();

			x -= v.getX() / 20.0f;
			z -= v.getZ() / 20.0f;

			setX(x);
			setZ(z);

			Lorvitec.getEventListener().fireEvent(new Event() {
				public EventType getEventType() {
					return EventType.BEING_DAMAGE;
				}

				public Being getBeing() {
					return thisBeing;
				}

				public Being getAffectedBeing() {
					return damageFrom;
				}

				public float howMuch() {
					return amount;
				}
			});

			onDamage(new DamageEvent(this, damageFrom, amount));
		}
	}

	public void onDamage(DamageEvent e) {

	}

	public Being getLastDamageSource() {
		return lastDamageCausedBy;
	}

	public float getX() {
		return x;
	}

	public float getCenterX() {
		return x + getWidth() / 2.0f;
	}

	public float getCenterZ() {
		return z + getHeight() / 2.0f;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getZ() {
		return z;
	}

	public void setZ(float z) {
		this.z = z;
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * Final so every removal first ends each remembered contact with its stop callback and event.
	 * The lists are then emptied before the being leaves the world.
	 */
	public final void destroy() {
		for (final Being b : lastBeingsCollidedWith) {
			onStopCollideBeing(new CollideEvent(thisBeing, b, b.getCenterX(), b.getCenterZ()));
			Lorvitec.getEventListener().fireEvent(new Event() {
				public EventType getEventType() {
					return EventType.BEING_STOP_COLLIDE;
				}

				public Being getBeing() {
					return thisBeing;
				}

				public Being getAffectedBeing() {
					return b;
				}
			});
		}

		for (final Block b : lastBlocksCollidedWith) {
			onStopCollideBlock(new CollideEvent(thisBeing, b, b.getCenterX(), b.getCenterZ()));
			Lorvitec.getEventListener().fireEvent(new Event() {
				public EventType getEventType() {
					return EventType.BEING_STOP_COLLIDE;
				}

				public Being getBeing() {
					return thisBeing;
				}

				public Block getBlock() {
					return b;
				}
			});
		}

		lastBeingsCollidedWith.clear();
		lastBlocksCollidedWith.clear();
		toBeRemovedFromLastBeingsCollidedWith.clear();
		toBeRemovedFromLastBlocksCollidedWith.clear();

		World.remove(this);
	}

	public void setHealth(float newHealth) {
		this.health = newHealth;
	}

	public void onDeath() {
		// destroy, called right after this in tick, also removes the being from the world.
		World.remove(this);
	}

	public boolean isTransparent() {
		return false;
	}

	public void render() {

		if (!isTransparent() && Settings.getShadowsEnabled()) {
			GL11.glPushMatrix(); // renders the shadow
			GL11.glLoadIdentity(); // reset the model-view matrix

			// Shadow example for width 32: the quad starts 20 left of center and is 36 wide. The
			// shadow is not rotated.
			GL11.glTranslatef(getCenterX() - (getWidth() + 8) / 2f, getCenterZ() - (getHeight() + 8) / 2f, 0); // beings
																												// have
																												// their
																												// own
																												// center
			Sprite.shadow.genTexture();

			GL11.glBegin(GL11.GL_QUADS);

			// Bottom Left Of The Texture and Quad
			GL11.glTexCoord2f(0, 0);
			GL11.glVertex2f(0, 0);
			// Top Left Of The Texture and Quad
			GL11.glTexCoord2f(0, 1);
			GL11.glVertex2f(0, getHeight() + 4);
			// Top Right Of The Texture and Quad
			GL11.glTexCoord2f(1, 1);
			GL11.glVertex2f(getWidth() + 4, getHeight() + 4);
			// Bottom Right Of The Texture and Quad
			GL11.glTexCoord2f(1, 0);
			GL11.glVertex2f(getWidth() + 4, 0);
			GL11.glEnd();
			GL11.glPopMatrix();
		}

		GL11.glPushMatrix(); // renders the actual Sprite
		GL11.glLoadIdentity(); // reset the model-view matrix

		// Translating to the center, rotating, then translating back by half the size makes the
		// sprite turn about its own center.
		GL11.glTranslatef(getCenterX(), getCenterZ(), 0); // beings have their
															// own center

		GL11.glRotatef(angle, 0f, 0f, 1f);

		GL11.glTranslatef(-getWidth() / 2f, -getHeight() / 2f, 0);

		// Shifts run from 0 to 255, and glColor3f takes 0 to 1.
		GL11.glColor3f(this.getRedShift() / 255f, this.getGreenShift() / 255f, this.getBlueShift() / 255f);
		getTexture().genTexture();
		GL11.glBegin(GL11.GL_QUADS);

		// Bottom Left Of The Texture and Quad
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(0, 0);
		// Top Left Of The Texture and Quad
		GL11.glTexCoord2f(0, 1);
		GL11.glVertex2f(0, getHeight());
		// Top Right Of The Texture and Quad
		GL11.glTexCoord2f(1, 1);
		GL11.glVertex2f(getWidth(), getHeight());
		// Bottom Right Of The Texture and Quad
		GL11.glTexCoord2f(1, 0);
		GL11.glVertex2f(getWidth(), 0);
		// Restores the colour so later draws are not tinted by this being's shifts.
		GL11.glColor3f(255, 255, 255);
		GL11.glEnd();
		GL11.glPopMatrix();
	}

	public final int getRedShift() {
		return redShift;
	}

	public final int getGreenShift() {
		return greenShift;
	}

	public final int getBlueShift() {
		return blueShift;
	}

	public final void setRedShift(int shift) {
		this.redShift = shift;
	}

	public final void setGreenShift(int shift) {
		this.greenShift = shift;
	}

	public final void setBlueShift(int shift) {
		this.blueShift = shift;
	}

	public abstract void hardTick();

}
