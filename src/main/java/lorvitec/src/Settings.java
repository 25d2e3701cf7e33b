package lorvitec.src;

import lorvitec.io.Reader;
import lorvitec.io.Writer;

import java.io.IOException;
import java.util.logging.Logger;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;

public class Settings {

   /**
    * Defaults hold only until refresh() reads the settings file.
    */
   private static int fpsCap = 30;
   private static int vsync = 0;
   private static int shadows = 0;
   private static float volume = 0;
   private static float brightness = 1;
   private static float contrast = 1;

   /**
    * Starts false, so the brightness and contrast sliders are disabled until this is turned on.
    */
   private static boolean displayChangeEnabled = false;

   /**
    * Change whether users can change brightness and contrast.
    * @param enabled Whether it is enabled
    */
   public static void setDisplayChangeEnabled(boolean enabled) {
      displayChangeEnabled = enabled;
   }

   /**
    * If brightness and contrast can be changed by the user.
    * @return Whether it can be changed
    */
   public static boolean isDisplayChangeEnabled() {
      return displayChangeEnabled;
   }

   /**
    * Refresh variables in settings with the settings file.
    */
   public static void refresh() {
      try {
         // A file with no ";" (empty or never written) has no entries, so it is rewritten with
         // defaults: volume 0.7, 60 FPS, vsync and shadows on, brightness and contrast 1.0.
         if(!Reader.readText(Lorvitec.getSettingsFile()).contains(";")) {
            Writer.overwrite(Lorvitec.getSettingsFile(), "volume:0.7;\n");
            Writer.write(Lorvitec.getSettingsFile(), "fps-cap:60;\n");
            Writer.write(Lorvitec.getSettingsFile(), "vsync:1;\n");
            Writer.write(Lorvitec.getSettingsFile(), "shadows:1;\n");
            Writer.write(Lorvitec.getSettingsFile(), "brightness:1.0;\n");
            Writer.write(Lorvitec.getSettingsFile(), "contrast:1.0;\n");
         }

         // Each entry is "key:value" and ends with ";". The text after the last ";" becomes a
         // chunk that matches no key.
         String[] allSettings = Reader.readText(Lorvitec.getSettingsFile()).split(";");

         for(String s : allSettings) {
            // Lower-casing and stripping spaces and newlines lets "Volume : 0.7" match "volume:".
            s = s.toLowerCase();
            s = s.replaceAll(" ", "");
            s = s.replaceAll("\n", "");
            // These are separate ifs, not else-ifs, so every chunk is tested against every key.
            // Each offset is the key's length, e.g. 7 for "volume:".
            if(s.contains("volume:")) {
               volume = Float.parseFloat(s.substring(s.indexOf("volume:") + 7, s.length()));
            } if(s.contains("brightness:")) {
               brightness = Float.parseFloat(s.substring(s.indexOf("brightness:") + 11, s.length()));
            } if(s.contains("contrast:")) {
               contrast = Float.parseFloat(s.substring(s.indexOf("contrast:") + 9, s.length()));
            } if(s.contains("fps-cap:")) {
               // Parsed as a float, then truncated, so "60.9" gives 60.
               fpsCap = (int)Float.parseFloat(s.substring(s.indexOf("fps-cap:") + 8, s.length()));
            } if(s.contains("vsync:")) {
               // Only the one character after the key is read, so "vsync:1" gives 1.
               // getVSyncEnabled() treats every value other than 1 as off.
               vsync = Integer.parseInt(s.substring(s.indexOf("vsync:") + 6, s.indexOf("vsync:") + 7));
            } if(s.contains("shadows:")) {
               shadows = Integer.parseInt(s.substring(s.indexOf("shadows:") + 8, s.indexOf("shadows:") + 9));
            }
         }

      } catch(IOException ex) {
         // Fields parsed before a read failure keep their new values, and the rest keep their old
         // ones.
         Logger.getLogger(Settings.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
      }
   }

   /**
    * Get game volume.
    * @return Volume
    */
   public static float getVolume() { return volume; }

   /**
    * Get game brightness.
    * @return Brightness
    */
   public static float getBrightness() { return brightness; }

   /**
    * Get game contrast.
    * @return Contrast
    */
   public static float getContrast() { return contrast; }

   /**
    * Get the game's FPS cap.
    * @return The FPS cap
    */
   public static int getFPSCap() { return fpsCap; }

   /**
    * If the game can use VSYNC (Whether the framerate matches the monitor's refresh rate).
    * @return Whether VSYNC is enabled 
    */
   public static boolean getVSyncEnabled() { return (vsync == 1); }

   /**
    * If shadows are enabled.
    * @return Whether they can be used
    */
   public static boolean getShadowsEnabled() { return (shadows == 1); }

   /**
    * Change the game's volume.
    * @param volume The volume
    */
   public static void setVolume(float volume) {
      try {
         // Spaces are stripped first so that "volume:<current value>" matches the stored text.
         // replaceAll takes a regex, so the "." in a float matches any character.
         Writer.overwrite(Lorvitec.getSettingsFile(), Reader.readText(Lorvitec.getSettingsFile()).replaceAll(" ", "").replaceAll("volume:" + getVolume(), "volume:" + volume));
         Lorvitec.getSoundSystem().setMasterVolume(volume);
         // The field changes only after the rewrite, because the pattern above depends on
         // getVolume() still returning the old value.
         Settings.volume = volume;
      } catch(IOException ex) {
         Lorvitec.log(ex.getMessage());
      }
   }

   /**
    * Change the game's brightness.
    * @param brightness The brightness
    */
   public static void setBrightness(float brightness) {
      try {
         Writer.overwrite(Lorvitec.getSettingsFile(), Reader.readText(Lorvitec.getSettingsFile()).replaceAll(" ", "").replaceAll("brightness:" + getBrightness(), "brightness:" + brightness));
         try {
            // The first argument is gamma, fixed at 1. The current contrast is passed so that it
            // is not reset.
            Display.setDisplayConfiguration(1, brightness, getContrast());
         } catch(LWJGLException ex) {}
         // Stored even if the display rejects the configuration, since that exception is
         // swallowed.
         Settings.brightness = brightness;
      } catch(IOException ex) {
         Lorvitec.log(ex.getMessage());
      }
   }

   /**
    * Change the game's contrast.
    * @param contrast The contrast
    */
   public static void setContrast(float contrast) {
      try {
         Writer.overwrite(Lorvitec.getSettingsFile(), Reader.readText(Lorvitec.getSettingsFile()).replaceAll(" ", "").replaceAll("contrast:" + getContrast(), "contrast:" + contrast));
         try {
            Display.setDisplayConfiguration(1, getBrightness(), contrast);
         } catch(LWJGLException ex) {}
         Settings.contrast = contrast;
      } catch(IOException ex) {
         Lorvitec.log(ex.getMessage());
      }
   }

   /**
    * Change if VSYNC is enabled.
    * @param enabled If it should be enabled
    */
   public static void setVSyncEnabled(boolean enabled) {
      try {
         // Vsync is stored as 1 or 0, so the old flag is turned back into that digit to find the
         // entry.
         Writer.overwrite(Lorvitec.getSettingsFile(), Reader.readText(Lorvitec.getSettingsFile()).replaceAll(" ", "").replaceAll("vsync:" + (getVSyncEnabled()? 1 : 0), "vsync:" + (enabled ? 1 : 0)));
         Lorvitec.getSoundSystem().setMasterVolume(volume);
         // Set after the file rewrite, which needs the old flag to build its pattern.
         vsync = (enabled? 1 : 0);
         Display.setVSyncEnabled(enabled);
      } catch(IOException ex) {
         Lorvitec.log(ex.getMessage());
      }
   }

   /**
    * Change if shadows are enabled.
    * @param enabled If they should be enabled
    */
   public static void setShadowsEnabled(boolean enabled) {
      try {
         Writer.overwrite(Lorvitec.getSettingsFile(), Reader.readText(Lorvitec.getSettingsFile()).replaceAll(" ", "").replaceAll("shadows:" + (getShadowsEnabled()? 1 : 0), "shadows:" + (enabled ? 1 : 0)));
         Lorvitec.getSoundSystem().setMasterVolume(volume);
         // Set after the file rewrite, which needs the old flag to build its pattern.
         shadows = (enabled? 1 : 0);
      } catch(IOException ex) {
         Lorvitec.log(ex.getMessage());
      }
   }

   /**
    * Change the game's FPS cap.
    * @param cap The FPS cap
    */
   public static void setFPSCap(int cap) {
      try {
         Writer.overwrite(Lorvitec.getSettingsFile(), Reader.readText(Lorvitec.getSettingsFile()).replaceAll(" ", "").replaceAll("fps-cap:" + getFPSCap(), "fps-cap:" + cap));
         // Set after the rewrite, because the pattern uses the old cap.
         fpsCap = cap;
      } catch(IOException ex) {
         Lorvitec.log(ex.getMessage());
      }
   }
}
