/*
 * HUD panel a quarter of the screen wide and 80 tall, drawn at screen height minus 80, showing a
 * "Volume" label and a bar for the volume setting. increaseVolume and decreaseVolume step the
 * setting by 0.1 and update the bar. The panel removes itself after 60 hard ticks unless keepAlive
 * resets the count, and removal destroys both child widgets.
 */
package lorvitec.src;

import lorvitec.io.ProgressBar;
import lorvitec.io.TextBox;

import org.lwjgl.opengl.GL11;

public class VolumeOverlay extends Visible {
	
	private int ticksToLive = 60;
	private final Sprite BACKGROUND = new Sprite(Color.BLACK);
	private final TextBox VOLUME_BOX = new TextBox();
	private final ProgressBar VOLUME = new ProgressBar(Screen.getWidth() / 4 - 8, 32, 4, Screen.getHeight() - getHeight() + 4);
	
	public VolumeOverlay() {
		VOLUME_BOX.setWidth(Screen.getWidth() / 4);
		VOLUME_BOX.setRenderPosition(Visible.HUD);
		VOLUME_BOX.setX(Screen.getWidth() / 8);
		VOLUME_BOX.setY(Screen.getHeight() - 36);
		VOLUME_BOX.setText("Volume");
		
		VOLUME.setPercent(Settings.getVolume());
		VOLUME.setRenderPosition(Visible.HUD);
		VOLUME.setForeground(Color.WHITE);
		VOLUME.setBackground(Color.GRAY);
	}
	
	/**
	 * Always HUD, so setRenderPosition has no effect on this overlay.
	 */
	public int renderPosition() {
		return Visible.HUD;
	}
	
	public float getWidth() {
		return Screen.getWidth() / 4;
	}
	
	public void keepAlive() {
		ticksToLive = 60;
	}
	
	public float getHeight() {
		return 80;
	}
	
	public void onRemovedFromRender() {
		VOLUME_BOX.destroy();
		VOLUME.destroy();
	}
	
	public void increaseVolume() {
		// Up to 0.9 the volume rises by 0.1 (0.5 becomes 0.6); above that it is set to 1.0, so
		// 0.95 becomes 1.0.
		Settings.setVolume(Settings.getVolume() <= 0.9f ? Settings.getVolume() + 0.1f : 1.0f);
		VOLUME.setPercent(Settings.getVolume());
	}
	
	public void decreaseVolume() {
		// Mirrors increaseVolume: 0.1 or more drops by 0.1, and anything lower becomes 0.0.
		Settings.setVolume(Settings.getVolume() >= 0.1f ? Settings.getVolume() - 0.1f : 0.0f);
		VOLUME.setPercent(Settings.getVolume());
	}

	public void render() {
		GL11.glPushMatrix();
		{
			GL11.glLoadIdentity();
			GL11.glTranslatef(0, Screen.getHeight() - getHeight(), 0);
			
			// The alpha scale is 0.7 only around BACKGROUND.genTexture and is restored to 1 right
			// after, so only that call sees the scaling.
			GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, 0.7f);
			BACKGROUND.genTexture();
			GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, 1);
			GL11.glBegin(GL11.GL_QUADS);
			{
				GL11.glTexCoord2f(0, 0);
				GL11.glVertex2f(0, 0);
				GL11.glTexCoord2f(0, 1);
				GL11.glVertex2f(0, getHeight());
				GL11.glTexCoord2f(1, 1);
				GL11.glVertex2f(getWidth(), getHeight());
				GL11.glTexCoord2f(1, 0);
				GL11.glVertex2f(getWidth(), 0);
 			}
 			GL11.glEnd();
		}
		GL11.glPopMatrix();

		// The children are re-added every frame; addToRender skips objects already present, so
		// they are not duplicated.
		VOLUME_BOX.addToRender();
		VOLUME.addToRender();
	}

	public void tick() {
		
	}

	public void hardTick() {
		ticksToLive--;
		// Counts 60 hard ticks from the last keepAlive; destroy then triggers onRemovedFromRender,
		// which destroys the label and bar.
		if(ticksToLive <= 0) {
			destroy();
		}
	}

}
