/*
 * Shows a vertical list of titled items inside a bordered panel, with two arrow buttons beside it
 * that move the list one row at a time. Adding items only places them; arrow clicks, removeAll,
 * update and onAddedToRender raise a change flag, and the next tick acts on it. That tick shifts
 * the items, highlights and selects the first visible one, and lets each item show or hide its
 * text box. It also toggles the arrows and shows an "Empty" label when there are no items. Render
 * draws the panel and puts the arrows on render whenever they are off it.
 */
package lorvitec.io;

import lorvitec.src.Color;
import lorvitec.src.Sprite;
import lorvitec.src.Visible;

import java.util.ArrayList;

import static org.lwjgl.opengl.GL11.*;

public class ScrollMenu extends Visible
{

	private int x;
	private int y;
	private int width;
	private int height;
	/**
	 * Pending scroll in rows since the last processed change: the up arrow subtracts one and the
	 * down arrow adds one; tick applies it and then resets it to zero.
	 */
	private int scrollPosition = 0;

	private Button scrollUp;
	private Button scrollDown;
	
	private ArrayList<ScrollMenuItem> scrollMenuItems = new ArrayList<>();
	/**
	 * First visible item as of the last tick that handled a change; null before that and after
	 * removeAll.
	 */
	private ScrollMenuItem selectedItem = null;

	/**
	 * Starts true so the first tick lays out the items and the arrow states.
	 */
	private boolean scrollMenuChanged = true;

	/**
	 * Label placed at the middle of the panel and shown only while the list is empty.
	 */
	private TextBox nothing = new TextBox();

	public ScrollMenu(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;

		// Both arrows sit 36 pixels right of the panel, one 64 above and one 64 below its vertical
		// middle; only the up arrow is rotated.
		scrollUp = new Button(x + width + 36, y + (height / 2) + 64);
		scrollUp.setTexture(Sprite.scroll_arrow);
		scrollUp.setTextureOnHover(Sprite.scroll_arrow_hover);
		scrollUp.setTextureOnPress(Sprite.scroll_arrow_click);
		scrollUp.setTextureOnInactive(Sprite.scroll_arrow_disabled);
		scrollUp.onClick(new ClickListener()
		{

			@Override
			public void onClick()
			{
				scrollPosition--;
				scrollMenuChanged = true;
			}
		});
		scrollUp.setWidth(64);
		scrollUp.setHeight(64);
		scrollUp.setRotation(90);

		scrollDown = new Button(x + width + 36, y + (height / 2) - 64);
		scrollDown.setTexture(Sprite.scroll_arrow);
		scrollDown.setTextureOnHover(Sprite.scroll_arrow_hover);
		scrollDown.setTextureOnPress(Sprite.scroll_arrow_click);
		scrollDown.setTextureOnInactive(Sprite.scroll_arrow_disabled);
		scrollDown.onClick(new ClickListener()
		{
			
			@Override
			public void onClick()
			{
				scrollPosition++;
				scrollMenuChanged = true;
			}
		});
		scrollDown.setWidth(64);
		scrollDown.setHeight(64);
		
		nothing.setText("Empty");
		nothing.setTextColor(new Color(0xFF212121, 0x212121));
		nothing.setWithBackDrop(false);
		nothing.setX(x + (width / 2));
		nothing.setY(y + (height / 2));
		nothing.setWidth(width);
	}
	
	public ScrollMenuItem getSelectedItem()
	{
		return this.selectedItem;
	}

	/**
	 * Destroys each item's text box before dropping the items so no titles stay on screen, then
	 * raises the change flag; the value listener is not run for the cleared selection.
	 */
	public void removeAll()
	{
		for(ScrollMenuItem smi : scrollMenuItems)
			smi.destroy();

		scrollMenuItems.clear();
		selectedItem = null;
		update();
	}
	
	/**
	 * The edge sprite is drawn as the panel border and again behind the arrow column; the centre
	 * sprite fills the panel.
	 */
	Sprite background = Sprite.tooltipCenter;
	Sprite control = Sprite.tooltipEdge;

	/**
	 * An item already in the list is ignored. Rows are height/11 apart, starting at y + height -
	 * 32: with y = 100 and height = 440, index 0 lands at 508 and index 2 at 428. Nothing shows
	 * until something calls update(), because this does not raise the change flag.
	 */
	public void addItem(ScrollMenuItem smi)
	{
		if(!this.scrollMenuItems.contains(smi))
		{
			this.scrollMenuItems.add(smi);
			int index = this.scrollMenuItems.indexOf(smi);

			smi.setParent(this);
			smi.setY(getY() + getHeight() - (index * (getHeight() / 11)) - 32);
		}
	}
	
	/**
	 * Same spacing as addItem(smi), but only rows from index on are recomputed, since the earlier
	 * ones keep their places; it does not raise the change flag either.
	 */
	public void addItem(ScrollMenuItem smi, int index)
	{
		if(!this.scrollMenuItems.contains(smi))
		{
			// Throws IndexOutOfBoundsException when index is negative or greater than size(). The
			// items from index on move one row down.
			this.scrollMenuItems.add(index, smi);
			
			smi.setParent(this);
			for(int i = index; i < scrollMenuItems.size(); i++)
				scrollMenuItems.get(i).setY(getY() + getHeight() - (i * (getHeight() / 11)) - 32);
		}
	}

