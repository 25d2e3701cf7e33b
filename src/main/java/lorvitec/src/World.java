/*
 * Static helpers over Render's object list: placing beings and blocks, searching by distance,
 * collision, position, type or ID, and bulk removal. None of them keeps state of its own. Every
 * query rebuilds its answer from Render.getObjectsOfType or Render.getEntities, so results reflect
 * only what is on render at call time.
 */
package lorvitec.src;

import java.util.ArrayList;
import java.util.Random;

public class World {
	
	/**
	 * A null being is ignored. Non-player beings are reset to full health, while a player keeps
	 * its current health. After the being joins Render, a BEING_SPAWNED event carrying it is
	 * fired.
	 */
	public static void addBeing(Being b, float x, float y, float z) {
		if(b != null) {
			b.setX(x);
			b.setY(y);
			b.setZ(z);
			if(!b.isType(Player.class)) {
				b.setHealth(b.getMaxHealth());
			}
			b.addToRender();
			Lorvitec.getEventListener().fireEvent(new Event() {
				
				public EventType getEventType() {
					return EventType.BEING_SPAWNED;
				}
				public Being getBeing() {
					return b;
				}
			});
		}
	}

	/**
	 * Removes the being from render and returns false in every case.
	 */
	public static boolean remove(Being b) {
		b.removeFromRender();
		return false;
	}
	
	/**
	 * Places a new instance of the given block's class, built with its no-argument constructor, so
	 * the argument serves only as a template for its type. If instantiation fails, the exceptions
	 * are swallowed and nothing is placed.
	 */
	public static void addBlock(Block b, float x, float z) {
		try {
			Block b1 = b.getClass().newInstance();
			b1.setX(x);
			b1.setZ(z);
			b1.addToRender();
		} catch (InstantiationException e) {
			
		} catch (IllegalAccessException e) {
			
		}
	}
	
	/**
	 * Returns an empty list when o is not a Being. Otherwise it returns every being within radius,
	 * in Render's order.
	 */
	public static ArrayList<Being> getNearbyBeings(Object o, float radius) {
		ArrayList<Being> nearbyBeings = new ArrayList<Being>();
		if(o instanceof Being) {
			ArrayList<Visible> stuffs = Render.getObjectsOfType(Being.class);
			Being b = (Being) o;
			for(Visible stuff : stuffs) {
				Being b1 = (Being) stuff;
				if(b.distanceFrom(b1) <= radius) {
					nearbyBeings.add(b1);
				}
			}
		}
		return nearbyBeings;
	}
	
	public static Being getNearestBeing(Object o) {
		Being closestBeing = null;
		if(o instanceof Being) {
			Being b = (Being) o;
			// -1 marks "no candidate yet". Ties keep the earlier being, and null is returned when
			// none exist. The asking being is not its own nearest.
			float closestDistance = -1;
			for(Visible v : Render.getObjectsOfType(Being.class)) {
				Being b1 = (Being) v;
				if(b1 == b) continue;
				if(closestDistance == -1) {
					closestDistance = b.distanceFrom(b1);
					closestBeing = b1;
				} else {
					if(b.distanceFrom(b1) < closestDistance) {
						closestDistance = b.distanceFrom(b1);
						closestBeing = b1;
					}
				}
			}
		}
		return closestBeing;
	}
	
	/**
	 * Same search as getNearestBeing, restricted to beings of type c; it returns null when none
	 * match.
	 */
	public static Being getNearestBeingOfType(Object o, Class<? extends Being> c) {
		Being closestBeing = null;
		if(o instanceof Being) {
			Being b = (Being) o;
			float closestDistance = -1;
			for(Visible v : Render.getObjectsOfType(Being.class)) {
				Being b1 = (Being) v;
				if(b1.isType(c) && b1 != b) {
					if(closestDistance == -1) {
						closestDistance = b.distanceFrom(b1);
						closestBeing = b1;
					} else {
						if(b.distanceFrom(b1) < closestDistance) {
							closestDistance = b.distanceFrom(b1);
							closestBeing = b1;
						}
					}
				}
			}
		}
		return closestBeing;
	}
	
	public static ArrayList<Being> getCollidingBeings(Object o) {
		ArrayList<Being> ret = new ArrayList<Being>();
		if(o instanceof Being) {
			Being b = (Being) o;
			ArrayList<Visible> stuffs = Render.getObjectsOfType(Being.class);
			for(Visible stuff : stuffs) {
				Being b1 = (Being) stuff;
				// The distance is multiplied by 32 before it is compared with half-widths. For two
				// 32-wide beings, the test is distance * 32 - 16 <= 16, so they collide at a
				// distance of 1 or less. The being itself is excluded.
				if((b.distanceFrom(b1)) * 32f - (b1.getWidth() / 2) <= b.getWidth() / 2 && !b.equals(b1)) {
					ret.add(b1);
				}
			}
		}
		return ret;
	}
	
	public static ArrayList<Block> getCollidingBlocks(Object o) {
		ArrayList<Block> ret = new ArrayList<Block>();
		if(o instanceof Being) {
			Being b = (Being) o;
			ArrayList<Visible> stuffs = Render.getObjectsOfType(Block.class);
			for(Visible stuff : stuffs) {
				Block b1 = (Block) stuff;
				// Same overlap test as for beings, with no self-exclusion.
				if((b.distanceFrom(b1)) * 32f - (b1.getWidth() / 2) <= b.getWidth() / 2) {
					ret.add(b1);
				}
			}
		}
		return ret;
	}
	
	public static Being getBeingWithID(int id) {
		ArrayList<Visible> stuffs = Render.getObjectsOfType(Being.class);
		for(Visible stuff : stuffs) {
			Being b = (Being) stuff;
			if(b.getId() == id) {
				return b;
			}
		}
		return null;
	}
	
	/**
	 * Draws a random value and recurses until no being on render holds that ID.
	 */
	public static int generateID() {
		ArrayList<Visible> stuffs = Render.getObjectsOfType(Being.class);
		int ret = Math.abs(new Random().nextInt());
		for(Visible stuff : stuffs) {
			Being b = (Being) stuff;
			if(b.getId() == ret) {
				return generateID();
			}
		}
		return ret;
	}
	
	/**
	 * Each being's destroy takes it off render; the local list is then cleared.
	 */
	public static void removeAllBeings() {
		ArrayList<Visible> stuffs = Render.getObjectsOfType(Being.class);
		for(Visible stuff : stuffs) {
			try {
				stuff.destroy();
			} catch(ClassCastException e) {
				
			}
		}
		stuffs.clear();
	}
	
	public static ArrayList<Being> getBeingsOfType(Class<? extends Being> c) {
		ArrayList<Being> ret = new ArrayList<Being>();
		ArrayList<Visible> entities = Render.getEntities();
		// Walks every entity and skips those that are not Beings by catching the failed cast.
		for(Object entity : entities) {
			try {
				Being b = (Being) entity;
				
				if(b.isType(c)) {
					ret.add(b);
				}
			} catch(ClassCastException e) {
				
			}
		}
		return ret;
	}
	
	public static Being getBeingAt(float x, float y) {
		ArrayList<Visible> stuffs = Render.getObjectsOfType(Being.class);
		for(Visible stuff : stuffs) {
			Being b = (Being) stuff;
			// Returns the first being whose box starts at its X and Y and extends by its width and
			// height; this test uses getY, not getZ.
			if(x >= b.getX() && x <= b.getX() + b.getWidth() && y >= b.getY() && y <= b.getY() + b.getHeight()) {
				return b;
			}
		}
		return null;
	}
	
}
