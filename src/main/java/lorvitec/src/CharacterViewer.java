/*
 * Shows one character's stats as a read-only screen: a background, the name as a title, a Back
 * button that opens a new CharactersMenu, and text rows for health, the three factors and level.
 * The text boxes are created once with the view, and show() fills, positions and adds them to
 * rendering.
 */
package lorvitec.src;

import lorvitec.io.Button;
import lorvitec.io.ClickListener;
import lorvitec.io.TextBox;

class CharacterViewer extends View {
	
	private TextBox titleBox = new TextBox(),
					health = new TextBox(),
					healthFactor = new TextBox(),
					speedFactor = new TextBox(),
					accuracyFactor = new TextBox(),
					level = new TextBox();
	
	private Button backButton = new Button(Screen.getWidth() / 2, 64);
	
	/**
	 * Must be non-null, since show() reads it straight away; CharactersMenu passes the result of
	 * getCharacterByName.
	 */
	private Character c;
	
	public CharacterViewer(Character c) {
		this.c = c;
	}

	@Override
	public void show() {
		new Background().addToRender();
		titleBox.setText(c.getName());
		titleBox.setX(Screen.getWidth() / 2);
		titleBox.setY(Screen.getHeight() - 36);
		titleBox.setSpacing(10);
		titleBox.setTextSize(64);
		titleBox.setWidth(Screen.getWidth());
		titleBox.addToRender();
		backButton.onClick(new ClickListener() {

			@Override
			public void onClick() {
				Render.changeViews(new CharactersMenu());
			}
			
		});
		backButton.addText("Back");
		backButton.addToRender();
		
		// Current health as a truncated percentage of maxHealth: 8 of 12 gives 66; a health factor
		// of 0 makes maxHealth 0, and the resulting Infinity casts to Integer.MAX_VALUE.
		int healthPercent = (int) (c.getHealth() / c.getMaxHealth() * 100f);
		health.setText("Health: " + c.getHealth() + " (" + healthPercent + "%)");
		health.setX(Screen.getWidth() / 2);
		// Rows step down by 36 each, at offsets 124 to 268 from Screen.getHeight().
		health.setY(Screen.getHeight() - 124);
		health.setWidth(Screen.getWidth());
		health.addToRender();
		// Factors show as truncated whole percentages, so 0.75 displays as 75.
		healthFactor.setText("Health Factor: " + (int) (c.getHealthFactor() * 100f));
		healthFactor.setX(Screen.getWidth() / 2);
		healthFactor.setY(Screen.getHeight() - 160);
		healthFactor.setWidth(Screen.getWidth());
		healthFactor.addToRender();
		speedFactor.setText("Speed Factor: " + (int) (c.getSpeedFactor() * 100f));
		speedFactor.setWidth(Screen.getWidth());
		speedFactor.setX(Screen.getWidth() / 2);
		speedFactor.setY(Screen.getHeight() - 196);
		speedFactor.addToRender();
		accuracyFactor.setText("Accuracy Factor: " + (int) (c.getAccuracyFactor() * 100f));
		accuracyFactor.setWidth(Screen.getWidth());
		accuracyFactor.setX(Screen.getWidth() / 2);
		accuracyFactor.setY(Screen.getHeight() - 232);
		accuracyFactor.addToRender();
		level.setText("Level: " + c.getLevel());
		level.setWidth(Screen.getWidth());
		level.setX(Screen.getWidth() / 2);
		level.setY(Screen.getHeight() - 268);
		level.addToRender();	
	}

}
