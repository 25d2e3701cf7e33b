/*
 * Shows queued messages one at a time in a panel that slides in from the right edge of the screen.
 * show queues the message and puts the single shared Toast on render. hardTick takes the next
 * message once the previous one's time is up, and tick slides the panel left to three quarters of
 * the screen width; render then shows the text box. When the queue is empty and the time is up,
 * the Toast destroys itself.
 */
package lorvitec.src;

import lorvitec.io.TextBox;

import org.lwjgl.opengl.GL11;

public class Toast extends Visible { // displays messages at the right side of the screen that are auto hidden; similar to Tooltip

    /**
     * One shared instance, so every call to show feeds this same Toast.
     */
    private static final Toast toast = new Toast();
    private static final Queue waitingMessages = new Queue();

    /**
     * Counts hard ticks before the next message may replace the current one; each message gets 80.
     */
    private int timeToNextMessage = 0;
    private final TextBox text = new TextBox();
    private boolean moving = false;
    /**
     * x starts at the right edge of the screen, so the panel begins off screen.
     */
    private float x = Screen.getWidth(), y = 64f;

    public static void show(String message) {

        waitingMessages.enqueue(message);

        if (!toast.isOnRender()) {
            toast.addToRender();
        }
    }

    private Toast() {

        this.text.setWidth(getWidth());
        this.text.setHeight(getHeight());
        this.text.setX(x);
        this.text.setY(y + 2f);
    }

    /**
     * On a screen 800 wide this is 188, so a panel stopped at x 600 spans 600 to 788, and its edge
     * quad spans 596 to 796.
     */
    public float getWidth() {

        return Screen.getWidth() / 4 - 12;
    }

    public float getHeight() {

        return 32f;
    }

    public void onRemovedFromRender() {

        reset();
    }

    /**
     * Runs when the Toast is removed from render: it drops any messages still queued and moves the
     * panel back to the right edge.
     */
    public void reset() {

        this.text.destroy();
        waitingMessages.clear();
        this.x = Screen.getWidth();
        this.timeToNextMessage = 0;
    }

    public void render() {

        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glTranslatef(x - 4f, y - 4f, 0f);
        Sprite.tooltipEdge.genTexture();

        GL11.glBegin(GL11.GL_QUADS);

        GL11.glTexCoord2f(0f, 0f); // TOP LEFT
        GL11.glVertex2f(0f, 0f);

        GL11.glTexCoord2f(0f, 1f); // BOTTOM LEFT
        GL11.glVertex2f(0, getHeight() + 8f);

        GL11.glTexCoord2f(1f, 1f); // BOTTOM RIGHT
        GL11.glVertex2f(getWidth() + 8f, getHeight() + 8f);

        GL11.glTexCoord2f(1f, 0f); // TOP RIGHT
        GL11.glVertex2f(getWidth() + 8f, 0f);

        GL11.glEnd();
        GL11.glPopMatrix();

        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glTranslatef(x, y, 0f);
        Sprite.tooltipCenter.genTexture();

        GL11.glBegin(GL11.GL_QUADS);

        GL11.glTexCoord2f(0f, 0f); // TOP LEFT
        GL11.glVertex2f(0f, 0f);

        GL11.glTexCoord2f(0f, 1f); // BOTTOM LEFT
        GL11.glVertex2f(0, getHeight());

        GL11.glTexCoord2f(1f, 1f); // BOTTOM RIGHT
        GL11.glVertex2f(getWidth(), getHeight());

        GL11.glTexCoord2f(1f, 0f); // TOP RIGHT
        GL11.glVertex2f(getWidth(), 0f);

        GL11.glEnd();
        GL11.glPopMatrix();

        if (!text.isOnRender() && !moving) { // show the text once the toast has stopped sliding in

            text.addToRender();
        }
    }

    public void tick() {

        if (moving) {

            if (x > Screen.getWidth() * 3 / 4) {

                x -= 0.15f * Render.getDelta();
                text.setX(x + text.getWidth() / 2f);
            }

            if (x <= Screen.getWidth() * 3 / 4) {

                moving = false;
            }
        }
    }

    /**
     * The countdown runs only while the panel is still.
     */
    public void hardTick() {

        if (!moving) {

            timeToNextMessage--;

            if (timeToNextMessage <= 0 && waitingMessages.getSize() > 0) {

                x = Screen.getWidth();
                text.setText(String.valueOf(waitingMessages.getFirst()));
                text.setX(x + text.getWidth() / 2f);
                waitingMessages.dequeue();
                timeToNextMessage = 80;
                moving = true;

            } else if (waitingMessages.getSize() <= 0 && timeToNextMessage <= 0) {

                waitingMessages.clear();
                destroy();
            }
        }
    }
}
