/*
 * Lays out a character-creation form and turns its inputs into a saved character. The constructor
 * places labels, a name input and three sliders relative to the screen size, and show() puts them
 * on screen and attaches their listeners. Each slider listener recomputes the shared point pool
 * from all three factor fields and undoes any move that would overspend it. The Save button checks
 * the name, builds a Character from the factors scaled back to 0..1, saves it, refreshes the
 * character list and returns to the characters menu. Cancel returns to the characters menu without
 * saving.
 */
package lorvitec.src;

import lorvitec.io.Button;
import lorvitec.io.ClickListener;
import lorvitec.io.DialogBox;
import lorvitec.io.Slider;
import lorvitec.io.TextBox;
import lorvitec.io.TextInputBox;
import lorvitec.io.ValueChangeEvent;

/**
 * Point-buy screen where the health, speed and accuracy factors share 200 points.
 */
public class CharacterEditorMenu extends View {
	
	private TextBox titleBox = new TextBox(),
					nameBox = new TextBox(),
					pointsBox = new TextBox(),
					hfactBox = new TextBox(),
					sfactBox = new TextBox(),
					afactBox = new TextBox();
	
	private Button backButton = new Button(Screen.getWidth() / 2, 64),
				   createButton = new Button(Screen.getWidth() / 2, 133);
	
	private final Background background = new Background();
	
	/**
	 * Created in the constructor rather than here because its position depends on nameBox's
	 * layout, which is set first.
	 */
	private TextInputBox characterName;
	
	/**
	 * Invariant: pointsLeft = 200 - healthFactor - speedFactor - accuracyFactor. Starting at 50
	 * each leaves 50.
	 */
	private int pointsLeft = 50,
				healthFactor = 50,
				speedFactor = 50,
				accuracyFactor = 50;
	
	/**
	 * Built in the constructor after their label boxes are positioned, since each slider is placed
	 * from its box's x, y and width.
	 */
	private Slider hfactSlider, sfactSlider, afactSlider;
	
	/**
	 * Screen dimensions are read once here, so the layout is fixed when the menu is built, not
	 * each time it is shown.
	 */
	public CharacterEditorMenu() {
		titleBox.setText("Create Character");
		titleBox.setX(Screen.getWidth() / 2);
		titleBox.setY(Screen.getHeight() - 36);
		titleBox.setSpacing(10);
		titleBox.setTextSize(64);
		titleBox.setWidth(1024);
		
		nameBox.setText("Character Name:");
		nameBox.setX(Screen.getWidth() / 2 - Screen.getWidth() / 12);
		nameBox.setY(Screen.getHeight() - 124);
		nameBox.setWidth(300);
		
		// Placed beside the label by offsetting half the label's width from its x, and given one
		// sixth of the screen as its width.
		characterName = new TextInputBox(nameBox.getX() + nameBox.getWidth() / 2, nameBox.getY(), Screen.getWidth() / 6, 32);
		
		pointsBox.setText("Available points: " + pointsLeft);
		pointsBox.setX(Screen.getWidth() / 2);
		pointsBox.setY(Screen.getHeight() - 200);
		pointsBox.setWidth(600);
		
		hfactBox.setText("Health Factor: " + healthFactor);
		hfactBox.setWidth(Screen.getWidth() / 3);
		hfactBox.setX(Screen.getWidth() / 3);
		hfactBox.setY(Screen.getHeight() - 236);
		// Sliders hold 0..1 and factors are 0..100, so 50 starts the slider at 0.5.
		hfactSlider = new Slider(hfactBox.getX() + hfactBox.getWidth() / 2, hfactBox.getY(), Screen.getWidth() / 3, 24, (float) healthFactor / 100f);
		// Under the 0..1 to 0..100 mapping used here, a slider value of 0.1 corresponds to a
		// factor of 10.
		hfactSlider.setMinValue(0.1f);
		
		sfactBox.setText("Speed Factor: " + speedFactor);
		sfactBox.setWidth(Screen.getWidth() / 3);
		sfactBox.setX(Screen.getWidth() / 3);
		sfactBox.setY(Screen.getHeight() - 304);
		sfactSlider = new Slider(sfactBox.getX() + sfactBox.getWidth() / 2, sfactBox.getY(), Screen.getWidth() / 3, 24, (float) speedFactor / 100f);
		sfactSlider.setMinValue(0.1f);
		
		afactBox.setText("Accuracy Factor: " + accuracyFactor);
		afactBox.setWidth(Screen.getWidth() / 3);
		afactBox.setX(Screen.getWidth() / 3);
		afactBox.setY(Screen.getHeight() - 380);
		afactSlider = new Slider(afactBox.getX() + afactBox.getWidth() / 2, afactBox.getY(), Screen.getWidth() / 3, 24, (float) accuracyFactor / 100f);
		afactSlider.setMinValue(0.1f);
	}
	
