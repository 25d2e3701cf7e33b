/*
 * A full-screen black quad whose alpha scale starts at 1 and drops by 0.1 on each hardTick. Once
 * the value is no longer above zero, the object removes itself from rendering, after about ten
 * hard ticks. The alpha scale is set only while the texture is generated and is reset to 1
 * afterwards.
 */
package lorvitec.src;

import org.lwjgl.opengl.GL11;

public class Animation_FadeIn extends Visible {

	private float transparency = 1f;

	private final Sprite BLACK = new Sprite(Color.BLACK);

	public void render() {

		GL11.glPushMatrix();{

			GL11.glLoadIdentity();

			GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, transparency);

			BLACK.genTexture();

			GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, 1f);

			GL11.glBegin(GL11.GL_QUADS);{
				GL11.glTexCoord2f(0, 0);
				GL11.glVertex2f(0, 0);

				GL11.glTexCoord2f(1, 0);
				GL11.glVertex2f(Screen.getWidth(), 0);

				GL11.glTexCoord2f(1, 1);
				GL11.glVertex2f(Screen.getWidth(), Screen.getHeight());

				GL11.glTexCoord2f(0, 1);
				GL11.glVertex2f(0, Screen.getHeight());

			} GL11.glEnd();

		} GL11.glPopMatrix();

	}

	public void tick() {
		
	}
	
	public void hardTick() {
		if (transparency > 0)
			transparency -= 0.1d;
		else {
			
			removeFromRender();
			
		}
		
	}

	public float getWidth() {
		return Screen.getWidth();
	}

	public float getHeight() {
		return Screen.getHeight();
	}

}
