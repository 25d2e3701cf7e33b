/*
 * Draws a 128-pixel textured quad centred on x/y and rotated about that centre. hardTick counts
 * down and destroys it after about 3600 hard ticks.
 */
package lorvitec.src;

import java.util.Random;

import static org.lwjgl.opengl.GL11.*;

/**
 * Scorch mark left behind, drawn at a random angle from 0 to 179 degrees with render position
 * BEHIND_BEINGS.
 */
public class ExplosionBlock extends Visible
{
	private final Sprite texture;
	private final float x;
	private final float y;
	/**
	 * 60 * 60 = 3600 hard ticks before removal.
	 */
	private int ticksVisible = 60 * 60;
	private final int angle = new Random().nextInt(180);
	
	public ExplosionBlock(Sprite texture, float x, float y)
	{
		this.texture = texture;
		this.x = x;
		this.y = y;
	}

	@Override
	public int renderPosition()
	{
		return Visible.BEHIND_BEINGS;
	}
	
	@Override
	public void render()
	{
		glPushMatrix();
		glLoadIdentity();
		glTranslatef(x, y, 0);
		glRotatef(angle, 0, 0, 1);
		// Shifts back by half of 128, so the quad's centre sits on x, y and the earlier rotation
		// turns it about that point.
		glTranslatef(-128 / 2, -128 / 2, 0);
			texture.genTexture();
			glBegin(GL_QUADS);
				glTexCoord2f(0, 0);
				glVertex2f(0, 0);
				glTexCoord2f(0, 1);
				glVertex2f(0, 128);
				glTexCoord2f(1, 1);
				glVertex2f(128, 128);
				glTexCoord2f(1, 0);
				glVertex2f(128, 0);
			glEnd();
		glPopMatrix();
	}

	@Override
	public void tick()
	{
		
	}

	@Override
	public void hardTick()
	{
		// The check comes before the decrement, so starting from 3600 the destroy call happens on
		// the 3601st hard tick, when the counter has reached 0.
		if(ticksVisible <= 0)
			this.destroy();
		ticksVisible--;
	}

	@Override
	public float getWidth()
	{
		return 128;
	}

	@Override
	public float getHeight()
	{
		return 128;
	}
}
