/*
 * A HUD overlay that pauses the game while it is on render. Being added saves and clears mouse
 * focus, shows a background, a "Paused" title and two buttons, and sets the pause state. Being
 * removed destroys those parts, unpauses and restores the saved focus. Resume calls destroy on the
 * overlay, while Main Menu clears the game and shows the start menu.
 */
package lorvitec.src;

import lorvitec.io.Button;
import lorvitec.io.ClickListener;
import lorvitec.io.MouseListener;
import lorvitec.io.TextBox;

public class PauseMenu extends Visible {
    
    private final TextBox titleBox = new TextBox();
    private final Button resume = new Button(Screen.getWidth()/2 - 128, Screen.getHeight()/2 - 64);
    private final Button quit = new Button(Screen.getWidth()/2 + 160, Screen.getHeight()/2 - 64);
    
    private final Background background = new Background(new Sprite(Color.BLACK), .7f);
    
    /**
     * Focus held before the menu opened, put back when it closes.
     */
    private Object lastFocus = null;
    
    @Override
    public int renderPosition(){
        return Visible.HUD;
    }
    
    @Override
    public void onAddedToRender(){
        // Every part goes on the HUD layer, the overlay's own layer.
        background.setRenderPosition(Visible.HUD);
        titleBox.setRenderPosition(Visible.HUD);
        resume.setRenderPosition(Visible.HUD);
        quit.setRenderPosition(Visible.HUD);
        
        lastFocus = MouseListener.getFocusedObject();
        MouseListener.setFocus(null);
        
        background.addToRender();
        Game.setPauseState(true);
        
        titleBox.setTextSize(64);
        titleBox.setSpacing(10);
        titleBox.setText("Paused");
        titleBox.setX(Screen.getWidth()/2);
        titleBox.setY(Screen.getHeight() - 32);
        titleBox.addToRender();
        titleBox.setWidth(1024f);
        
        resume.addText("Resume");
        resume.onClick(new ClickListener(){

            @Override
            public void onClick() {
                destroy();
            }
        });
        resume.addToRender();
        
        quit.addText("Main Menu");
        quit.onClick(new ClickListener(){

            @Override
            public void onClick() {
                // Leaving arcade mode first means a pending level spawn from Level finds the mode
                // changed and spawns nothing.
                Game.setGameMode(Game.NONE);
                World.removeAllBeings();
                Render.removeAll();
                Game.setPauseState(false);
                Lorvitec.getStartMenu().show();
            }
        });
        quit.addToRender();
    }
    
    @Override
    public void onRemovedFromRender(){
        background.destroy();
        titleBox.removeFromRender();
        quit.destroy();
        resume.destroy();
        Game.setPauseState(false);
        
        // Restores whatever had focus before the overlay, including null if nothing did.
        MouseListener.setFocus(lastFocus);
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
        
    }

    @Override
    public void tick() {
        
    }

    @Override
    public void hardTick() {
        
    }
    
}
