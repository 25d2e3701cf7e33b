/*
 * Fixed palette of ARGB colours, each paired with a second int stored as its inverse. valueOf
 * looks a palette entry up by its first int. The random getters draw from the same palette array.
 */
package lorvitec.src;

import java.util.Random;

public class Color 
{
	public static final Color RED = new Color(0xFFFF0000, 0xFF00FF00);
	public static final Color ORANGE = new Color(0xFFFF6A00, 0xFF0000FF);
	public static final Color YELLOW = new Color(0xFFFFFF00, 0xFFFF00FF);
	public static final Color GREEN = new Color(0xFF00FF00, 0xFFFF0000);
	public static final Color BLUE = new Color(0xFF0000FF, 0xFFFF6A00);
	public static final Color PURPLE = new Color(0xFFFF00FF, 0xFFFFFF00);
	public static final Color WHITE = new Color(0xFFFFFFFF, 0xFF000000);
	public static final Color BLACK = new Color(0xFF000000, 0xFFFFFFFF);
	
	public static final Color DARK_RED = new Color(0xFF8D0000, 0xFF007200);
	public static final Color DARK_GREEN = new Color(0xFF007200, 0xFF8D0000);
	public static final Color DARK_BLUE = new Color(0xFF000086, 0xFFFF6A00);
	public static final Color DARK_PURPLE = new Color(0xFF8D008D, 0xFFCFCF00);
	public static final Color DARK_YELLOW = new Color(0xFFCFCF00, 0xFF8D008D);
	
	public static final Color FRUIT_PUNCH = new Color(0xFFFF4C49, 0xFF00B3B6);
	public static final Color TURQUIOSE = new Color(0xFF00B3B6, 0xFFFF4C49);
	
	public static final Color SAGE = new Color(0xFF73893F, 0xFF8C76C0);
	public static final Color LAVENDER = new Color(0xFF8C76C0, 0xFF73893F);
	public static final Color DARK_SAGE = new Color(0xFF424F24, 0xFFBDB0DB);
	public static final Color LIGHT_LAVENDER = new Color(0xFFBDB0DB, 0xFF424F24);
	public static final Color GRAY = new Color(0xFFBBBBBB, 0xFF444444);
	public static final Color DARK_GRAY = new Color(0xFF444444, 0xFFBBBBBB);
	
	/**
	 * Both ints are zero, so this entry is fully transparent; it is in allColors, so the random
	 * getters can return it.
	 */
	public static final Color CLEAR = new Color(0x00000000, 0x00000000);
	
	/**
	 * This array decides what valueOf can find and what the random getters can return; a colour
	 * built with the public constructor is in neither.
	 */
	private static final Color[] allColors =
		{RED, ORANGE, YELLOW, GREEN, BLUE, PURPLE, WHITE, BLACK, DARK_RED, DARK_GREEN, 
		DARK_BLUE, DARK_PURPLE, DARK_YELLOW, FRUIT_PUNCH, TURQUIOSE, SAGE, LAVENDER, 
		DARK_SAGE, LIGHT_LAVENDER, GRAY, DARK_GRAY, CLEAR};
	
	private int value;
	private int inverse;
	
	public Color(int value, int inverse)
	{
		this.value = value;
		this.inverse = inverse;
	}
	
	public int getValue()
	{
		return value;
	}
	
	public int getInverse()
	{
		return inverse;
	}
	
	/**
	 * Linear scan that returns the first palette entry whose value matches, so valueOf(0xFF00FF00)
	 * gives GREEN; an int outside the palette gives null.
	 */
	public static Color valueOf(int value)
	{
		for(Color c: allColors)
			if(c.getValue() == value)
				return c;
		
		return null;
	}
	
	public static Color getRandomColor()
	{
		// A new Random is made on each call, and the index ranges from 0 to allColors.length - 1.
		return allColors[new Random().nextInt(allColors.length)];
	}
	
	public static Color getRandomColor(Color whatNotToInclude)
	{
		Color c = getRandomColor();
		// Compares by reference, so only that exact palette object is rejected, and a repeat draw
		// is retried by recursion. Passing null or a colour outside the palette means the first
		// draw is always returned.
		if(whatNotToInclude != c)
			return c;
		else
			return getRandomColor(whatNotToInclude);
	}
}
