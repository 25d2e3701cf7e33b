/*
 * Builds the settings screen, where sliders and toggles write straight through to Settings as soon
 * as they change. Each control's starting value is read from Settings when the menu is
 * constructed, so a new SettingsMenu shows the current values. show() then places the labels,
 * registers one listener per control and adds everything to the render list. The FPS and
 * brightness sliders use linear mappings between slider position and stored value, and each
 * listener applies the inverse of the mapping used at construction.
 */
package lorvitec.src;

import lorvitec.io.Button;
import lorvitec.io.ClickListener;
import lorvitec.io.Slider;
import lorvitec.io.TextBox;
import lorvitec.io.ToggleButton;
import lorvitec.io.ValueChangeEvent;

public class SettingsMenu extends View {

   private final Slider volume = new Slider(Screen.getWidth() / 2 - 256, Screen.getHeight() / 2, 248, 24, Settings.getVolume());
   /**
    * Maps the cap to slider position as cap / 150 - 0.2, so a cap of 60 starts at 0.2; the
    * listener below reverses this.
    */
   private final Slider maxFPS = new Slider(Screen.getWidth() / 2 + 32, Screen.getHeight() / 2, 248, 24, (Settings.getFPSCap() / 150f) - 0.2f);
   /**
    * Stored brightness b is shown as (b + 1) / 2, so the stored default of 1.0 starts the slider
    * at 1.0 and a stored 0 starts it at 0.5.
    */
   private final Slider brightness = new Slider(Screen.getWidth() / 2 - 256, Screen.getHeight() / 2 - 76, 248, 24, (Settings.getBrightness() + 1f) / 2f);
   private final Slider contrast = new Slider(Screen.getWidth() / 2 + 32, Screen.getHeight() / 2 - 76, 248, 24, Settings.getContrast());
   private final TextBox volumeBox = new TextBox(), fpsBox = new TextBox();
   private final TextBox titleBox = new TextBox();
   private final TextBox brightnessBox = new TextBox();
   private final TextBox contrastBox = new TextBox();
   private final Button backButton = new Button(Screen.getWidth() / 2, 64);
   private final ToggleButton vsync = new ToggleButton(Screen.getWidth() / 2 + 160, Screen.getHeight() / 2 - 128, Settings.getVSyncEnabled(), "VSYNC ON", "VSYNC OFF");
   private final ToggleButton shadows = new ToggleButton(Screen.getWidth() / 2 - 128, Screen.getHeight() / 2 - 128, Settings.getShadowsEnabled(), "SHADOWS ON", "SHADOWS OFF");

   private final Background background = new Background();
   
   /**
    * When display changes are off, both display sliders are disabled and their labels greyed here,
    * once per instance, before show() runs.
    */
   public SettingsMenu() {
      if(!Settings.isDisplayChangeEnabled()) {
         brightness.setEnabled(false);
         contrast.setEnabled(false);
         brightnessBox.setTextColor(Color.GRAY);
         contrastBox.setTextColor(Color.GRAY);
      }
   }

   @Override
   public void show() {
      background.addToRender();

      titleBox.setX(Screen.getWidth() / 2);
      titleBox.setY(Screen.getHeight() - 36);
      titleBox.setSpacing(10);
      titleBox.setTextSize(64);
      titleBox.setText("Settings");
      titleBox.setWidth(1024);

      volumeBox.setX(Screen.getWidth() / 2 - 128);
      volumeBox.setY(Screen.getHeight() / 2 + 36);
      // Labels the slider value as a whole percentage, so 0.7 reads "Volume: 70%".
      volumeBox.setText("Volume: " + (int)(volume.getValue() * 100) + "%");
      volumeBox.setWidth(512);

      fpsBox.setX(Screen.getWidth() / 2 + 160);
      fpsBox.setY(Screen.getHeight() / 2 + 36);
      // Caps of 180 or more are labelled "None"; the FPS listener below keeps the same rule.
      fpsBox.setText("FPS Cap: " + (Settings.getFPSCap() >= 180? "None" : Settings.getFPSCap()));
      fpsBox.setWidth(512);

      brightnessBox.setX(Screen.getWidth() / 2 - 128);
      brightnessBox.setY(Screen.getHeight() / 2 - 48);
      brightnessBox.setText("Brightness: " + ((Settings.getBrightness() + 1) / 2));
      brightnessBox.setWidth(512);

      contrastBox.setX(Screen.getWidth() / 2 + 160);
      contrastBox.setY(Screen.getHeight() / 2 - 48);
      contrastBox.setText("Contrast: " + Settings.getContrast());
      contrastBox.setWidth(512);

      backButton.onClick(new ClickListener() {
         @Override public void onClick() {
            // Returns to whatever view getPreviousView reports rather than to a fixed menu.
            Render.changeViews(getPreviousView());
         }
      });
      backButton.addText("Back");

      volume.addToRender();
      maxFPS.addToRender();
      titleBox.addToRender();
      fpsBox.addToRender();
      volumeBox.addToRender();
      backButton.addToRender();
      vsync.addToRender();
      shadows.addToRender();

      volume.onValueChange(new ValueChangeEvent() {
         @Override public void run() {
            Settings.setVolume(volume.getValue());
            volumeBox.setText("Volume: " + (int)(volume.getValue() * 100) + "%");
         }
      });

      maxFPS.onValueChange(new ValueChangeEvent() {
         @Override public void run() {
            // Inverts the constructor mapping: slider 0.2 gives (0.2 + 0.2) * 150 = 60, and 1.0
            // gives 180, which the label shows as "None".
            Settings.setFPSCap((int)((maxFPS.getValue() + 0.2f) * 150));
            fpsBox.setText("FPS Cap: " + (Settings.getFPSCap() >= 180? "None" : Settings.getFPSCap()));
         }
      });

      vsync.onValueChange(new ValueChangeEvent() {
         @Override public void run() {
            Settings.setVSyncEnabled(vsync.getValue());
         }
      });

      shadows.onValueChange(new ValueChangeEvent() {
         @Override public void run() {
            Settings.setShadowsEnabled(shadows.getValue());
         }
      });

      brightnessBox.addToRender();

      brightness.onValueChange(new ValueChangeEvent() {
         @Override public void run() {
            // Stores value * 2 - 1, so slider 0.5 saves brightness 0, while the label shows the
            // raw slider value to match the starting text.
            Settings.setBrightness((brightness.getValue() * 2) - 1);
            brightnessBox.setText("Brightness: " + brightness.getValue());
         }
      });
      brightness.addToRender();
      contrastBox.addToRender();

      contrast.onValueChange(new ValueChangeEvent() {
         @Override public void run() {
            Settings.setContrast(contrast.getValue());
            contrastBox.setText("Contrast: " + contrast.getValue());
         }
      });
      contrast.addToRender();
   }
}
