/*
 * Text label that keeps its position, colours and size here and hands the drawing to a single Text
 * instance. Render draws that text once its content is no longer the initial single space and it
 * is not already on render; removal from render erases it. Each tick runs the onTick listener, if
 * one is set.
 */
package lorvitec.io;

import lorvitec.src.Color;
import lorvitec.src.Text;
import lorvitec.src.TextEffect;
import lorvitec.src.TextHolder;

public class TextBox extends TextHolder
{
	private float x;
	private float y;
	private float width;
	private float height;
	private int spacing = 2;
	private int textSize = 32;
	private boolean background = false;
	private boolean hasBackdrop = true;
	private Color backgroundColor = Color.BLACK;
	private Color textColor = Color.WHITE;
	private ValueChangeEvent e = null;
	/**
	 * Starts as a single space, which render treats as nothing to draw.
	 */
	private final Text t = new Text(" ");

	public void setTextEffect(TextEffect te)
	{
		if(t != null)
			t.setTextEffect(te);

	}

	@Override
	public void setRenderPosition(int pos)
	{
		t.setRenderPosition(pos);
	}

	public float getTextWidth()
	{
		if(t != null)
		{
			return t.getWidth();
		}

		return -1;
	}

	public boolean hasBackground()
	{
		return this.background;
	}

	public void setBackground(boolean background)
	{
		if(t != null)
		{
			this.background = background;
			// Passed on as the Text's transparent-background flag; ScrollMenuItem uses it to mark
			// the highlighted row.
			t.setTransparentBackground(background);
		}
	}

	@Override
	public float getTextX()
	{
		return x;
	}

	@Override
	public float getTextY()
	{
		return y;
	}

	public Color getTextColor()
	{
		return this.textColor;
	}

	public void setTextColor(Color c)
	{
		if(c != null)
			this.textColor = c;
	}

	public boolean hasBackDrop()
	{
		return hasBackdrop;
	}

	public void setWithBackDrop(boolean hasBackdrop)
	{
		this.hasBackdrop = hasBackdrop;
	}

	public void setBackgroundTextColor(Color c)
	{
		if(c != null)
			this.backgroundColor = c;
	}

	@Override
	public void onRemovedFromRender()
	{
		if(t != null)
			t.erase();
	}

	@Override
	public void render()
	{
		// The colours, spacing and backdrop are read only here, when draw is called, so changing
		// them takes effect only the next time the text is drawn.
		if(t != null && !t.getText().equals(" ") && !t.isOnRender())
			t.draw(this.textColor, this.backgroundColor, spacing, hasBackdrop, this);
	}

	public void onTick(ValueChangeEvent e)
	{
		this.e = e;
	}

	@Override
	public void tick()
	{
		if(e != null)
			e.run();
	}

	@Override
	public void hardTick()
	{

	}

	public String getText()
	{
		if(t != null)
			return t.getText();

		return null;
	}

	public void setText(String text)
	{
		// An empty string is ignored, so this cannot blank a label; a null text throws
		// NullPointerException.
		if(!text.equals(""))
			t.edit(text);
	}

	public float getX()
	{
		return x;
	}

	/**
	 * ScrollMenu and ScrollMenuItem pass the middle x of their panel here.
	 */
	public void setX(float centerX)
	{
		this.x = centerX;
	}

	public float getY()
	{
		return y;
	}

	public void setY(float centerY)
	{
		this.y = centerY;
	}

	@Override
	public float getWidth()
	{
		return width;
	}

	public void setWidth(float width)
	{
		this.width = width;
	}

	@Override
	public float getHeight()
	{
		return height;
	}

	public void setHeight(float height)
	{
		this.height = height;
	}

	public int getSpacing()
	{
		return spacing;
	}

	public void setSpacing(int spacing)
	{
		this.spacing = spacing;
	}

	public int getTextSize()
	{
		return textSize;
	}

	public void setTextSize(int textSize)
	{
		// A size of zero or less, or the current size, is ignored, so the Text is resized only on
		// a real change.
		if(textSize > 0 && textSize != this.textSize)
		{
			this.textSize = textSize;

			if(t != null)
			{
				t.setSize(textSize);
			}
		}
	}
}
