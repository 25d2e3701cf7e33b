/*
 * Wraps the LWJGL Display: start() opens a fullscreen, non-resizable window with the given size,
 * title, vsync setting and icons, and update() presents each frame. getWidth and getHeight report
 * the stored size that Render uses for layout and pixel reads.
 */
package lorvitec.src;

import java.nio.ByteBuffer;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class Screen{
	/**
	 * Defaults to the desktop resolution until start() sets explicit values. Another size than
	 * the desktop's gets a display mode of its own.
	 */
	private static int WIDTH = Display.getDesktopDisplayMode().getWidth(), HEIGHT = Display.getDesktopDisplayMode().getHeight();
	private static String title;
	public static void start(int width, int height, String title) throws LWJGLException{
		WIDTH = width;
		HEIGHT = height;
		Display.setTitle(title);
		Screen.title = title;
		Display.setResizable(false);
		Display.setVSyncEnabled(Settings.getVSyncEnabled());
		// Only a size different from the current mode gets a new display mode.
		if(width != Display.getDisplayMode().getWidth() || height != Display.getDisplayMode().getHeight()) Display.setDisplayMode(new DisplayMode(width, height));
		Display.create();
		Display.setFullscreen(true);
		Display.setIcon(new ByteBuffer[]{Sprite.icon_16.getByteBuffer(), Sprite.icon_32.getByteBuffer(), Sprite.icon_256.getByteBuffer()});
	}
	public static boolean isOpen(){
		return !Display.isCloseRequested();
	}
	public static String getTitle(){
		return title;
	}
	public static void update(){
		Display.update();
		// Caps below 180 frames per second are enforced by Display.sync; a setting of 180 or more
		// runs uncapped apart from vsync.
		if(Settings.getFPSCap() < 180) Display.sync(Settings.getFPSCap());
		// Clearing after the swap leaves an empty buffer for the next frame's drawing.
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
	}
	public static int getWidth(){
		return WIDTH;
	}
	public static int getHeight(){
		return HEIGHT;
	}
	/**
	 * Changes only the stored width, not the display mode.
	 */
	public static void setWidth(int width){
		WIDTH = width;
	}
	public static void setHeight(int height){
		HEIGHT = height;
	}
}
