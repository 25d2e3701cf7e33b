/*
 * Draws a sprite across the screen with its alpha scale set to the given opacity during texture
 * generation. The default sprite is the pause background at full opacity. Before drawing, the view
 * is moved to the bottom-left corner and rotated 270 degrees about the z axis, so the texture is
 * drawn turned.
 */
package lorvitec.src;

import org.lwjgl.opengl.GL11;

public class Background extends Visible {
	
	private Sprite bgSprite = Sprite.pause_background;
	private float opacity = 1f;
	
	public Background() {}	
	public Background(Sprite s) {
		this.bgSprite = s;
	}
	
	public Background(Sprite s, float opacity) {
		this.bgSprite = s;
		this.opacity = opacity;
	}
	
	@Override
	public void tick() { }
	
	@Override
	public void hardTick() { }
	
	
	@Override
	public void render() {
		
		GL11.glPushMatrix();{
			
			GL11.glLoadIdentity();
			GL11.glTranslatef(0, Screen.getHeight(), 0);
			GL11.glRotatef(270, 0, 0, 1);
			GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, opacity);
			
			bgSprite.genTexture();	
			
			GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, 1f);
			
			GL11.glBegin(GL11.GL_QUADS); {
				GL11.glTexCoord2f(0, 0);
				GL11.glVertex2f(0, 0);
				
				GL11.glTexCoord2f(0, 1);
				// The quad is a square whose side is the larger screen dimension, so it covers the
				// screen after rotation; on 800 by 600 the side is 800.
				GL11.glVertex2f(0, Screen.getWidth() >= Screen.getHeight() ? Screen.getWidth() : Screen.getHeight());
				
				GL11.glTexCoord2f(1, 1);
				GL11.glVertex2f(Screen.getWidth() >= Screen.getHeight() ? Screen.getWidth() : Screen.getHeight(), Screen.getWidth() >= Screen.getHeight() ? Screen.getWidth() : Screen.getHeight());
				
				GL11.glTexCoord2f(1, 0);
				GL11.glVertex2f(Screen.getWidth() >= Screen.getHeight() ? Screen.getWidth() : Screen.getHeight(), 0);
			} GL11.glEnd();
			
		} GL11.glPopMatrix();
		
	}

	
	@Override
	public float getWidth() {
		return Screen.getWidth();
	}

	@Override
	public float getHeight() {
		return Screen.getHeight();
	}
}
