package lorvitec.io;

import lorvitec.src.Lorvitec;
import lorvitec.src.Render;
import lorvitec.src.Screen;
import lorvitec.src.Sprite;
import lorvitec.src.View;

/** Generic dialog box to be used instead of some text. */
public class DialogBox extends View {

	/** Close, okay and cancel buttons of the dialog */
	private Button close = new Button(Screen.getWidth() / 2, Screen.getHeight() / 2 - 64), okay = new Button(Screen.getWidth() / 2 - 128, Screen.getHeight() / 2 - 64), cancel = new Button(
			Screen.getWidth() / 2 + 160, Screen.getHeight() / 2 - 64);
	/** Small close icon, to exit dialog too */
	private Button closeIcon = new Button((Screen.getWidth() * 3 / 4) - 18, (Screen.getHeight() / 2) + 46);
	/** Text shown in the dialog */
	private TextBox textBox = new TextBox();
	/** Background **/
	private TransparentBackground background = new TransparentBackground();
	/** Boolean for disabling buttons */
	private boolean withoutButton = false, isConfirmation = false;
	/** ClickListeners for okay and cancel being clicked */
	private ClickListener okayClick, cancelClick;

	/** Default constructor. Takes a String as parameter. Width will be default to the window's */
	public DialogBox(String text) {
		// The text spans the full screen width, centred horizontally and 32 above the middle.
		textBox.setText(text);
		textBox.setWidth(Screen.getWidth());
		textBox.setX(Screen.getWidth() / 2);
		textBox.setY(Screen.getHeight() / 2 + 32);
		closeIcon.setTexture(Sprite.close);
		closeIcon.setTextureOnHover(Sprite.close_hover);
		closeIcon.setTextureOnPress(Sprite.close_hover);
		closeIcon.setWidth(32f);
		closeIcon.setHeight(32f);
	}

	/**
	 * Generates a standard Confirmation Dialog.
	 * 
	 * @param yes
	 *            If there should be an okay and a cancel button generated.
	 */
	public void setConfirmationDialog(boolean yes) {
		// A confirmation shows okay and cancel instead of close. withoutButton is set so close is
		// never added, and cleared again for a normal dialog.
		this.isConfirmation = yes;
		this.withoutButton(yes);
	}

	/** Enables or disables the close button. */
	public void setEnabled(boolean enabled) {
		// This affects only the close button.
		this.close.setEnabled(enabled);
	}

	/** Disables the close button */
	public void withoutButton(boolean withoutButton) {
		this.withoutButton = withoutButton;
	}

	/** Sets the onClick listener for the okay button.
	 * @param cl The ClickListener to run when okay is clicked */
	public void onOkayClicked(ClickListener cl) {
		okayClick = cl;
	}

	/** Sets the onClick listener for the cancel button.
	 * @param cl The ClickListener to run when cancel is clicked */
	public void onCancelClicked(ClickListener cl) {
		cancelClick = cl;
	}

	/** Method to show Dialog on screen */
	public void show() {
		Lorvitec.playSound("dialog");
		background.addToRender();
		close.addText("Close");
		okay.addText("Okay");
		cancel.addText("Cancel");
		// The close button appears only when neither withoutButton nor a confirmation is set.
		if (!this.withoutButton && !this.isConfirmation)
			close.addToRender();
		if (isConfirmation) {
			okay.addToRender();
			cancel.addToRender();
		}
		// The wrappers are attached on every show. Each reads the user listener at click time and
		// runs it before closing, so onOkayClicked may be set after show.
		okay.onClick(new ClickListener() {
			public void onClick() {
				if(okayClick != null) {
					okayClick.onClick();
				}
				close();
			}
		});
		cancel.onClick(new ClickListener() {
			public void onClick() {
				if(cancelClick != null) {
					cancelClick.onClick();
				}
				close();
			}
		});
		close.onClick(new ClickListener() {
			public void onClick() {
				close();
			}
		});
		textBox.addToRender();
		closeIcon.onClick(new ClickListener() {
			public void onClick() {
				close();
			}
		});
		closeIcon.addToRender();
	}

	/** Method to close Dialog */
	public void close() {
		// Every part is removed whichever buttons were shown, then the previous view is restored.
		closeIcon.removeFromRender();
		close.removeFromRender();
		okay.removeFromRender();
		cancel.removeFromRender();
		textBox.removeFromRender();
		background.removeFromRender();
		Render.changeViews(getPreviousView(), false);
	}
}