	@Override
	public void render()
	{
		// Border: the edge sprite stretched 4 pixels past the panel on every side, drawn before
		// the panel so the panel covers its middle.
		glPushMatrix();
		glLoadIdentity();
		glTranslatef(x - 4, y - 4, 0.0f);
		control.genTexture();
		glBegin(GL_QUADS);
		{
			glTexCoord2f(0, 0);
			glVertex2f(0, 0);

			glTexCoord2f(0, 1);
			glVertex2f(0, height + 8);

			glTexCoord2f(1, 1);
			glVertex2f(width + 8, height + 8);

			glTexCoord2f(1, 0);
			glVertex2f(width + 8, 0);
		}
		glEnd();
		glPopMatrix();

		glPushMatrix();
		glLoadIdentity();
		glTranslatef(x, y, 0.0f);
		background.genTexture();
		glBegin(GL_QUADS);
		{
			glTexCoord2f(0, 0);
			glVertex2f(0, 0);

			glTexCoord2f(0, 1);
			glVertex2f(0, height);

			glTexCoord2f(1, 1);
			glVertex2f(width, height);

			glTexCoord2f(1, 0);
			glVertex2f(width, 0);
		}
		glEnd();
		glPopMatrix();

		// Strip 68 wide and 200 tall right of the panel, centred on its vertical middle, behind
		// the two arrows.
		glPushMatrix();
		glLoadIdentity();
		glTranslatef(x + width + 4, y + (height / 2) - 100, 0.0f);
		control.genTexture();
		glBegin(GL_QUADS);
		{
			glTexCoord2f(0, 0);
			glVertex2f(0, 0);

			glTexCoord2f(0, 1);
			glVertex2f(0, 200);

			glTexCoord2f(1, 1);
			glVertex2f(68, 200);

			glTexCoord2f(1, 0);
			glVertex2f(68, 0);
		}
		glEnd();
		glPopMatrix();

		// Adding the arrows here brings them back after onRemovedFromRender has taken them off.
		if(!scrollUp.isOnRender())
			scrollUp.addToRender();

		if(!scrollDown.isOnRender())
			scrollDown.addToRender();
	}

	public void update()
	{
		scrollMenuChanged = true;
	}

	@Override
	public void tick()
	{
		if(scrollMenuChanged)
		{
			scrollMenuChanged = false;
			
			// Only a net scroll of exactly one row moves the items; with height 440, a step of +1
			// adds 40 to every y. Any other value moves nothing and is cleared at the reset below.
			for(ScrollMenuItem smi : scrollMenuItems)
			{
				smi.setBackground(false);
		
				if(scrollPosition == 1)
				{
					smi.setY(smi.getY() + (getHeight() / 11));
				}
				else if(scrollPosition == -1)
				{
					smi.setY(smi.getY() - (getHeight() / 11));
				}
			}

			// Highlights and selects the first item in list order that lies fully inside the
			// panel. The listener runs only when that item differs from the previous selection; if
			// no item is visible, the old selection stays.
			for(ScrollMenuItem smi : scrollMenuItems)
			{
				if(!smi.isVisible())
					continue;
				
				smi.setBackground(true);
				
				if(this.selectedItem != smi)
				{
					this.selectedItem = smi;
					
					if(value != null)
						value.run();
				}

				break;
			}
	
			// Each item now adds or removes its own text box according to its visibility.
			for(ScrollMenuItem smi : scrollMenuItems)
				smi.update();
	
			scrollPosition = 0;
	
			if(isEmpty())
			{
				scrollUp.setEnabled(false);
				scrollDown.setEnabled(false);
	
				nothing.addToRender();
			}
			else
			{
				// The up arrow stays enabled only while the first item is not the highlighted one,
				// and the down arrow only while the last item is not, so scrolling stops once
				// either end becomes the first visible item.
				nothing.destroy();

				if(scrollMenuItems.get(0) != null)
				{
					scrollUp.setEnabled(!scrollMenuItems.get(0).hasBackground());
				}

				if(scrollMenuItems.get(scrollMenuItems.size() - 1) != null)
				{
					scrollDown.setEnabled(!scrollMenuItems.get(scrollMenuItems.size() - 1).hasBackground());
				}
			}
		}
	}
	
	private ValueChangeEvent value = null;
	
	/**
	 * A null listener is ignored, so an earlier one stays in place.
	 */
	public void onValueChange(ValueChangeEvent e)
	{
		if(e != null)
			this.value = e;
	}

	@Override
	public void hardTick()
	{

	}

	@Override
	public void onAddedToRender()
	{
		update();
	}

	@Override
	public void onRemovedFromRender()
	{
		// Clears only what is on screen; the items stay in the list and get their text boxes back
		// on the first tick after the menu is added to render again.
		for(ScrollMenuItem smi : this.scrollMenuItems)
		{
			smi.destroy();
		}
		
		nothing.destroy();
		
		scrollUp.removeFromRender();
		scrollDown.removeFromRender();
	}

	public int getX()
	{
		return x;
	}

	/**
	 * Moves only the panel's own drawing; the arrows, the empty label and the placed items keep
	 * their positions.
	 */
	public void setX(int x)
	{
		this.x = x;
	}

	public int getY()
	{
		return y;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	@Override
	public float getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	@Override
	public float getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public boolean isEmpty()
	{
		return scrollMenuItems.isEmpty();
	}
}
