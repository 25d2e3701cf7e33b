package lorvitec.src;

import org.lwjgl.opengl.GL11;

public abstract class Block extends Visible {
	/**
	 * These are single shared instances, so setX or setZ on one moves it for every user.
	 */
	public static final Block	GRASS			= new GrassBlock();
	public static final Block	BROKEN_TURRET	= new BrokenTurretBlock();

	private final String		name;
	private float				x;
	private float				z;

	public Block(String name) {
		this.name = name;
	}

	public int renderPosition() {
		return Visible.BEHIND_BEINGS;
	}

	public float getX() {
		return x;
	}

	public void onCollideWithBeing(CollideEvent e) {

	}

	@Override
	public float getHeight() {
		return 32f;
	}

	@Override
	public float getWidth() {
		return 32f;
	}

	public float getZ() {
		return z;
	}

	public abstract Sprite getTexture();

	/**
	 * whether or not the block has collision.
	 * 
	 * @return
	 */
	public abstract boolean isSolid();

	/**
	 * does not have direct access to the tick.
	 */
	public abstract void blockTick();

	public abstract void hardTick();

	/**
	 * Final so subclasses hook in only through blockTick.
	 */
	public final void tick() {
		blockTick();
	}

	public float getCenterX() {
		return x + getWidth() / 2.0f;
	}

	public float getCenterZ() {
		return z + getHeight() / 2.0f;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setZ(float z) {
		this.z = z;
	}

	public String getName() {
		return name;
	}

	public boolean isVisibleTo(Being b) {
		// True only when the block's center is at or beyond the being's center on both axes.
		return this.getCenterX() >= b.getCenterX() && this.getCenterZ() >= b.getCenterZ();

	}

	public void render() {
		GL11.glPushMatrix(); // renders the actual Sprite
		GL11.glLoadIdentity(); // reset the model-view matrix

		// After the 270 degree rotation the quad covers x to x+32 and z to z+32. The translate
		// starts from z plus the height to make that happen.
		GL11.glTranslatef(this.getX(), this.getZ() + getHeight(), 0);

		GL11.glRotatef(270f, 0f, 0f, 1f);

		getTexture().genTexture();

		GL11.glBegin(GL11.GL_QUADS);

		// Bottom Left Of The Texture and Quad
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(0, 0);
		// Top Left Of The Texture and Quad
		GL11.glTexCoord2f(0, 1);
		GL11.glVertex2f(0, this.getHeight());
		// Top Right Of The Texture and Quad
		GL11.glTexCoord2f(1, 1);
		GL11.glVertex2f(this.getWidth(), this.getHeight());
		// Bottom Right Of The Texture and Quad
		GL11.glTexCoord2f(1, 0);
		GL11.glVertex2f(this.getWidth(), 0);

		GL11.glEnd();

		GL11.glPopMatrix();
	}

	public float distanceFrom(Block b) {
		// Uses corners rather than centers, which gives the same distance since every block is 32
		// by 32. Example: adjacent blocks are 1.0 apart.
		return (float) Math.sqrt(Math.abs(Math.pow((b.getX() - this.getX()), 2) + Math.pow((b.getZ() - this.getZ()), 2))) / 32f;
	}
}
