package lorvitec.src;

import lorvitec.io.TextBox;

import org.lwjgl.opengl.GL11;

/**
 * This class is the heads up display rendered to the screen during the game. In the form of a visible.
 */
public class HeadsUpDisplay extends Visible
{
    //This is the player from which this HUD derives its data.
    private final Player owner;
    
    //These contain update data about the visible managed by the HUD (Out of Ammo notifications, ammo text, and level text)
    private final Text noAmmo = new Text("Out of Ammo");
    private final TextBox ammoBox = new TextBox(), levelBox = new TextBox();
    /**
     * Copies of the values last written into the boxes. Text is rebuilt only when these differ
     * from the live gun or level values.
     */
    private int estCurrentAmmo = -1, estCurrentClips = -1, estLevel = -1;
    
    /**
     * Constructs a new heads-up display visible with a player as the owner whose data will be monitored for changes.
     *
     * @param owner The player to use as the owner of this visible
     */
    public HeadsUpDisplay(Player owner)
    {
        this.owner = owner;
        ammoBox.setBackground(true);
        ammoBox.setY(4F);
        // Matches this HUD's own render position, so the boxes draw in the same layer as the
        // hotbar and health bar.
        ammoBox.setRenderPosition(Visible.HUD);
    
        levelBox.setBackground(true);
        levelBox.setY(4F);
        levelBox.setRenderPosition(Visible.HUD);
    
        // Each box spans half the screen width.
        ammoBox.setWidth(Screen.getWidth() / 2);
        levelBox.setWidth(Screen.getWidth() / 2);
    
        noAmmo.editColor(Color.RED);
        noAmmo.editBackdropColor(Color.DARK_RED);
    }
    
    @Override
    public int renderPosition()
    {
        return Visible.HUD;
    }
    
    @Override
    public void render()
    {
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        // Centres the 264-pixel hotbar horizontally (half the screen width minus 132) and places
        // it 72 pixels above the bottom edge.
        GL11.glTranslatef(Screen.getWidth() / 2 - 132, Screen.getHeight() - 72, 0);
        Sprite.hotbar.genTexture();
        GL11.glBegin(GL11.GL_QUADS);
        {
            GL11.glTexCoord2f(0, 0);
            GL11.glVertex2f(0, 0);
    
            GL11.glTexCoord2f(0, 1);
            GL11.glVertex2f(0, 40);
    
            GL11.glTexCoord2f(1, 1);
            GL11.glVertex2f(264, 40);
    
            GL11.glTexCoord2f(1, 0);
            GL11.glVertex2f(264, 0);
        }
        GL11.glEnd();
        GL11.glPopMatrix();
        
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glTranslatef(Screen.getWidth() / 2 - 128, Screen.getHeight() - 36, 0);
        // Rotated 270 degrees, so the quad's y axis runs along screen x and the health bar grows
        // sideways from its origin.
        GL11.glRotated(270, 0, 0, 1);
        Sprite.health_point.genTexture();
        GL11.glBegin(GL11.GL_QUADS);
        {
            GL11.glTexCoord2f(0, 0);
            GL11.glVertex2f(0, 0);
    
            // Fraction of health left, clamped below at 0. It sets both the texture coordinate and
            // the bar length: half health shows half the texture over 128 of 256 units.
            GL11.glTexCoord2f(0, (owner.getHealth() / owner.getMaxHealth() > 0 ? owner.getHealth() / owner.getMaxHealth() : 0));
            GL11.glVertex2f(0, 256 * (owner.getHealth() / owner.getMaxHealth() > 0 ? owner.getHealth() / owner.getMaxHealth() : 0));
    
            GL11.glTexCoord2f(1, (owner.getHealth() / owner.getMaxHealth() > 0 ? owner.getHealth() / owner.getMaxHealth() : 0));
            GL11.glVertex2f(256, 256 * (owner.getHealth() / owner.getMaxHealth() > 0 ? owner.getHealth() / owner.getMaxHealth() : 0));
    
            GL11.glTexCoord2f(1, 0);
            GL11.glVertex2f(256, 0);
        }
        GL11.glEnd();
        GL11.glPopMatrix();
        
        // The text boxes are queued for rendering each frame instead of being drawn here.
        ammoBox.addToRender();
        levelBox.addToRender();
    }
    
