/*
 * A non-solid block drawn with the broken turret sprite; beings pass through it and its ticks do
 * nothing.
 */
package lorvitec.src;

public class BrokenTurretBlock extends Block {

	public BrokenTurretBlock() {
		super("BROKEN_TURRET");
	}

	public Sprite getTexture() {
		return Sprite.turret_broken;
	}

	@Override
	public boolean isSolid() {
		return false;
	}

	@Override
	public void blockTick() {

	}

	@Override
	public void hardTick() {

	}

}
