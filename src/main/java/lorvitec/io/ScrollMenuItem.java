/*
 * Holds one row of a ScrollMenu: its title, the y the menu assigns, whether it is highlighted, and
 * a text box that shows the title only while the row fits inside the menu's panel.
 */
package lorvitec.io;

import lorvitec.src.Color;

public class ScrollMenuItem
{
	private float y;
	
	private ScrollMenu parent;
	
	private boolean hasBackground = false;
	
	private String title;
	
	public ScrollMenuItem(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public float getY()
	{
		return y;
	}
	
	public void setY(float i)
	{
		this.y = i;
	}
	
	public float getHeight()
	{
		return 32.0f;
	}
	
	TextBox tb = new TextBox();
	
	/**
	 * A parent must be set first. The row fits when y - 8 is not below the panel's y and y + 32
	 * does not pass its far edge: with the menu at y 100 and height 440, y from 108 to 508
	 * qualifies, which holds rows 0 to 10 of the 40-pixel spacing.
	 */
	public boolean isVisible()
	{
		return this.getY() - 8 >= this.getParent().getY() &&
			this.getY() + this.getHeight() <= this.getParent().getY() + this.getParent().getHeight();
	}
	
	public void destroy()
	{
		tb.destroy();
	}
	
	public void setBackground(boolean bg)
	{
		this.hasBackground = bg;
	}
	
	public boolean hasBackground()
	{
		return this.hasBackground;
	}
	
	/**
	 * Reapplies every text box setting on each call, so a new title or highlight appears after the
	 * menu's next tick; the box gets the panel's middle x.
	 */
	public void update()
	{
		if(this.isVisible())
		{	
			tb.setText(this.getTitle());
			tb.setTextColor(Color.WHITE);
			tb.setTextSize(32);
			tb.setWidth(this.getParent().getWidth());
			tb.setParentView(this.getParent().getParentView());
			tb.setX(this.getParent().getX() + this.getParent().getWidth() / 2.0f);
			tb.setY(this.getY() - 4);
			tb.setBackground(hasBackground);
			tb.addToRender();
		}
		else
			tb.destroy();
	}

	public ScrollMenu getParent()
	{
		return parent;
	}

	public void setParent(ScrollMenu parent)
	{
		this.parent = parent;
	}
}
