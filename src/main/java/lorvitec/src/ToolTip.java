/*
 * Shows a hint box below a point, with a Text centered inside it, and fades both in. show stores
 * the point and puts the tooltip on render. render draws the box and calls draw on the inner Text,
 * which lays the text out only on the first call. hardTick raises the shared alpha.
 */
package lorvitec.src;

import org.lwjgl.opengl.GL11;

public class ToolTip extends TextHolder {

    private String text;
    private final Text t = new Text(" ");
    private float centerX, centerY, width, height, alphaScale = 0f;

    /**
     * setSize(16) must come before width is taken: Text.getWidth scales by size / 16, so at 16 it
     * returns the plain text width and the box is twice that. draw later wraps at half the box
     * width.
     */
    public ToolTip(String text) {

        this.text = text;
        this.t.setAlpha(0f);
        this.t.edit(text);
        this.t.setSize(16);
        this.width = t.getWidth() * 2f;
        this.height = t.getHeight() + 4;
    }

    /**
     * Updates only the stored string; the inner Text keeps the constructor's text.
     */
    public void setText(String text) {

        this.text = text;
    }

    public String getText() {

        return text;
    }

    public float getWidth() {

        return width;
    }

    public float getHeight() {

        return height;
    }

    /**
     * Resetting alpha makes the next show fade in from 0 again.
     */
    public void erase() {

        this.t.erase();
        this.destroy();
        this.alphaScale = 0f;
        this.t.setAlpha(0f);
    }

    public void show(float centerX, float centerY) {

        this.centerX = centerX;
        this.centerY = centerY;
        this.addToRender();
    }

    public void render() {

        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glTranslatef(centerX - width / 2f, centerY + 16f, 0f);
        GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, alphaScale);
        Sprite.tooltipCenter.genTexture();
        GL11.glPixelTransferf(GL11.GL_ALPHA_SCALE, 1f);

        GL11.glBegin(GL11.GL_QUADS);

        GL11.glTexCoord2f(0f, 0f); // TOP LEFT
        GL11.glVertex2f(0f, 0f);

        GL11.glTexCoord2f(0f, 1f); // BOTTOM LEFT
        GL11.glVertex2f(0, 22f);

        GL11.glTexCoord2f(1f, 1f); // BOTTOM RIGHT
        GL11.glVertex2f(width, 22f);

        GL11.glTexCoord2f(1f, 0f); // TOP RIGHT
        GL11.glVertex2f(width, 0f);

        GL11.glEnd();
        GL11.glPopMatrix();

        t.draw(Color.WHITE, 2, true, this);
    }

    public void tick() {

        // necessary abstract definition
    }

    public void hardTick() {

        // Rises by 0.05 per hard tick and reaches 1 after about 20.
        if (alphaScale < 1f) {

            alphaScale += 0.05;
            t.setAlpha(alphaScale);
        }
    }

    public float getTextX() {

        return centerX;
    }

    public float getTextY() {

        return centerY + 4;
    }
}