    /**
     * One shared instance, so each tick's add and the later remove refer to the same notification.
     * It is shown only while a gun is in hand with both its loaded and clip counts zero or below.
     */
    private final Notification noAmmoNotification = new Notification(noAmmo, -1);
    
    @Override
    public void tick()
    {
        if (owner.getItemInHand() != null)
        {
            if (owner.getItemInHand().isType(Gun.class))     // Update ammo count if weapon is a gun
            {
                Gun ownerGun = (Gun) owner.getItemInHand();
            
                // When the box does not name the gun in hand, the text is rewritten with the
                // cached counts. The check below then refreshes those counts if they differ.
                if (!ammoBox.getText().contains(ownerGun.getType().getName()))
                {
                    ammoBox.setText(ownerGun.getType().getName() + ": " + estCurrentAmmo + "/" + estCurrentClips);
                    // Offset by half the text width and 8 pixels from the right side of the
                    // screen.
                    ammoBox.setX(Screen.getWidth() - (ammoBox.getTextWidth() / 2F) - 8);
                }
            
                if (estCurrentAmmo != ownerGun.getAmmo()[0] || estCurrentClips != ownerGun.getAmmo()[1])      // If the ammo or clip count for a weapon has changed, update data.
                {
                    estCurrentAmmo = ownerGun.getAmmo()[0];
                    estCurrentClips = ownerGun.getAmmo()[1];
                
                    ammoBox.setText(ownerGun.getType().getName() + ": " + estCurrentAmmo + "/" + estCurrentClips);
                    ammoBox.setX(Screen.getWidth() - (ammoBox.getTextWidth() / 2F) - 8);
                }
                
                // Remove and dispatch notification as necessary
                if (ownerGun.getAmmo()[0] <= 0 && ownerGun.getAmmo()[1] <= 0) owner.getNotificationPanel().addNotification(noAmmoNotification);
                else owner.getNotificationPanel().removeNotification(noAmmoNotification);
            } else if (!ammoBox.getText().equals(owner.getItemInHand().getItemType().getName()))
            {
                ammoBox.setText(owner.getItemInHand().getItemType().getName());
                ammoBox.setX(Screen.getWidth() - (ammoBox.getTextWidth() / 2F) - 8);
            }
        }else
        {
            // With nothing in hand this text is reset every tick.
            ammoBox.setText("No Weapon");
            ammoBox.setX(Screen.getWidth() - (ammoBox.getTextWidth() / 2F) - 8);
        }
        // Out of ammo applies only to a gun in hand.
        if (owner.getItemInHand() == null || !owner.getItemInHand().isType(Gun.class)) owner.getNotificationPanel().removeNotification(noAmmoNotification);
        
        if (estLevel != Level.getCurrentLevel())
        {
            estLevel = Level.getCurrentLevel();
            // COOLDOWN_LEVEL means the level has not started. Other levels are shown one-based, so
            // level 0 displays "Level: 1".
            levelBox.setText(Level.getCurrentLevel() == Level.COOLDOWN_LEVEL ? "Level will begin shortly" : "Level: " + (Level.getCurrentLevel() + 1));
            // Offset by half the text width and 8 pixels from the left edge, mirroring the ammo
            // box.
            levelBox.setX(levelBox.getTextWidth() / 2F + 8);
        }
    }
    
    @Override
    public void hardTick() {}
    
    @Override
    public void onRemovedFromRender()
    {
        // The boxes are destroyed along with the HUD so they stop rendering.
        ammoBox.destroy();
        levelBox.destroy();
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
