package lorvitec.io;

import lorvitec.src.Color;
import lorvitec.src.Lorvitec;
import lorvitec.src.Render;
import lorvitec.src.Sprite;
import lorvitec.src.Text;
import lorvitec.src.TextHolder;
import lorvitec.src.ToolTip;
import lorvitec.src.Vector2f;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Interactive button displayed on the screen.
 */
public class Button extends TextHolder {

	/** The coordinates for this button, and where the new coordinates will be **/
	float x, y, newX, newY;
	/** Some miscellaneous data for buttons **/
	float color = 0xffffff, ticksUntilTooltip = 60, width = 256, height = 64, speed;
	/** Button states **/
	private boolean buttonDown = false, isActive = true, isMoving = false, showingToolTip = false;
	/** Tooltip shown while hovering **/
	private ToolTip tooltip;
	/** Normalized direction of the current movement. */
	private Vector2f velocity;
	/** OrderID of where, in the renderer, this should be listed. */
	private int renderPos = 0;
	/** The onClick listener. Will be null by default. */
	ClickListener c;
	/** The textures that this button can display. */
	Sprite image, imageHover, imageNormal, imagePress, imageDisabled;
	/** Text this button will display **/
	Text t = new Text(" ");

	/**
	 * @param x
	 *            x coordinate to start rendering at
	 * @param y
	 *            y coordinate to start rendering at
	 */
	public Button(float x, float y) {
		// Initialize variables
		this.x = x;
		this.y = y;
		// Generate base sprite
		imageHover = Sprite.button_hov;
		imageNormal = Sprite.button;
		image = imageNormal;
		imagePress = Sprite.button_press;
		imageDisabled = Sprite.button_inactive;
	}

	/**
	 * @param pos
	 *            the new position to render at. Order of array
	 */
	public void setRenderPosition(int pos) {
		// The label shares the button's render position so both are drawn in the same order.
		this.renderPos = pos;
		t.setRenderPosition(pos);
	}

	/** Returns the renderPos. */
	public int renderPosition() {
		return renderPos;
	}

	/** Returns the text of this Button, as a String. */
	public String getText() {
		return text;
	}

	/** When this Button is removed, so is the Text generated from it. */
	public void onRemovedFromRender() {
		if (t != null) {
			t.erase();
		}
	}

	String text;

	/**
	 * @param text
	 *            text this Button will hold, normally just written in the center
	 */
	public void addText(String text) {
		// Text must not be null. The label texture is rebuilt only when the string changes.
		if (!text.equals(this.text)) {
			// If text is different, create new textures
			t.edit(text);
			this.text = text;
		}
	}

	/**
	 * @param newX
	 *            new x coordinate to end on
	 * @param newY
	 *            new y coordinate to end on
	 * @param speed
	 *            how fast to move the button
	 */
	public void move(float newX, float newY, float speed) {
		// Direction is normalized so only speed sets the pace; tick scales each step by the frame
		// delta.
		velocity = new Vector2f(newX - getX(), newY - getY()).normalized();
		this.newX = newX;
		this.newY = newY;
		isMoving = true;
		this.speed = speed;
	}

	/**
	 * Counts down the tooltip delay, then shows the tooltip once per hover. The x offset of half
	 * the tooltip width places it to the right of the cursor.
	 */
	public void hardTick() {
		if (tooltip != null) {
			if (ticksUntilTooltip > 0) {
				ticksUntilTooltip--;
			} else {
				if (isHovering() && tooltip != null && !showingToolTip) {
					showingToolTip = true;
					tooltip.show(Mouse.getX() + tooltip.getWidth() / 2, Mouse.getY() - 41);
				}
			}
		}
	}

	public void setTooltip(String text) {
		tooltip = new ToolTip(text);
	}

	/** Method to handle logic */
	public void tick() {
		if (isMoving) {
			// Movement goes on only while the target still lies ahead along each axis's direction
			// sign. Once either coordinate passes it, movement stops without snapping to
			// newX/newY, so the button can end up to one step past the target.
			if ((velocity.getX() < 0 && newX <= getX()) || (velocity.getX() >= 0 && newX >= getX())) {
				// The vector's z component carries the y direction.
				if ((velocity.getZ() < 0 && newY <= getY()) || (velocity.getZ() >= 0 && newY >= getY())) {
					System.out.println(newX + " | " + getX());
					this.x += velocity.getX() * Render.getDelta() * speed;
					this.y += velocity.getZ() * Render.getDelta() * speed;
				} else {
					isMoving = false;
				}
			} else {
				isMoving = false;
			}
		}
		// While the mouse is pressed over this button and nothing else holds focus, the button
		// takes the MouseListener focus. Every other button then stops reporting hover until the
		// focus is released.
		if (isHovering() && buttonDown && !MouseListener.isFocused()) {
			MouseListener.setFocus(this);
		} else if (buttonDown == false && MouseListener.getFocusedObject() == this) {
			buttonDown = false;
			MouseListener.setFocus(null);
		}
		// isClicked must run every tick, because it also records the press in buttonDown.
		if (isClicked()) {
			Lorvitec.playSound("button");
			if (c != null) {
				c.onClick();
			}
			// Focus is released after a click so other objects respond again.
			MouseListener.setFocus(null);
		}
		// Leaving the button hides the tooltip and resets the delay to 60 ticks.
		if (!isHovering()) {
			showingToolTip = false;
			if (tooltip != null) {
				tooltip.erase();
				ticksUntilTooltip = 60;
			}
		}
		// Texture priority is disabled, then pressed, then hovered, then normal.
		image = !isEnabled() ? imageDisabled : buttonDown ? imagePress : isHovering() ? imageHover : imageNormal;
	}

