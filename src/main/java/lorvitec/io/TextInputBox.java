/*
 * A single-line text field drawn with OpenGL and driven by tick. tick moves focus through
 * MouseListener when the mouse button is down, runs the cursor blink, and while focused takes at
 * most one key-down event per call to edit the characters list. After each edit the list is copied
 * into t, which is both the drawn text and the measure isRoomFor uses, and cursorX is recomputed
 * from t's width. render draws the black box, then the white cursor bar when focused and in its
 * visible blink phase, then t.
 */
package lorvitec.io;

import lorvitec.src.Color;
import lorvitec.src.Render;
import lorvitec.src.Sprite;
import lorvitec.src.Text;
import lorvitec.src.TextHolder;

import java.util.ArrayList;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * A text-box that you can use to input a line of text.
 */
public class TextInputBox extends TextHolder {

	private final float x, y, width, height;
	private float cursorX;

	/**
	 * Counts down by 0.1 times the render delta while focused; at zero or below, show flips and
	 * the count resets, so with a delta of 1 each blink phase lasts about 600 ticks.
	 */
	private float blinkTicks = 60f;
	private boolean show = true;

	private final ArrayList<Character> characters = new ArrayList<Character>();

	/**
	 * Holds a single space instead of an empty string, and the cursor formula treats that space as
	 * zero width.
	 */
	private final Text t = new Text(" ", false);

	public TextInputBox(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.cursorX = x + 2;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public String getText() {
		String s = "";

		for (char c : characters)
			s = s.concat(String.valueOf(c));

		return s;
	}

	public void setText(String text) {
		// Input is uppercased, as in tick, and appended to any existing characters; a character
		// that does not fit is dropped and later ones are still tried. t is kept up to date, as
		// isRoomFor measures it.
		text = text.toUpperCase();
		for (char c : text.toCharArray()) {
			if (isRoomFor(c)) {
				characters.add(Character.valueOf(c));
				t.edit(getText());
			}
		}

		String newText = "";

		for(char c : characters)
			newText += c;
		
		t.erase();

		t.edit(newText.equalsIgnoreCase("") ? " " : newText);
		// With x = 10 and a text width of 30 the cursor sits at 44; for the space placeholder it
		// sits at x + 4.
		this.cursorX = this.x + (t.getText().equals(" ") ? 0 : t.getWidth()) + 4;

	}

	/**
	 * @return the width
	 */
	@Override 
	public float getWidth() {
		return width;
	}

	/**
	 * @return the height
	 */
	@Override
	public float getHeight() {
		return height;
	}

	Sprite textbox_background = new Sprite(Color.BLACK);
	Sprite textbox_focused = new Sprite(Color.WHITE);

	@Override
	public void render() {

		// The identity load discards any outer transform, so x and y are absolute screen
		// positions.
		GL11.glPushMatrix(); {
			GL11.glLoadIdentity();
			GL11.glTranslatef(x, y, 0);

			textbox_background.genTexture(); {

				GL11.glBegin(GL11.GL_QUADS);{
					GL11.glTexCoord2f(0, 0);
					GL11.glVertex2f(0, 0);

					GL11.glTexCoord2f(0, 1);
					GL11.glVertex2f(0, height);

					GL11.glTexCoord2f(1, 1);
					GL11.glVertex2f(width, height);

					GL11.glTexCoord2f(1, 0);
					GL11.glVertex2f(width, 0);
				} GL11.glEnd();

			}

		} GL11.glPopMatrix();

		// The cursor bar is 2 wide and height - 4 tall, inset 2 from the top of the box.
		if (MouseListener.getFocusedObject() == this && show) {

			GL11.glPushMatrix(); {
				GL11.glLoadIdentity();
				GL11.glTranslatef(cursorX, y + 2, 0);

				textbox_focused.genTexture(); {

					GL11.glBegin(GL11.GL_QUADS);{
						GL11.glTexCoord2f(0, 0);
						GL11.glVertex2f(0, 0);

						GL11.glTexCoord2f(0, 1);
						GL11.glVertex2f(0, height-4);

						GL11.glTexCoord2f(1, 1);
						GL11.glVertex2f(2, height-4);

						GL11.glTexCoord2f(1, 0);
						GL11.glVertex2f(2, 0);
					} GL11.glEnd();

				}

			} GL11.glPopMatrix();

		}

		t.draw(Color.WHITE, this);

	}

	public void tick() {

		if (Mouse.isButtonDown(0)) {
			// Focus is taken only when no object holds it, so clicking here while another object
			// is focused does nothing; a click outside the bounds releases focus only if this box
			// holds it.
			if (!MouseListener.isFocused() && Mouse.getX() >= x && Mouse.getX() <= x + width
					&& Mouse.getY() >= y && Mouse.getY() <= y + height) {

				MouseListener.setFocus(this);

			} else if (MouseListener.getFocusedObject() == this && (!(Mouse.getX() >= x) || !(Mouse.getX() <= x
					+ width) || !(Mouse.getY() >= y) || !(Mouse.getY() <= y + height)))
				MouseListener.setFocus(null);

		}

		if (MouseListener.getFocusedObject() == this) {

			if (blinkTicks > 0) {

				blinkTicks -= 0.1f * Render.getDelta();

			} else {

				show = !show;
				blinkTicks = 60f;

			}

			// Keyboard.next consumes the event, so key releases and any events beyond the first
			// are handled on later ticks.
			if(Keyboard.next() && Keyboard.getEventKeyState()) {

				if(Keyboard.getEventKey() == Keyboard.KEY_BACK) {

					if(characters.size() > 0)
						characters.remove(characters.size() - 1);

				} else {

					// A zero event character marks keys with no printable character; the
					// uppercased character must also exist in the font and fit.
					if(Keyboard.getEventCharacter() != 0 && Text.isCharacterInFont(String.valueOf(Keyboard.getEventCharacter()).toUpperCase().charAt(0))) {

						final char toAdd = String.valueOf(Keyboard.getEventCharacter()).toUpperCase().charAt(0);

						if(isRoomFor(toAdd))
							characters.add(Character.valueOf(toAdd));
					}

				}

				String newText = "";

				for(char c : characters) {
					newText += c;
					
					isRoomFor(c);
				}
					

				t.edit(newText.equalsIgnoreCase("") ? " " : newText);

				t.addToRender();

				this.cursorX = this.x + (t.getText().equals(" ") ? 0 : t.getWidth()) + 4;
			}


		}

	}
	
	public void hardTick() {
		
	}

	/**
	 * With width 100 and text width 80, a 6-wide character leaves 6 > 4 and fits, while a 10-wide
	 * one leaves 2 and is refused.
	 */
	public boolean isRoomFor(char c) {
		return getWidth() - 8 - (t.getWidth() + Text.valueOf(c, t.getSize()).getWidth()) > 4;
	}

	@Override
	public float getTextX() {
		return x +2;
	}

	@Override
	public float getTextY() {
		return y + 2;
	}

}
