/*
 * Shows the title screen: a title, a build label and five stacked buttons that each switch to
 * another view or stop the game. Each button's target view is constructed fresh on click, so menus
 * such as settings read current values every time they open. A demo map is created once per
 * instance and exposed to other code through getBackgroundMap.
 */
package lorvitec.src;

import lorvitec.io.Button;
import lorvitec.io.ClickListener;
import lorvitec.io.TextBox;

import java.util.Random;

public class StartMenu extends View {

   /**
    * Buttons step down by 76 pixels from 136 below the top, all centred horizontally.
    */
   private final Button beginGame = new Button(Screen.getWidth() / 2, Screen.getHeight() - 136),
   characters = new Button(Screen.getWidth() / 2, Screen.getHeight() - 212),
   settings = new Button(Screen.getWidth() / 2, Screen.getHeight() - 288),
   mods = new Button(Screen.getWidth() / 2, Screen.getHeight() - 364),
   exitGame = new Button(Screen.getWidth() / 2, Screen.getHeight() - 440);

   private final TextBox title = new TextBox(), version = new TextBox();
   
   /**
    * Picks one of four map indices, 0 to 3, once when this menu is constructed.
    */
   private final Map demoMap = new Map(new Random().nextInt(4));
   public StartMenu() {
      title.setSpacing(10);
      title.setX(Screen.getWidth() / 2);
      title.setY(Screen.getHeight() - 36);
      title.setText("Lorvitec");
      title.setTextSize(64);
      title.setWidth(1024);

      version.setText("Build " + Lorvitec.getVersion());
      // The text must be set first so getTextWidth measures the build string; X is half that width
      // plus an 8-pixel margin.
      version.setX(version.getTextWidth() / 2 + 8);
      version.setY(8);
      version.setWidth(Screen.getWidth());
      version.setBackground(true);
   }

   /**
    * Get the demo map's instance.
    * @return The demo map
    */
   public Map getBackgroundMap() {
      return demoMap;
   }
   
   @Override
   public void show() {
      // Adds a new Background each time the menu is shown.
      new Background().addToRender();
      title.addToRender();
      version.addToRender();
      
      beginGame.addText("Begin Game");
      beginGame.onClick(new ClickListener() {
         @Override public void onClick() {
            Render.changeViews(new GamemodeMenu());
         }
      });
      beginGame.addToRender();

      characters.addText("Characters");
      characters.onClick(new ClickListener() {
         @Override public void onClick() {
            Render.changeViews(new CharactersMenu());
         }
      });
      characters.addToRender();
      
      settings.addText("Settings");
      settings.onClick(new ClickListener() {
         @Override public void onClick() {
            Render.changeViews(new SettingsMenu());
         }
      });
      settings.addToRender();

      mods.addText("Mods");
      mods.onClick(new ClickListener() {
         @Override public void onClick() {
            Render.changeViews(new ModsMenu());
         }
      });
      mods.addToRender();
      
      exitGame.addText("Exit");
      exitGame.onClick(new ClickListener() {
         @Override public void onClick() {
            // Exit goes through Lorvitec.cleanStop instead of changing views.
            Lorvitec.cleanStop();
         }
      });
      exitGame.addToRender();
   }
}
