/*
 * Game-mode screen. show adds a random map backdrop, a title, and the Campaign (disabled), Arcade
 * and Back buttons. Arcade opens a character picker overlay: a dim background, a scroll list of
 * saved characters, Play/Create and Cancel. While the overlay is open, Arcade and Back are
 * disabled; Cancel removes the overlay and enables them again. Play starts arcade level 0 with the
 * chosen character, or opens the character editor when the list was empty.
 */
package lorvitec.src;

import lorvitec.io.Button;
import lorvitec.io.ClickListener;
import lorvitec.io.ScrollMenu;
import lorvitec.io.ScrollMenuItem;
import lorvitec.io.TextBox;

import java.util.Random;

public class GamemodeMenu extends View
{	
	/**
	 * The button fields are built once per menu object, so their positions use the screen size at
	 * construction time, not at show.
	 */
	private final Button beginGame = new Button(Screen.getWidth() / 2, Screen.getHeight() - 136);
	private final Button arcadeMode = new Button(Screen.getWidth() / 2, Screen.getHeight() - 212);
	private final Button select = new Button(Screen.getWidth() / 2, 133);
	
	private final Button cancel = new Button(Screen.getWidth() / 2, 64);
	
	private final Button back = new Button(Screen.getWidth() / 2, Screen.getHeight() - 288);
	private final TextBox titleBox = new TextBox();
	
	private ScrollMenu scrollMenu = new ScrollMenu(Screen.getWidth() / 4, Screen.getHeight() / 4, Screen.getWidth() / 2, Screen.getHeight() / 2);
	
	private final Background background = new Background(new Sprite(Color.BLACK), 0.7f);
	
	@Override
	public void show() 
	{
		// Picks one of four map choices, 0 to 3, at random as the backdrop.
		new Map(new Random().nextInt(4)).addToRender();
		
		titleBox.setTextSize(64);
		titleBox.setText("Game-mode");
		titleBox.setSpacing(10);
		titleBox.setX(Screen.getWidth() / 2);
		titleBox.setY(Screen.getHeight() - 36);
		titleBox.addToRender();
		titleBox.setWidth(1024);
		
		beginGame.addText("Campaign");
		beginGame.setEnabled(false);
		beginGame.addToRender();
		
		arcadeMode.addText("Arcade");
		arcadeMode.onClick(new ClickListener()
		{
			@Override
			public void onClick() 
			{
				displayCharacterSelect(true);
			}
		});
		arcadeMode.addToRender();

		back.addText("Back");
		back.onClick(new ClickListener()
		{
			@Override
			public void onClick()
			{
				Render.changeViews(Lorvitec.getStartMenu());
			}
		});
		back.addToRender();
		
		select.addText("Play");
		select.onClick(new ClickListener()
		{
			@Override
			public void onClick() 
			{
				// The label picks the branch: displayCharacterSelect sets it to Create when the
				// list is empty, which sends the click to the editor instead of starting a level.
				if(select.getText().equalsIgnoreCase("create") == false)
				{
					arcadeMode.setEnabled(true);
					back.setEnabled(true);

					// The selected item is matched back to a character by its displayed name.
					Level.generateArcadeMode(0, Character.getCharacterByName(scrollMenu.getSelectedItem().getTitle()));
				}
				else
				{
					Render.changeViews(new CharacterEditorMenu());
				}
			}
		});
		
		cancel.addText("Cancel");
		cancel.onClick(new ClickListener()
		{
			@Override
			public void onClick()
			{
				displayCharacterSelect(false);
			}
		});
	}
	
	private void displayCharacterSelect(boolean display)
	{
		if(display == true)
		{
			background.addToRender();
			scrollMenu.addToRender();
			select.addToRender();
			cancel.addToRender();
			
			// The list is rebuilt each time the overlay opens, so characters created since the
			// last opening appear.
			updateScrollMenu();
			if(scrollMenu.isEmpty() == true)
				select.addText("Create");
			else
				select.addText("Play");
			
			arcadeMode.setEnabled(false);
			back.setEnabled(false);
		}
		else
		{
			background.destroy();
			scrollMenu.destroy();
			select.destroy();
			cancel.destroy();
			
			arcadeMode.setEnabled(true);
			back.setEnabled(true);
		}
	}
	
	private void updateScrollMenu()
	{
		// Old items are cleared first, so opening the overlay again does not duplicate entries.
		scrollMenu.removeAll();
		
		for(Character c : Lorvitec.getAllCharacters())
		{
			if(c != null) //Make sure the character isn't null
			{
				ScrollMenuItem smi = new ScrollMenuItem(c.getName());
				scrollMenu.addItem(smi);
			}
		}
	}
}
