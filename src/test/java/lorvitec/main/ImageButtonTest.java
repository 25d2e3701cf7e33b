/*
 * Shows an ImageButton in a borderless window, moves the real mouse over it and away with a Robot,
 * and checks which of its two images it paints and that a click runs its ClickEvent once. The
 * images are solid colours, so one pixel tells which image is shown.
 */
package lorvitec.main;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static lorvitec.src.GameDriver.waitFor;
import static org.junit.jupiter.api.Assertions.*;

class ImageButtonTest {

	static BufferedImage filled(Color color) {
		BufferedImage image = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 100, 60);
		g.dispose();
		return image;
	}

	/**
	 * Paints the button into a 100 by 60 canvas and reads the centre pixel at (50, 30), with the
	 * alpha byte masked off so that it compares with a plain RGB value such as 0xFF0000.
	 */
	static int shown(ImageButton button) {
		BufferedImage canvas = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
		button.paint(canvas.getGraphics());
		return canvas.getRGB(50, 30) & 0xFFFFFF;
	}

	@Test
	void theButtonShowsItsRolloverImageUnderTheMouseAndRunsItsClickEvent() throws Exception {
		AtomicInteger clicks = new AtomicInteger();
		ImageButton button = new ImageButton(filled(Color.RED), filled(Color.BLUE), new ClickEvent() {
			public void onClick() {
				clicks.incrementAndGet();
			}
		});
		JFrame frame = new JFrame();
		// The frame is built and shown on the Swing event thread, and invokeAndWait returns only
		// once that is done.
		SwingUtilities.invokeAndWait(() -> {
			frame.setUndecorated(true);
			frame.add(button);
			frame.setBounds(200, 200, 100, 60);
			frame.setVisible(true);
		});
		try {
			Robot robot = new Robot();
			waitFor("the window", button::isShowing, 30);
			assertEquals(0xFF0000, shown(button));

			Point at = button.getLocationOnScreen();
			robot.mouseMove(at.x + 50, at.y + 30);
			waitFor("the rollover image", () -> shown(button) == 0x0000FF, 30);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			waitFor("the click", () -> clicks.get() == 1, 30);

			// A point 300 pixels past the button's corner lies outside the 100 by 60 button, so
			// the red image should come back.
			robot.mouseMove(at.x + 300, at.y + 300);
			waitFor("the normal image", () -> shown(button) == 0xFF0000, 30);
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
