package lorvitec.src;

import org.lwjgl.opengl.GL11;

/**
 * A visible that renders the hurt overlay when a player is damaged.
 * 
 */
public class HurtOverlay extends Visible
{
    /**
     * Selects which vignette texture is drawn. It keeps its value until setMajorValue changes it.
     */
    private boolean major = false;
    
    @Override
    public int renderPosition()
    {
        return Visible.HUD;
    }
    
    /**
     * Sets whether the overlay will be rendered in a slightly larger fashion, denoting substantial damage.
     *
     * @param major Whether to show a large overlay
     */
    public void setMajorValue(boolean major)
    {
        this.major = major;
    }
    
    /**
     * Gets the value of the major overlay flag.
     *
     * @return The value of the flag
     */
    public boolean isMajor()
    {
        return major;
    }
    
    @Override
    public void render()
    {
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        // These two translations cancel, leaving the quad anchored at the screen origin.
        GL11.glTranslatef(Screen.getWidth() / 2, Screen.getHeight() / 2, 0);
        GL11.glTranslatef(-Screen.getWidth() / 2, -Screen.getHeight() / 2, 0);
        if (major) Sprite.hurt_vignette_major.genTexture();
        else Sprite.hurt_vignette.genTexture();
        // One quad covering the whole screen, with the texture stretched from 0 to 1 on both axes.
        GL11.glBegin(GL11.GL_QUADS);
        {
            GL11.glTexCoord2f(0, 0);
            GL11.glVertex2f(0, 0);
            
            GL11.glTexCoord2f(0, 1);
            GL11.glVertex2f(0, Screen.getHeight());
            
            GL11.glTexCoord2f(1, 1);
            GL11.glVertex2f(Screen.getWidth(), Screen.getHeight());
            
            GL11.glTexCoord2f(1, 0);
            GL11.glVertex2f(Screen.getWidth(), 0);
        }
        GL11.glEnd();
        GL11.glPopMatrix();
    }
    
    @Override
    public void tick()
    {
    }
    
    @Override
    public void hardTick()
    {
    }
    
    @Override
    public float getWidth()
    {
        return Screen.getWidth();
    }
    
    @Override
    public float getHeight()
    {
        return Screen.getHeight();
    }
}
