package lorvitec.src;

/**
 * The loading screen's picture over the whole screen. It is built before the display exists, so
 * the Background that draws Sprite.splash_screen is made on the first render.
 */
public class SplashScreen extends Visible {

	private Background background;

	@Override
	public void render() {
		if (background == null)
			background = new Background(Sprite.splash_screen);
		background.render();
	}

	@Override
	public void tick() { }

	@Override
	public void hardTick() { }

	@Override
	public float getWidth() {
		return Screen.getWidth();
	}

	@Override
	public float getHeight() {
		return Screen.getHeight();
	}
}
