/*
 * A Button holding a boolean that flips on each click, switching between the on and off sprite and
 * label and then running the registered ValueChangeEvent.
 */
package lorvitec.io;

import lorvitec.src.Sprite;

public class ToggleButton extends Button {

	private boolean value;
	private ValueChangeEvent e;

	private String trueText = "True";
	private String falseText = "False";

	public ToggleButton(int x, int y, boolean val, String onText, String offText) {
		super(x, y);
		trueText = onText;
		falseText = offText;
		this.value = val;
		this.setTexture(val ? Sprite.toggle_button_on : Sprite.toggle_button_off);
		this.addText(val ? trueText : falseText);


		super.c = new ClickListener() {
			public void onClick() {
				value = !value;
				setTexture(value ? Sprite.toggle_button_on : Sprite.toggle_button_off);
				addText(value ? trueText : falseText);
				// onValueChange must be called before the first click.
				e.run();
			}
		};
	}

	/**
	 * Only the flag changes here; texture and label keep their old state.
	 */
	public void setValue(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return this.value;
	}

	public void onValueChange(ValueChangeEvent e) {
		this.e = e;
	}

	/**
	 * The listener passed in is ignored, so the toggle listener from the constructor stays.
	 */
	@Override	
	public void onClick(ClickListener c) {
		
	}
}
