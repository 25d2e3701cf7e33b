/*
 * Draws a loading indicator made of a rounded square and a smaller arrow, centred on (x, z). Both
 * shapes turn by one shared angle, in opposite directions. hardTick lowers that angle by 3 per
 * call, and tick does nothing.
 */
package lorvitec.io;

import lorvitec.src.Sprite;
import lorvitec.src.Visible;

import org.lwjgl.opengl.GL11;

/** Spinning gear prop of Lorvitec. */
public class GearProp extends Visible {
	private float width, height, x, z;
	private float angle = 270;

	/** Generates the loading gear prop. */
	public GearProp(float width, float height, float x, float z) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.z = z;
	}

	@Override
	public void render() {
		GL11.glPushMatrix();
		GL11.glLoadIdentity();
		GL11.glTranslatef(x, z, 0);
		// Negating the angle makes the square spin against the arrow.
		GL11.glRotatef(-angle, 0, 0, 1);
		// Shifting back by half the size after rotating makes the quad turn about its centre.
		GL11.glTranslatef(-(width / 2), -(height / 2), 0);
		Sprite.rounded_square.genTexture();
		GL11.glBegin(GL11.GL_QUADS);
		{
			GL11.glTexCoord2f(0, 0);
			GL11.glVertex2f(0, 0);
			GL11.glTexCoord2f(0, 1);
			GL11.glVertex2f(0, height);
			GL11.glTexCoord2f(1, 1);
			GL11.glVertex2f(width, height);
			GL11.glTexCoord2f(1, 0);
			GL11.glVertex2f(width, 0);
		}
		GL11.glEnd();
		GL11.glPopMatrix();
		GL11.glPushMatrix();
		GL11.glLoadIdentity();
		GL11.glTranslatef(x, z, 0);
		GL11.glRotatef(angle, 0, 0, 1);
		// The arrow is 16 smaller each way, so adding 8 insets it evenly on every side.
		GL11.glTranslatef(-(width / 2) + 8, -(height / 2) + 8, 0);
		Sprite.loading_arrow.genTexture();
		GL11.glBegin(GL11.GL_QUADS);
		{
			GL11.glTexCoord2f(0, 0);
			GL11.glVertex2f(0, 0);
			GL11.glTexCoord2f(0, 1);
			GL11.glVertex2f(0, height - 16);
			GL11.glTexCoord2f(1, 1);
			GL11.glVertex2f(width - 16, height - 16);
			GL11.glTexCoord2f(1, 0);
			GL11.glVertex2f(width - 16, 0);
		}
		GL11.glEnd();
		GL11.glPopMatrix();
	}

	@Override
	public void tick() {

	}

	@Override
	public void hardTick() {
		// Starting at 270, the angle reaches 180 after 30 calls.
		angle -= 3;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}
}
