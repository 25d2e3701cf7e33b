/*
 * Draws a full-screen black overlay and then a centred panel. An edge texture is drawn first, and
 * a centre texture is drawn over it, inset 4 units on every side so the edge shows as a frame. On
 * an 800 by 600 screen the edge quad starts at (196, 192) and measures 408 by 176, and the centre
 * quad starts at (200, 196) and measures 400 by 168. Integer division is used for these positions.
 */
package lorvitec.io;

import lorvitec.src.Color;
import lorvitec.src.Screen;
import lorvitec.src.Sprite;
import lorvitec.src.Visible;

import org.lwjgl.opengl.GL11;

class TransparentBackground extends Visible {

	private final Sprite BLACK = new Sprite(Color.BLACK);

	public void render() {

		GL11.glPushMatrix();{

			GL11.glLoadIdentity();
			GL11.glTranslatef(0, 0, 0);

			// The alpha scale applies only while genTexture builds the texture, giving the overlay
			// 0.7 alpha; it is reset to 1 so later textures are not dimmed.
			GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, 0.7f);

			BLACK.genTexture();

			GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, 1f);

			GL11.glBegin(GL11.GL_QUADS);{
				GL11.glTexCoord2f(0, 0);
				GL11.glVertex2f(0, 0);

				GL11.glTexCoord2f(0, 1);
				GL11.glVertex2f(0, Screen.getHeight());

				GL11.glTexCoord2f(1, 1);
				GL11.glVertex2f(Screen.getWidth(), Screen.getHeight());

				GL11.glTexCoord2f(1, 0);
				GL11.glVertex2f(Screen.getWidth(), 0);
			} GL11.glEnd();

		} GL11.glPopMatrix();

		
		// End translucent black rect

		final int REAL_WIDTH = Screen.getWidth() / 2 + 8;
		
		GL11.glPushMatrix();{

			GL11.glLoadIdentity();
			GL11.glTranslatef(Screen.getWidth()/4 - 4, Screen.getHeight()/2 - 108, 0);
			
			
			Sprite.tooltipEdge.genTexture();
			
			GL11.glBegin(GL11.GL_QUADS);{
				GL11.glTexCoord2f(0, 0);
				GL11.glVertex2f(0, 0);

				GL11.glTexCoord2f(0, 1);
				GL11.glVertex2f(0, 176);

				GL11.glTexCoord2f(1, 1);
				GL11.glVertex2f(REAL_WIDTH, 176);

				GL11.glTexCoord2f(1, 0);
				GL11.glVertex2f(REAL_WIDTH, 0);
			} GL11.glEnd();
			
		}
		GL11.glPopMatrix();

		GL11.glPushMatrix(); {

			GL11.glLoadIdentity();
			GL11.glTranslatef(Screen.getWidth()/4, Screen.getHeight()/2 - 104, 0);


			Sprite.tooltipCenter.genTexture();

			GL11.glBegin(GL11.GL_QUADS);{
				GL11.glTexCoord2f(0, 0);
				GL11.glVertex2f(0, 0);

				GL11.glTexCoord2f(0, 1);
				GL11.glVertex2f(0, 168);

				GL11.glTexCoord2f(1, 1);
				GL11.glVertex2f(Screen.getWidth()/2, 168);

				GL11.glTexCoord2f(1, 0);
				GL11.glVertex2f(Screen.getWidth()/2, 0);
			} GL11.glEnd();

		} GL11.glPopMatrix();



	}

	public float getWidth() {
		return Screen.getWidth();
	}

	public float getHeight() {
		return Screen.getHeight();
	}

	@Override
	public void tick() {

	}

	@Override
	public void hardTick() {

	}

}
