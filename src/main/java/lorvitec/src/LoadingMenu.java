/*
 * Shows "Loading..." at screen center with a gear prop above it. Positions come from the screen
 * size when the menu is built, and each show adds a new Background beneath them.
 */
package lorvitec.src;

import lorvitec.io.GearProp;
import lorvitec.io.TextBox;

public class LoadingMenu extends View{
    
    private TextBox loadText = new TextBox();
    private GearProp loadingBar = new GearProp(64, 64, Screen.getWidth()/2, Screen.getHeight()/2 - 64);
    
    public LoadingMenu(){
        loadText.setText("Loading...");
        loadText.setWidth(Screen.getWidth());
        loadText.setSpacing(10);
        loadText.setTextSize(64);
        loadText.setX(Screen.getWidth()/2);
        loadText.setY(Screen.getHeight()/2);
    }
    
    @Override
    public void show(){
        new Background().addToRender();
        loadText.addToRender();
        loadingBar.addToRender();
    }
}
