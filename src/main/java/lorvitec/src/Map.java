/*
 * A full-screen backdrop drawn behind everything, textured with one of four map sprites picked by
 * mapType.
 */
package lorvitec.src;

import static org.lwjgl.opengl.GL11.*;

public class Map extends Visible {

    private int mapType;

    public static final int GRASS = 0, SNOW = 1, CASTLE = 2, BEACH = 3;

    private Sprite mainSprite;

    public Map(int mapType) {
        this.mapType = mapType;
        mainSprite = (mapType == GRASS ? Sprite.map_type_grass :
                (mapType == SNOW ? Sprite.map_type_snow :
                (mapType == CASTLE ? Sprite.map_type_castle :
                (mapType == BEACH ? Sprite.map_type_beach :
                null))));
    }

    @Override
    public int renderPosition() {
        return Visible.BEHIND_ALL;
    }

    @Override
    public float getWidth() {
        return Screen.getWidth();
    }

    @Override
    public float getHeight() {
        return Screen.getHeight();
    }

    @Override
    public void render() {
        glPushMatrix();
        // Identity comes first, so the map ignores any current transform; the push and pop restore
        // it afterwards.
        glLoadIdentity();
        glRotatef(270, 0,0,1);
        // Together with the rotation this sends (x, y) to (y, H - x), so the square of side S =
        // max(width, height) spans x 0 to S and y H - S to H. At 800 by 600 that is y -200 to 600,
        // covering the screen with the overflow below it.
        glTranslatef(-Screen.getHeight(),0,0);
        mainSprite.genTexture();
        glBegin(GL_QUADS);
        glTexCoord2f(0,0);
        glVertex2f(0,0);
        glTexCoord2f(0, 1);
        glVertex2f(0, Screen.getWidth() >= Screen.getHeight() ? Screen.getWidth() : Screen.getHeight());
        glTexCoord2f(1, 1);
        glVertex2f((Screen.getWidth() >= Screen.getHeight() ? Screen.getWidth() : Screen.getHeight()), (Screen.getWidth() >= Screen.getHeight() ? Screen.getWidth() : Screen.getHeight()));
        glTexCoord2f(1, 0);
        glVertex2f((Screen.getWidth() >= Screen.getHeight() ? Screen.getWidth() : Screen.getHeight()), 0);
        glEnd();
        glPopMatrix();
    }

    @Override
    public void tick() {

    }

    @Override
    public void hardTick() {

    }

}