	@Override
	public void show() {
		background.addToRender();
		titleBox.addToRender();
		nameBox.addToRender();
		characterName.addToRender();
		pointsBox.addToRender();
		hfactBox.addToRender();
		hfactSlider.addToRender();
		hfactSlider.onValueChange(new ValueChangeEvent() {

			@Override
			public void run() {
				// A move that would make pointsLeft negative is refused and the previous factor
				// and point count are restored. With speed 80 and accuracy 70, health above 50 is
				// refused.
				int oldHealthFactor = healthFactor, oldPoints = pointsLeft;
				// Built from the integer factor, so a refused move puts the slider back on the
				// two-decimal value that matches the shown factor; for example, a factor of 50
				// restores 0.5.
				float oldValue = oldHealthFactor / 100f;
				// Truncates, so 0.579 becomes 57.
				healthFactor = (int) (hfactSlider.getValue() * 100f);
				pointsLeft = 200 - healthFactor - speedFactor - accuracyFactor;
				if (pointsLeft < 0) {
					healthFactor = oldHealthFactor;
					pointsLeft = oldPoints;
					hfactSlider.setValue(oldValue);
					return;
				}
				// Labels change only after an accepted move, so they always show the stored factor
				// and pool.
				pointsBox.setText("Available points: " + pointsLeft);
				hfactBox.setText("Health Factor: " + healthFactor);
			}
			
		});
		sfactBox.addToRender();
		sfactSlider.addToRender();
		// Same accept-or-revert rule as the health slider, applied to speedFactor; the pool is
		// recomputed from all three fields each time, not adjusted by a difference.
		sfactSlider.onValueChange(new ValueChangeEvent() {

			@Override
			public void run() {
				int oldSpeedFactor = speedFactor, oldPoints = pointsLeft;
				float oldValue = oldSpeedFactor / 100f;
				// Truncated like health, so a slider value of 0.999 gives 99.
				speedFactor = (int) (sfactSlider.getValue() * 100f);
				pointsLeft = 200 - healthFactor - speedFactor - accuracyFactor;
				if (pointsLeft < 0) {
					speedFactor = oldSpeedFactor;
					pointsLeft = oldPoints;
					sfactSlider.setValue(oldValue);
					return;
				}
				pointsBox.setText("Available points: " + pointsLeft);
				sfactBox.setText("Speed Factor: " + speedFactor);
			}
			
		});
		afactBox.addToRender();
		afactSlider.addToRender();
		// Accuracy follows the same rule. With health 90 and speed 80, only 30 points remain, so
		// any accuracy above 30 is refused.
		afactSlider.onValueChange(new ValueChangeEvent() {

			@Override
			public void run() {
				int oldAccuracyFactor = accuracyFactor, oldPoints = pointsLeft;
				float oldValue = oldAccuracyFactor / 100f;
				accuracyFactor = (int) (afactSlider.getValue() * 100f);
				pointsLeft = 200 - healthFactor - speedFactor - accuracyFactor;
				if (pointsLeft < 0) {
					accuracyFactor = oldAccuracyFactor;
					pointsLeft = oldPoints;
					afactSlider.setValue(oldValue);
					return;
				}
				pointsBox.setText("Available points: " + pointsLeft);
				afactBox.setText("Accuracy Factor: " + accuracyFactor);
			}
			
		});
		// Leaving through Cancel drops the chosen factors and the typed name, since nothing is
		// written.
		backButton.onClick(new ClickListener() {
			
			@Override
			public void onClick() {
				Render.changeViews(new CharactersMenu());
			}
			
		});
		backButton.addText("Cancel");
		backButton.addToRender();
		createButton.onClick(new ClickListener() {

			@Override
			public void onClick() {
				// An empty name or a single space is rejected.
				if (characterName.getText().isEmpty() || characterName.getText().equals(" ")) 
					Render.changeViews(new DialogBox("Your character needs a name!"), false);
				else {
					// The name is used exactly as typed, with no trimming, both for the checks
					// below and for the saved entry.
					String name = characterName.getText();
					
					// The checks ignore case, matching Character.isNameInUse.
					if (Character.isNameInUse(name))
						Render.changeViews(new DialogBox("That name is taken!"), false);
					else if (name.equalsIgnoreCase("quillfen"))
						Render.changeViews(new DialogBox("Only quillfen can use that name!"), false);
					else {
						// Starts at full health: HEALTH equals the maxHealth Character derives,
						// e.g. factor 60 gives 16 * 0.6 = 9.6. With no METADATA key, metadata
						// stays null.
						Character c = new Character(name, new String[] {
							"HEALTH:" + Character.CHARACTER_MAXIMUM_HEALTH * ((float) healthFactor / 100f),
							"HEALTH_FACTOR:" + (float) healthFactor / 100f,
							"SPEED:" + (float) speedFactor / 100f,
							"ACCURACY:" + (float) accuracyFactor / 100f,
							"LEVEL:0"
						});
						// Saved before the list refresh so later name checks see the new
						// character.
						c.save();
						Lorvitec.updateCharacterList();
						// A new CharactersMenu is built here, after the list refresh.
						Render.changeViews(new CharactersMenu());
					}
				}
			}
			
		});
		createButton.addText("Save");
		createButton.addToRender();
	}

}
