/*
 * Lists every character in a scroll menu with Back, View, Create and Delete buttons. The
 * constructor sets up the title and fills the menu, and show() refills it from
 * Lorvitec.getAllCharacters() before wiring the buttons. View and Delete use the selected item's
 * title to look the character up with Character.getCharacterByName. Deleting first goes through a
 * confirmation DialogBox whose previous view is a fresh CharactersMenu.
 */
package lorvitec.src;

import lorvitec.io.Button;
import lorvitec.io.ClickListener;
import lorvitec.io.DialogBox;
import lorvitec.io.ScrollMenu;
import lorvitec.io.ScrollMenuItem;
import lorvitec.io.TextBox;

public class CharactersMenu extends View {
	
	private final TextBox titleBox = new TextBox();
	
	/**
	 * Two columns of buttons, left at centre minus 128 and right at centre plus 160, in rows at y
	 * 64 and 133.
	 */
	private final Button backButton = new Button(Screen.getWidth() / 2 + 160, 64),
				   viewCharacter = new Button(Screen.getWidth() / 2 - 128, 64),
				   createCharacter = new Button(Screen.getWidth() / 2 + 160, 133),
				   deleteCharacter = new Button(Screen.getWidth() / 2 - 128, 133);
	
	/**
	 * The menu covers the middle half of the screen, starting at a quarter of the width and height
	 * and spanning half of each.
	 */
	private final ScrollMenu scrollMenu = new ScrollMenu(Screen.getWidth() / 4, Screen.getHeight() / 4, Screen.getWidth() / 2, Screen.getHeight() / 2);
	
	private final Background background = new Background();
	
	public CharactersMenu() {		
		titleBox.setText("Characters");
		titleBox.setX(Screen.getWidth() / 2);
		titleBox.setY(Screen.getHeight() - 36);
		titleBox.setSpacing(10);
		titleBox.setTextSize(64);
		titleBox.setWidth(1024);
		
		this.updateScrollMenu();
	}
	
	public final void updateScrollMenu() {
		// Cleared first so that repeated calls, from the constructor and then show(), do not
		// duplicate names; null slots are skipped.
		scrollMenu.removeAll();
		for (Character c : Lorvitec.getAllCharacters())
			if (c != null) {
				ScrollMenuItem smi = new ScrollMenuItem(c.getName());
				scrollMenu.addItem(smi);
			}
	}
	
	@Override
	public void show() {
		this.updateScrollMenu();
		
		// With nothing to select, View and Delete are disabled, while Create and Back stay usable.
		if (scrollMenu.isEmpty()) {
			deleteCharacter.setEnabled(false);
			viewCharacter.setEnabled(false);
		}
		
		background.addToRender();
		titleBox.addToRender();
		backButton.onClick(new ClickListener() {
			
			@Override
			public void onClick() {
				Render.changeViews(Lorvitec.getStartMenu());
			}
			
		});
		backButton.addText("Back");
		backButton.addToRender();
		createCharacter.onClick(new ClickListener() {

			@Override
			public void onClick() {
				Render.changeViews(new CharacterEditorMenu());
			}
			
		});
		viewCharacter.addText("View");
		viewCharacter.addToRender();
		viewCharacter.onClick(new ClickListener() {

			@Override
			public void onClick() {
				// Without a selection the click does nothing.
				if (scrollMenu.getSelectedItem() != null)
					Render.changeViews(new CharacterViewer(Character.getCharacterByName(scrollMenu.getSelectedItem().getTitle())));
			}
			
		});
		deleteCharacter.addText("Delete");
		deleteCharacter.addToRender();
		deleteCharacter.onClick(new ClickListener() {

			@Override
			public void onClick() {
				if (scrollMenu.getSelectedItem() != null) {
					final String name = scrollMenu.getSelectedItem().getTitle();
					final DialogBox confirmation = new DialogBox("Really delete " + name + "?");
					confirmation.setConfirmationDialog(true);
					// A new menu instance is used so that after the dialog the list is rebuilt
					// from the current characters.
					confirmation.setPreviousView(new CharactersMenu());
					confirmation.onOkayClicked(new ClickListener() {

						@Override
						public void onClick() {
							try {
								// Any exception here, including one from a name lookup that finds
								// nothing, is reported through an error dialog instead of
								// propagating.
								Character.getCharacterByName(name).delete();
							} catch (Exception e) {
								DialogBox error = new DialogBox("Couldn't delete " + name + "!");
								error.setPreviousView(new CharactersMenu());
								Render.changeViews(error, false);
							}
						}
						
					});
					Render.changeViews(confirmation, false);
				}
			}
			
		});
		createCharacter.addText("Create");
		createCharacter.addToRender();
		scrollMenu.addToRender();
	}
	
}
