/*
 * Horizontal slider that holds its value as a fraction of its width and is drawn as a track whose
 * fill ends at sliderX. Each tick reads the left mouse button: a press inside the bounds takes the
 * shared MouseListener focus. While it is focused, dragging moves the fill, recomputes the value
 * and runs the listener, and releasing clears the focus. setEnabled swaps the fill colours and
 * stops input.
 */
package lorvitec.io;

import lorvitec.src.Color;
import lorvitec.src.Sprite;
import lorvitec.src.Visible;

import org.lwjgl.input.Mouse;

import static org.lwjgl.opengl.GL11.*;

public class Slider extends Visible
{

	private ValueChangeEvent e;
	private float x;
	private float y;
	/**
	 * Fraction of the width, kept in step with sliderX = x + width * value.
	 */
	private float value;
	private float sliderX;
	private float width;
	private float height;
	/**
	 * Lowest fraction a drag can set; setValue does not check it.
	 */
	private float minValue = 0.0f;
	private boolean enabled = true;

	public Slider(float x, float y, float value)
	{
		this.x = x;
		this.y = y;
		this.width = 512;
		this.height = 16;
		this.value = value;
		this.sliderX = x + (width * value);
	}

	public Slider(float x, float y, float width, float height, float value)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.value = value;
		this.sliderX = x + (width * value);
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;

		// New sprites replace the fill colours, and render uses them from the next frame.
		this.slider_back_1 = new Sprite(enabled ? Color.SAGE : Color.GRAY);
		this.slider_shadow1 = new Sprite(enabled ? Color.DARK_SAGE : Color.DARK_GRAY);
	}

	@Override
	public float getWidth()
	{
		return width;
	}

	public float getMinValue()
	{
		return minValue;
	}

	public void setMinValue(float minValue)
	{
		this.minValue = minValue;
	}

	Sprite slider_back = new Sprite(Color.WHITE);
	Sprite slider_back_1 = new Sprite(Color.SAGE);
	Sprite slider_shadow1 = new Sprite(Color.DARK_SAGE);
	Sprite slider_shadow2 = new Sprite(Color.GRAY);

	@Override
	public void render()
	{
		// The band from y + height/4 to y + height holds the white track and the sage fill up to
		// sliderX; the first quarter holds the gray strip and its darker fill. Each pair draws the
		// full width first so the fill lands on top.
		glPushMatrix();
		glLoadIdentity();
		glTranslatef(x, y + ((height * (1.0f / 4))), 0.0f);
		slider_back.genTexture();
		glBegin(GL_QUADS);
		{
			glTexCoord2f(0, 0);
			glVertex2f(0, 0);

			glTexCoord2f(0, 1);
			glVertex2f(0, (height * (3.0f / 4)));

			glTexCoord2f(1, 1);
			glVertex2f(width, (height * (3.0f / 4)));

			glTexCoord2f(1, 0);
			glVertex2f(width, 0);
		}
		glEnd();
		glPopMatrix();

		glPushMatrix();
		glLoadIdentity();
		glTranslatef(x, y + ((height * (1.0f / 4))), 0.0f);
		slider_back_1.genTexture();
		glBegin(GL_QUADS);
		{
			glTexCoord2f(0, 0);
			glVertex2f(0, 0);

			glTexCoord2f(0, 1);
			glVertex2f(0, (height * (3.0f / 4)));

			glTexCoord2f(1, 1);
			glVertex2f(sliderX - x, (height * (3.0f / 4)));

			glTexCoord2f(1, 0);
			glVertex2f(sliderX - x, 0);
		}
		glEnd();
		glPopMatrix();

		glPushMatrix();
		glLoadIdentity();
		glTranslatef(x, y, 0.0f);
		slider_shadow2.genTexture();
		glBegin(GL_QUADS);
		{
			glTexCoord2f(0, 0);
			glVertex2f(0, 0);

			glTexCoord2f(0, 1);
			glVertex2f(0, (height * (1.0f / 4)));

			glTexCoord2f(1, 1);
			glVertex2f(width, (height * (1.0f / 4)));

			glTexCoord2f(1, 0);
			glVertex2f(width, 0);
		}
		glEnd();
		glPopMatrix();

		glPushMatrix();
		glLoadIdentity();
		glTranslatef(x, y, 0.0f);
		slider_shadow1.genTexture();
		glBegin(GL_QUADS);
		{
			glTexCoord2f(0, 0);
			glVertex2f(0, 0);

			glTexCoord2f(0, 1);
			glVertex2f(0, (height * (1.0f / 4)));

			glTexCoord2f(1, 1);
			glVertex2f(sliderX - x, (height * (1.0f / 4)));

			glTexCoord2f(1, 0);
			glVertex2f(sliderX - x, 0);
		}
		glEnd();
		glPopMatrix();
	}

	@Override
	public void tick()
	{
		// Input is skipped while the slider is disabled or another object holds the mouse focus.
		if(enabled && (!MouseListener.isFocused() || MouseListener.getFocusedObject() == this))
		{
			if(Mouse.isButtonDown(0))
			{
				// Only a press inside the bounds takes focus; once focused, a drag can leave the
				// bounds vertically and still move the slider.
				if(Mouse.getX() >= x && Mouse.getX() <= x + width && Mouse.getY() >= y
					&& Mouse.getY() <= y + height)
					MouseListener.setFocus(this);

				if(MouseListener.getFocusedObject() == this && Mouse.getX() >= x + minValue
					&& Mouse.getX() <= x + width)
				{
					// With x = 100 and width = 512, a mouse x of 356 gives 0.5; with minValue
					// 0.25, a mouse x of 200 gives about 0.195, which is raised to 0.25 with
					// sliderX moved to 228.
					sliderX = Mouse.getX();
					value = (sliderX - x) / width;

					if(value < minValue) {
						value = minValue;
						sliderX = x + width * minValue;
					}

					if(e != null)
						e.run();
				}
			}
			else
			{
				// Releasing the button drops focus; this runs only when no other object holds it.
				MouseListener.setFocus(null);
			}
		}
	}

	public float getValue()
	{
		// Rounds to two decimals: 0.4567 becomes 0.46.
		return Math.round(value * 100.0f) / 100.0f;
	}

	public void setValue(float value)
	{
		// Not clamped to minValue and does not run the listener.
		this.value = value;
		
		sliderX = (value * width) + x;
	}

	public void onValueChange(ValueChangeEvent e)
	{
		this.e = e;
	}

	@Override
	public void hardTick()
	{

	}

	@Override
	public float getHeight()
	{
		return height;
	}
}
