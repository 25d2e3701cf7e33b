/*
 * An invincible, see-through marker that bobs up and down near the bottom of the screen and dies
 * when a Player touches it. Its death moves the arcade game on: it clears the current map,
 * explosion blocks and items, shows a random map and creates the next arcade level.
 */
package lorvitec.src;

import java.util.Random;

public class ProgressArrow extends Being{
	private boolean up = false;
	public ProgressArrow(){
		super(World.generateID());
		setAngle(360);
		setInvincibilityState(true);
	}
	public void onCollideWithBeing(CollideEvent e){
		if(e.getCollidingBeing().isType(Player.class)) setHealth(0);
	}
	public boolean isTransparent(){
		return true;
	}
	public void onDeath(){
		Render.removeObjectsOfType(Map.class);
		Render.removeObjectsOfType(ExplosionBlock.class);
		Render.removeObjectsOfType(Item.class);
		
		// Picks one of map numbers 0 to 3.
		new Map(new Random().nextInt(4)).addToRender();
		Level.createNextArcadeLevel();
	}
	public void classTick(){
		if(!up){
			// Moves 0.04 units per millisecond of frame delta, turning around between the screen
			// height minus 224 and minus 128.
			if(getZ() >= Screen.getHeight()-224) setZ((float)(getZ()-(0.04f * Render.getDelta())));
			else up = true;
		}if(up){
			if(getZ() <= Screen.getHeight()-128) setZ((float)(getZ()+(0.04f * Render.getDelta())));
			else up = false;
		}
	}
	public void hardTick(){}
	public float getMaxHealth(){
		return 1;
	}
	public float getWidth(){
		return 128;
	}
	public float getHeight(){
		return 128;
	}
	public Sprite getTexture(){
		return Sprite.progress_arrow;
	}
}
