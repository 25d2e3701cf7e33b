package lorvitec.io;

import lorvitec.src.Color;
import lorvitec.src.Render;
import lorvitec.src.Sprite;
import lorvitec.src.Visible;

import org.lwjgl.opengl.GL11;

/** A customizable progress bar, which can be random. */
public class ProgressBar extends Visible {

	/**
	 * The fill is inset 2 on each side. A 200x20 bar at (10, 10) fills 196x16 from (12, 12).
	 */
	float width, height, percentWidth, percentHeight, x, z, percentX, percentZ, percent = 0;
	private boolean random = false, increasing = true;

	/**
	 * @param width
	 *            Width of the progress bar
	 * @param height
	 *            Height of the progress bar
	 * @param x
	 *            X coordinate of the progress bar
	 * @param z
	 *            Y coordinate of the progress bar
	 */
	public ProgressBar(float width, float height, float x, float z) {
		this.width = width;
		this.height = height;
		this.percentWidth = width - 4;
		this.percentHeight = height - 4;
		this.x = x;
		this.z = z;
		this.percentX = x + 2;
		this.percentZ = z + 2;
	}

	/**
	 * Sets the percent done of the bar, as a fraction (0.42 not 42%)
	 * 
	 * @param percent
	 *            The new percent complete.
	 */
	public void setPercent(float percent) {
		// Ignored while in random mode.
		if (!random) {
			this.percent = percent;
		}
	}

	/**
	 * Sets the random state of the bar. The percent set will be ignored when random state is true.
	 * 
	 * @param random
	 *            The new random state.
	 */
	public void setRandom(boolean random) {
		// Random mode starts the indicator at a tenth of the width, centred. Percent is fixed at
		// 1, so the drawn width is percentWidth itself. Leaving it restores the inset fill.
		this.random = random;
		this.percentWidth = random ? width / 10 : width - 4;
		this.percentX = random ? x + width / 2 - percentWidth / 2 : x + 2;
		this.percent = 1;
	}

	/**
	 * @return the percent done of this bar
	 */
	public float getPercent() {
		return percent;
	}

	/**
	 * @return If this bar is in random state.
	 */
	public boolean isRandom() {
		return random;
	}

	Sprite background = new Sprite(Color.WHITE), foreground = new Sprite(Color.SAGE);

	/**
	 * Sets the background color, of the entire bar.
	 * 
	 * @param bg
	 *            The new background color for the entire bar.
	 */
	public void setBackground(Color bg) {
		setBackground(new Sprite(bg));
	}

	/**
	 * Sets the foreground color, of the percent complete bar.
	 * 
	 * @param fg
	 *            The new foreground color of the percent complete bar.
	 */
	public void setForeground(Color fg) {
		setForeground(new Sprite(fg));
	}

	public void setBackground(Sprite bg) {
		background = bg;
	}

	public void setForeground(Sprite fg) {
		foreground = fg;
	}

	@Override
	public void render() {
		GL11.glPushMatrix();
		GL11.glLoadIdentity();
		GL11.glTranslatef(x, z, 0);
		background.genTexture();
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
		// Nothing is drawn at zero or below. The fill width is percentWidth times percent: 0.42 of
		// 196 gives 82.32.
		if (percent > 0) {
			GL11.glPushMatrix();
			GL11.glLoadIdentity();
			GL11.glTranslatef(percentX, percentZ, 0);
			foreground.genTexture();
			GL11.glBegin(GL11.GL_QUADS);
			{
				GL11.glTexCoord2f(0, 0);
				GL11.glVertex2f(0, 0);
				GL11.glTexCoord2f(0, percent);
				GL11.glVertex2f(0, percentHeight);
				GL11.glTexCoord2f(1, percent);
				GL11.glVertex2f(percentWidth * percent, percentHeight);
				GL11.glTexCoord2f(1, 0);
				GL11.glVertex2f(percentWidth * percent, 0);
			}
			GL11.glEnd();
			GL11.glPopMatrix();
		}
	}

	public void tick() {
		if (random) {
			if (increasing) {
				// The indicator grows 0.5 per delta unit until it reaches width + 6, then shrinks
				// to 0. The same tick that flips direction already starts shrinking.
				if ((percentWidth += (.5 * Render.getDelta())) >= width + 6) {
					increasing = false;
				}
			}
			if (!increasing) {
				if ((percentWidth -= (.5 * Render.getDelta())) <= 0) {
					increasing = true;
				}
			}
			// Re-centres the indicator on the bar after each resize.
			percentX = x + width / 2 - percentWidth / 2;
		}
	}

	public void hardTick() {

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
