/*
 * Death screen. showAndBeginWaiting plays a death tune, adds itself, two buttons and two text
 * boxes to the render list, then records the player's score. Replay restores full health and
 * starts arcade level 0 with the same character. Main Menu clears the game mode, the beings and
 * the render list, unpauses, and shows a new start menu. Its own render and tick do nothing, and
 * its size spans the whole screen.
 */
package lorvitec.src;

import lorvitec.io.Button;
import lorvitec.io.ClickListener;
import lorvitec.io.TextBox;

public class DeathGUI extends Visible
{
	/**
	 * Constructs a new DeathGUI
	 */
	public DeathGUI()
	{
		
	}

	/**
	 * Displays the death GUI to the user
	 */
	public void showAndBeginWaiting(final Player p)
	{
		try 
		{
			// A failure to load or play the tune is only logged, so the rest of the screen still
			// appears.
			Lorvitec.getSoundSystem().backgroundMusic("death tune",
			getClass().getClassLoader().getResource("lorvitec/sound/Death Tune.wav"),
			"Death_Tune.wav", false);
		}
		catch(Exception e)
		{
			Lorvitec.log(e.getMessage());
		}
		
		addToRender();
		
		Button replay = new Button(Screen.getWidth() / 2, Screen.getHeight() / 2);
		replay.addText("Replay");
		replay.onClick(new ClickListener()
		{
			
			@Override
			public void onClick() 
			{
				p.getCharacter().setHealth(p.getMaxHealth());
				// Removes everything being rendered, this screen and its buttons included, before
				// the new level is generated.
				Render.removeAll();
				Level.generateArcadeMode(0, p.getCharacter());
			}
			
		});
		replay.addToRender();
		
		// Placed 76 pixels below the Replay button.
		Button exit = new Button(Screen.getWidth() / 2, Screen.getHeight() / 2 - 76);
		exit.addText("Main Menu");
		exit.onClick(new ClickListener()
		{

			@Override
			public void onClick()
			{
				Game.setGameMode(Game.NONE);
				World.removeAllBeings();
				Render.removeAll();
				Game.setPauseState(false);
				new StartMenu().show();
			}
			
		});
		exit.addToRender();
		
		TextBox deathBox = new TextBox();
		deathBox.setText("You died!");
		deathBox.setX(Screen.getWidth() / 2);
		deathBox.setY(Screen.getHeight() - 96);
		deathBox.setTextSize(64);
		deathBox.setWidth(Screen.getWidth());
		deathBox.addToRender();
		
		TextBox scoreBox = new TextBox();
		scoreBox.setText("Score: " + p.getScore());
		scoreBox.setX(Screen.getWidth() / 2);
		scoreBox.setY(Screen.getHeight() - 160);
		scoreBox.setTextSize(64);
		scoreBox.setWidth(Screen.getWidth());
		scoreBox.addToRender();
		
		// The score is written as soon as the screen is shown, before either button is pressed.
		Scores.writeScore(p.getScore(), p.getName());
	}
	
	@Override
	public void render()
	{
		
	}
	
	@Override
	public void tick()
	{
		
	}
	
	@Override
	public void hardTick()
	{
		
	}

	@Override
	public float getWidth() 
	{
		return Screen.getWidth();
	}


	@Override
	public float getHeight() 
	{
		return Screen.getHeight();
	}

}
