package lorvitec.src;

/**
 * Global game state held in static fields.
 */
public class Game
{
	/**
	 * Constants for the different game modes, for use on the game-mode screen
	 */
	public static int NONE = -1;
	/**
	 * These mode constants are not final, so assigning to one changes what every comparison
	 * against it sees.
	 */
	public static int ARCADE = 0;
	public static int CAMPAIGN = 1;
	public static int MULTIPLAYER = 2;
	
	private static Map map;
	
	private static boolean isPaused = false;
	/**
	 * Stays NONE until setGameMode is called.
	 */
	private static int gameMode = NONE; //-1 == none
	
	/**
	 * Gets whether the game is paused
	 * @return Whether the game is paused
	 */
	public static boolean isPaused()
	{
		return isPaused;
	}
	
	/**
	 * Gets the current game mode
	 * @return The current game mode
	 */
	public static int getGameMode()
	{
		return gameMode;
	}
	
	/**
	 * Sets the current game mode
	 * @param gameMode The new game mode
	 */
	public static void setGameMode(int gameMode)
	{
		Game.gameMode = gameMode;
	}
	
	/**
	 * Sets the game's pause state
	 * @param whether The new pause state
	 */
	public static void setPauseState(boolean whether)
	{
		isPaused = whether;
	}
	
	public static Map getMap()
	{
		return map;
	}
}