	/** If the button is enabled in this view */
	public boolean isEnabled() {
		return isActive;
	}

	/** Sets the enabled value (Disables the button) */
	public void setEnabled(boolean enabled) {
		if (this.isActive != enabled) {
			this.isActive = enabled;
		}
	}

	/** Gets the width of the Button */
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** Sets the width of the Button */
	public void setWidth(float width) {
		this.width = width;
	}

	/** Sets the height of the Button */
	public void setHeight(float height) {
		this.height = height;
	}

	/** Checks if mouse is in acceptable areas to hover */
	private boolean isHovering() {
		// The hover box is centred on (x, y). For example, width 256 at x 400 covers 272 to 528.
		// While another object holds focus, this button never reports hover.
		if (!MouseListener.isFocused()) {
			return isEnabled() && Mouse.getX() >= x - this.width / 2 && Mouse.getX() <= (x - this.width / 2) + this.width && Mouse.getY() >= y - this.getHeight() / 2
					&& Mouse.getY() <= y + this.getHeight() / 2;
		} else {
			if (MouseListener.getFocusedObject() == this) {
				return isEnabled() && Mouse.getX() >= x - this.width / 2 && Mouse.getX() <= (x - this.width / 2) + this.width && Mouse.getY() >= y - this.getHeight() / 2
						&& Mouse.getY() <= y + this.getHeight() / 2;
			}
			return false;
		}
	}

	/** Checks if mouse is clicked */
	private boolean isClicked() {
		// A click fires on release. Pressing over the button sets buttonDown, and the release
		// counts only if the mouse is still over the button. Holding focus lets a held press be
		// tracked after the cursor leaves.
		if (isHovering() || MouseListener.getFocusedObject() == this) {
			if (buttonDown && !Mouse.isButtonDown(0)) {
				buttonDown = false;
				if (isHovering()) {
					return true;
				} else {
					return false;
				}
			} else if (!buttonDown && Mouse.isButtonDown(0)) {
				buttonDown = true;
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * @param s
	 *            the new base texture
	 */
	public void setTexture(Sprite s) {
		imageNormal = s;
	}

	/**
	 * @param s
	 *            the new hover texture
	 */
	public void setTextureOnHover(Sprite s) {
		imageHover = s;
	}

	/**
	 * @param s
	 *            the new inactive texture
	 */
	public void setTextureOnInactive(Sprite s) {
		imageDisabled = s;
	}

	/**
	 * @param s
	 *            the new pressed texture
	 */
	public void setTextureOnPress(Sprite s) {
		imagePress = s;
	}

	/**
	 * Default rotation in degrees, applied about (x, y).
	 */
	private float rotation = 270.0f;

	/**
	 * @param rotation
	 *            the new rotation required (in degrees)
	 */
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	/**
	 * @return the current rotation (in degrees)
	 */
	public float getRotation() {
		return rotation;
	}

	/** Method to render */
	public void render() {
		GL11.glPushMatrix();
		GL11.glLoadIdentity();
		GL11.glTranslatef(x, y, 0);
		GL11.glRotatef(rotation, 0, 0, 1);
		GL11.glTranslatef(-(getHeight() / 2), -(width / 2), 0);
		image.genTexture();
		GL11.glBegin(GL11.GL_QUADS);
		{
			GL11.glTexCoord2f(0, 0);
			GL11.glVertex2f(0, 0);
			GL11.glTexCoord2f(0, 1);
			GL11.glVertex2f(0, width);
			GL11.glTexCoord2f(1, 1);
			GL11.glVertex2f(getHeight(), width);
			GL11.glTexCoord2f(1, 0);
			GL11.glVertex2f(getHeight(), 0);
		}
		GL11.glEnd();
		GL11.glPopMatrix();
		// The label is drawn after the quad so it sits on top. It is gray while disabled.
		t.draw(isEnabled() ? Color.WHITE : Color.GRAY, 2, true, this);
	}

	/** Method to add onClick listener to the button */
	public void onClick(ClickListener c) {
		this.c = c;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	@Override
	public float getTextX() {
		return getX();
	}

	@Override
	public float getTextY() {
		// The label is offset by a quarter of the height. With height 64 its y is 16 less than the
		// button's.
		return getY() - getHeight() / 4;
	}
}
