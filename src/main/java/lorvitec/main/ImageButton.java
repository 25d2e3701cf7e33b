package lorvitec.main;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * A graphical class, that extends {@link JButton}.
 * The difference is that this button takes two images,
 * the normal image and the rollover image.
 */
public class ImageButton extends JButton {
	/** The normal image. */
	private final Image normal;
	/** The rollover image. */
	private final Image rollover;
	/** The image to draw. */
	private Image imageToDraw;
	/** The {@link ClickEvent} code definition. */
	private final ClickEvent e;
	
	/**
	 * Constructs an ImageButton object.
	 * 
	 * @param normal The normal image.
	 * @param rollover The rollover image.
	 * @param e The {@link ClickEvent} to run.
	 */
	public ImageButton(Image normal, Image rollover, ClickEvent e) {
		super();
		
		this.normal = normal;
		this.rollover = rollover;
		this.imageToDraw = normal;
		this.e = e;
	}
	
	/**
	 * Paints a button to the screen.
	 * 
	 * @param g The {@link Graphics} object, which is used to draw.
	 */
	@Override
	public void paint(Graphics g) {
		// Only the current image is drawn, at the top-left corner, with no border or text.
		g.drawImage(imageToDraw, 0, 0, this);
	}
	
	/**
	 * Deals with the two events; Rollover and button click.
	 * 
	 * @param e The mouse event itself
	 */
	@Override
	public void processMouseEvent(MouseEvent e) {
		// Events are told apart by paramString text; super is not called, so listeners added to
		// this button receive no mouse events from here.
		if(e.paramString().contains("MOUSE_ENTERED")) {
			imageToDraw = rollover;
			// Redraws at once rather than waiting for a queued repaint, then gives the graphics
			// context back.
			Graphics g = getGraphics();
			update(g);
			g.dispose();
		} else if(e.paramString().contains("MOUSE_EXITED")) {
			imageToDraw = normal;
			Graphics g = getGraphics();
			update(g);
			g.dispose();
		}
		
		if(e.paramString().contains("MOUSE_CLICKED"))
			this.e.onClick();
	}
}
