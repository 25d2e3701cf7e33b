/*
 * Starts and runs the game. main works out the folder the code runs from, creates any missing
 * settings, log, error, score, mod, screenshot and character files, sends standard error to the
 * error file and loads settings. It then calls setup(), run() and cleanStop() in that order.
 * setup() registers the sound library, opens a full-desktop screen and sets a 16:9 orthographic
 * view. run() shows a loading screen while a background thread loads mods, characters and sounds,
 * then loops over frames, building the menus once the sounds are flagged as loaded and handling
 * hotkeys from then on; files, sound system and menus are static and shared through static
 * getters.
 */
package lorvitec.src;

import lorvitec.io.Button;
import lorvitec.io.ClickListener;
import lorvitec.io.GearProp;
import lorvitec.io.MouseListener;
import lorvitec.io.TextBox;
import lorvitec.io.TextInputBox;
import lorvitec.io.ValueChangeEvent;

import java.awt.Desktop;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import paulscode.sound.SoundSystem;
import paulscode.sound.SoundSystemConfig;
import paulscode.sound.SoundSystemException;
import paulscode.sound.codecs.CodecWav;
import paulscode.sound.libraries.LibraryLWJGLOpenAL;

public class Lorvitec {

    /**
     * Written by the background loading thread and read by the render loop, hence volatile; it
     * works as a one-shot signal that the loop clears after building the menus.
     */
    private static volatile boolean areSoundsLoaded;
    /**
     * Toggled by Tab to show or hide the command box.
     */
    private static boolean showingCommands;
    private static ArrayList<Character> characters;
    private static File runLocation;
    private static File settingsFile;
    private static File logFile;
    private static File errorFile;
    private static File scoresFile;
    private static File modsFolder;
    private static File charactersFolder;
    private static File charactersFile;
    private static File screenshotFolder;
    private static SoundSystem mainSoundSystem;
    /**
     * Built in the instance initializer and added to the render list at the start of run().
     */
    final SplashScreen splash;
    /**
     * Created in the static block but started only once loading finishes in run().
     */
    private static final EventListener eventListener;
    private static StartMenu startMenu;
    private static PauseMenu pauseMenu;
    private static TextBox fpsBox;
    /**
     * Null until loading finishes; the hotkey handling in run() is skipped while cmd or volume is
     * still null.
     */
    private static TextInputBox cmd;
    private static VolumeOverlay volume;

    static {
        areSoundsLoaded = false;
        showingCommands = false;
        characters = new ArrayList<>();
        eventListener = new EventListener();
    }

    {
        splash = new SplashScreen();
    }

    public void setup() throws LWJGLException {
        // The OpenAL library and WAV codec are registered before the SoundSystem is created below;
        // a failure here is only logged and setup goes on.
        try {
            SoundSystemConfig.addLibrary(LibraryLWJGLOpenAL.class);
            SoundSystemConfig.setCodec("wav", CodecWav.class);
        } catch (SoundSystemException ex) {
            log(ex.getMessage());
        }

        mainSoundSystem = new SoundSystem();
        // Opens at the full desktop resolution; initializeGL then trims Screen's size to 16:9.
        Screen.start(Display.getDesktopDisplayMode().getWidth(), Display.getDesktopDisplayMode().getHeight(), "Lorvitec");
        initializeGL();

        try {
            // Brightness and contrast come from Settings, so Settings.refresh() in main has to run
            // first; on failure the display-change flag is left unset and the error is dropped.
            Display.setDisplayConfiguration(1.0f, Settings.getBrightness(), Settings.getContrast());
            Settings.setDisplayChangeEnabled(true);
        } catch (LWJGLException e) {

        }

        Keyboard.enableRepeatEvents(true);
    }

    public static EventListener getEventListener() {
        return eventListener;
    }

    public static String getVersion() {
        return "0.0.5_RELEASE";
    }

    /**
     * Runs on the background thread started in run(); every clip is registered under its file
     * name, and the flag is set only after the last one so the render loop does not build the
     * menus early.
     */
    public void loadSoundsIntoMemory() {
        log("Loading sounds into memory...");
        log("Loading Main Theme.wav...");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Main Theme.wav"), "Main Theme.wav");
        log("Loading Coin.wav...");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Coin.wav"), "Coin.wav");
        log("Loading Death Tune.wav...");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Death Tune.wav"), "Death Tune.wav");
        log("Loading Explosion.wav...");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Explosion.wav"), "Explosion.wav");
        log("Loading Gunshot.wav...");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Gunshot.wav"), "Gunshot.wav");
        log("Loading Hurt.wav...");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Hurt.wav"), "Hurt.wav");
        log("Loading Shotgun_Cock.wav...");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Shotgun_Cock.wav"), "Shotgun_Cock.wav");
        log("Loading Gun_Cock.wav...");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Gun_Cock.wav"), "Gun_Cock.wav");
        log("Loading Button Select.wav...");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Button Select.wav"), "Button Select.wav");
        log("Loading Gunshot_Pistol.wav...");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Gunshot_Pistol.wav"), "Gunshot_Pistol.wav");
        log("Loading Zombie_Hurt.wav...");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Zombie_Hurt.wav"), "Zombie_Hurt.wav");
        log("Loading Main Theme Reverse.wav");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Main Theme Reverse.wav"), "Main Theme Reverse.wav");
        log("Loading Question Message.wav");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Question Message.wav"), "Question Message.wav");
        log("Loading StartLoop.wav");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/StartLoop.wav"), "StartLoop.wav");
        log("Loading Lorvitec_Start Test.wav");
        getSoundSystem().loadSound(getClass().getClassLoader().getResource("lorvitec/sound/Lorvitec_Start Test.wav"), "Lorvitec_Start Test.wav");
        log("Done loading sounds!");
        areSoundsLoaded = true;
    }

    public static void playSound(String sound, float x, float z) {
        // The master volume is rounded to two decimals and nothing plays when that is zero: a
        // volume of 0.004 gives Math.round(0.4) = 0 and silence, while 0.005 rounds up to 0.01 and
        // plays.
        if (Math.round(getSoundSystem().getMasterVolume() * 100.0f) / 100.0f > 0.0f) {

            URL fileURL;
            String identifier;
            // Names are matched in lower case, so "Gunshot" and "gunshot" both work; any other
            // name, such as "startloop", returns without playing.
            switch (sound.toLowerCase()) {
                case "coin":
                    fileURL = Lorvitec.class.getClassLoader().getResource("lorvitec/sound/Coin.wav");
                    identifier = "Coin.wav";
                    break;
                case "explosion":
                    fileURL = Lorvitec.class.getClassLoader().getResource("lorvitec/sound/Explosion.wav");
                    identifier = "Explosion.wav";
                    break;
                case "gunshot":
                    fileURL = Lorvitec.class.getClassLoader().getResource("lorvitec/sound/Gunshot.wav");
                    identifier = "Gunshot.wav";
                    break;
                case "pistol_gunshot":
                    fileURL = Lorvitec.class.getClassLoader().getResource("lorvitec/sound/Gunshot_Pistol.wav");
                    identifier = "Gunshot_Pistol.wav";
                    break;
                case "hurt":
                    fileURL = Lorvitec.class.getClassLoader().getResource("lorvitec/sound/Hurt.wav");
                    identifier = "Hurt.wav";
                    break;
                case "button":
                    fileURL = Lorvitec.class.getClassLoader().getResource("lorvitec/sound/Button Select.wav");
                    identifier = "Button Select.wav";
                    break;
                case "zombie_hurt":
                    fileURL = Lorvitec.class.getClassLoader().getResource("lorvitec/sound/Zombie_Hurt.wav");
                    identifier = "Zombie_Hurt.wav";
                    break;
                case "gun_cock":
                    fileURL = Lorvitec.class.getClassLoader().getResource("lorvitec/sound/Gun_Cock.wav");
                    identifier = "Gun_Cock.wav";
                    break;
                case "dialog":
                    fileURL = Lorvitec.class.getClassLoader().getResource("lorvitec/sound/Question Message.wav");
                    identifier = "Question Message.wav";
                    break;
                default:
                    return;
            }
            // Plays the clip once, unlooped, at position (x, 0, z).
            getSoundSystem().quickPlay(true, fileURL, identifier, false, x, 0, z, 0, 0);
        }
    }

    public static void playSound(String sound) {
        // Plays at the origin of the sound space.
        playSound(sound, 0, 0);
    }

    public void run() {
        splash.addToRender();
        // The loading text and gear prop stay on screen until the sounds finish loading, then the
        // one-time block in the loop removes them.
        final TextBox loadingInfo = new TextBox();
        loadingInfo.setWidth(128);
        loadingInfo.setText("Loading");
        loadingInfo.setX(Screen.getWidth() / 2);
        loadingInfo.setY(84 + loadingInfo.getTextSize());
        loadingInfo.addToRender();
        GearProp loadingBar = new GearProp(64, 64, Screen.getWidth() / 2, 64);
        loadingBar.addToRender();
        new Animation_FadeIn().addToRender();
        // Work runs in this order: mods, character list, then sounds; loadSoundsIntoMemory sets
        // the flag last, so the loop waits for all three. Mod loading errors are printed and
        // loading goes on.
        new BackgroundThread(new ThreadProcess() {
            @Override
            public void run() {
                if (ModLoader.hasMods()) {
                    log("Loading mods....");
                    try {
                        ModLoader.loadMods();
                        log("Mods loaded!");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    log("No mods to load.");
                }
                log("Getting characters and loading them into memory...");
                updateCharacterList();
                loadSoundsIntoMemory();
            }
        });
        // Each pass renders one frame and then checks input; when the screen closes run() returns
        // and main calls cleanStop().
        while (Screen.isOpen()) {
            Render.render();
            // Escape toggles the pause menu, but only while the game mode is not Game.NONE;
            // pauseMenu itself is built in the one-time block below.
            if (Game.getGameMode() != Game.NONE && Render.isKeyPressed(Keyboard.KEY_ESCAPE)) {
                if (!Game.isPaused()) {
                    pauseMenu.addToRender();
                } else {
                    pauseMenu.destroy();
                }
            }
            // Runs on the first frame after the background thread finishes: it starts the event
            // listener, swaps the loading widgets for a Continue button, builds the menus,
            // overlays and FPS box, and then clears the flag so this happens once.
            if (areSoundsLoaded) {
                eventListener.start();
                loadingInfo.removeFromRender();
                loadingBar.removeFromRender();
                Button continueButton = new Button(Screen.getWidth() / 2, 84);
                continueButton.addText("Continue");
                startMenu = new StartMenu();
                pauseMenu = new PauseMenu();
                volume = new VolumeOverlay();
                fpsBox = new TextBox();
                fpsBox.setText("FPS: " + Render.getFPS());
                fpsBox.setBackground(true);
                fpsBox.setWidth(fpsBox.getTextWidth());
                // Width and x are derived from the text, and the onTick handler below recomputes
                // them each tick since the FPS string changes length.
                fpsBox.setX((fpsBox.getTextWidth() / 2.0f) + 8);
                fpsBox.setY(Screen.getHeight() - fpsBox.getTextSize());
                fpsBox.onTick(new ValueChangeEvent() {
                    @Override
                    public void run() {
                        fpsBox.setText("FPS: " + Render.getFPS());
                        fpsBox.setWidth(fpsBox.getTextWidth());
                        fpsBox.setX((fpsBox.getTextWidth() / 2.0f) + 8);
                    }
                });
                continueButton.onClick(new ClickListener() {
                    @Override
                    public void onClick() {
                        // Continue clears the screen, starts StartLoop.wav as looping background
                        // music, applies the saved volume and switches to the start menu.
                        Render.removeAll();
                        getSoundSystem().backgroundMusic("startLoop", getClass().getClassLoader().getResource("lorvitec/sound/StartLoop.wav"), "StartLoop.wav", true);
                        getSoundSystem().setMasterVolume(Settings.getVolume());
                        Render.changeViews(getStartMenu());
                    }
                });
                // Creating cmd here, together with volume above, is what lets the hotkey block
                // below run from this frame on.
                cmd = new TextInputBox(0, 0, Screen.getWidth(), 32);
                continueButton.addToRender();
                areSoundsLoaded = false;
            }
            if (cmd != null && volume != null) {
                if (Render.isKeyPressed(Keyboard.KEY_TAB)) {
                    // Tab flips the flag, adding the command box to the render list when it turns
                    // on and destroying it when it turns off.
                    showingCommands = !showingCommands;
                    if (showingCommands && cmd != null) {
                        cmd.addToRender();
                    }
                    if (!showingCommands && cmd != null) {
                        cmd.destroy();
                    }
                }
                if (Render.isKeyPressed(Keyboard.KEY_RETURN)) {
                    if (showingCommands) {
                        if (MouseListener.getFocusedObject() == cmd && cmd != null) {
                        }
                    }
                }
                // F9 lowers and F10 raises the volume, each time showing the overlay, keeping it
                // alive and playing the button sound.
                if (Render.isKeyPressed(Keyboard.KEY_F9)) {
                    volume.addToRender();
                    volume.decreaseVolume();
                    volume.keepAlive();
                    playSound("button");
                }
                // F3 toggles the FPS box on and off.
                if (Render.isKeyPressed(Keyboard.KEY_F3)) {
                    if (!fpsBox.isOnRender()) {
                        fpsBox.addToRender();
                    } else if (fpsBox.isOnRender()) {
                        fpsBox.destroy();
                    }
                }
                if (Render.isKeyPressed(Keyboard.KEY_F10)) {
                    volume.addToRender();
                    volume.increaseVolume();
                    volume.keepAlive();
                    playSound("button");
                }
                // F2 captures the current frame, picks the next free name in the screenshots
                // folder and writes it as PNG; an IOException is dropped without a message.
                if (Render.isKeyPressed(Keyboard.KEY_F2)) {
                    BufferedImage screenImage = Render.getScreenImage();
                    File fileToWrite = getNextAvailableScreenshotFile();
                    try {
                        log("Saving screenshot to " + fileToWrite.getPath());
                        Toast.show("Saving screenshot");
                        fileToWrite.createNewFile();
                        Toast.show("Saved screenshot");
                        ImageIO.write(screenImage, "png", fileToWrite);
                    } catch (IOException ex) {

                    }
                }
            }
        }
    }

    /**
     * Names the file after the number of entries in the folder plus one, e.g. three existing files
     * give Screenshot_4.png. If that name is taken, the first free count in brackets goes before
     * ".png". The folder must exist, since listFiles() returns null otherwise.
     */
    public static File getNextAvailableScreenshotFile() {
        String estPath = getScreenshotFolder().getPath() + "/Screenshot_" + (getScreenshotFolder().listFiles().length + 1) + ".png";
        File ret = new File(estPath);
        int filesWithRetName = 0;
        while (ret.exists()) {
            // Strips the four characters of ".png" and adds a counter: if Screenshot_4.png and
            // Screenshot_4(1).png both exist, the result is Screenshot_4(2).png.
            ret = new File(estPath.substring(0, estPath.length() - 4) + "(" + ++filesWithRetName + ").png");
        }
        return ret;
    }

    public static SoundSystem getSoundSystem() {
        return mainSoundSystem;
    }

    private void initializeGL() {
        log("Initializing OpenGL...");

        /* Setup background color */
        GL11.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        /* setup the orthographic view */
        int newWidth = 16 * Screen.getHeight() / 9;
        // Fits the largest 16:9 area into the screen with integer division: at 1920x1200,
        // 16*1200/9 = 2133 exceeds 1920 so the width becomes 1920, and 9*1920/16 = 1080 fits,
        // giving 1920x1080.
        int newHeight = 9 * Screen.getWidth() / 16;
        if (newWidth > Screen.getWidth()) {
            newWidth = Screen.getWidth();
        }
        if (newHeight > Screen.getHeight()) {
            newHeight = Screen.getHeight();
        }
        // The viewport starts at the bottom-left corner, so any unused strip lies to the right or
        // at the top.
        GL11.glViewport(0, 0, newWidth, newHeight);
        GL11.glMatrixMode(GL11.GL_PROJECTION); /* switch to the projection matrix*/
        GL11.glLoadIdentity(); /* reset the matrix to identity matrix */
        // Screen's size is overwritten with the 16:9 area, so later layout code sees those
        // dimensions instead of the desktop's.
        Screen.setHeight(newHeight);
        Screen.setWidth(newWidth);
        // One unit maps to one pixel, with y growing upward from the bottom edge.
        GL11.glOrtho(0, newWidth, 0, newHeight, 1, -1);
        GL11.glMatrixMode(GL11.GL_MODELVIEW); /* using model view matrix */
    }

    /**
     * Characters are saved before the renderer and sound system are shut down, and the process
     * then exits with status 0; main calls this after run() returns.
     */
    public static void cleanStop() {
        log("Saving characters...");
        Character.saveAllCharacters();
        log("Cleaning up...");
        Render.removeAll();
        getSoundSystem().cleanup();
        log("Halting game...");
        System.exit(0);
    }

    public static File getSettingsFile() {
        return settingsFile;
    }

    public static File getWorkingDirectory() {
        return runLocation;
    }

    public static File getLog() {
        return logFile;
    }

    public static File getScoresFile() {
        return scoresFile;
    }

    public static File getModsFolder() {
        return modsFolder;
    }

    public static File getCharactersFile() {
        return charactersFile;
    }

    public static File getScreenshotFolder() {
        return screenshotFolder;
    }

    public static void log(Object o) {
        log(o, true);
    }

    /**
     * Console output carries the "Lorvitec: " prefix and no time; the timestamp, when asked for,
     * goes only into the log file. Write failures are ignored.
     */
    public static void log(Object o, boolean timestamp) {
        try {
            System.out.println("Lorvitec: " + o.toString());
            lorvitec.io.Writer.write(logFile, (timestamp ? Calendar.getInstance().getTime().toString() + ": " : "") + o.toString());
        } catch (IOException ex) {

        }
    }

    public static ArrayList<Character> getAllCharacters() {
        return characters;
    }

    /**
     * Replaces the list object, so a reference taken earlier from getAllCharacters keeps the old
     * list.
     */
    public static void updateCharacterList() {
        characters = Character.getCharactersFromFile();
    }

    public static StartMenu getStartMenu() {
        return startMenu;
    }

    public static PauseMenu getPauseMenu() {
        return pauseMenu;
    }

    public static void main(String[] args) {
        try {
            Lorvitec theGame = new Lorvitec();
            // The run folder is the parent of the JAR or class folder the code was loaded from;
            // going through toURI() turns encoded characters such as %20 back into plain ones.
            runLocation = new File(theGame.getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath()).getParentFile();
            settingsFile = new File(runLocation.getPath() + "/settings.ini");
            errorFile = new File(runLocation.getPath() + "/error.txt");
            modsFolder = new File(runLocation.getPath() + "/mods/");
            charactersFolder = new File(runLocation.getPath() + "/characters/");
            screenshotFolder = new File(runLocation.getPath() + "/screenshots/");

            // Default settings are written only when the file is missing, one "key:value;" entry
            // per line; an existing file is left as it is.
            if (!settingsFile.exists()) {
                settingsFile.createNewFile();
                lorvitec.io.Writer.write(settingsFile, "volume:1.0;\n");
                lorvitec.io.Writer.write(settingsFile, "fps-cap:60;\n");
                lorvitec.io.Writer.write(settingsFile, "vsync:1;\n");
                lorvitec.io.Writer.write(settingsFile, "shadows:1;\n");
                lorvitec.io.Writer.write(settingsFile, "brightness:0.0;\n");
                lorvitec.io.Writer.write(settingsFile, "contrast:1.0;\n");
            }
            // logFile is set before the first log() call below, since log() writes to it.
            logFile = new File(runLocation.getPath() + "/log.txt");
            // The characters file sits in the characters folder, which is created further down
            // before the file so createNewFile has a parent folder.
            charactersFile = new File(charactersFolder.getPath() + "/characters.gef");
            scoresFile = new File(runLocation.getPath() + "/scores.txt");

            if (!logFile.exists()) {
                log("Creating log file...");
                logFile.createNewFile();
            }
            if (!errorFile.exists()) {
                log("Creating error file...");
                errorFile.createNewFile();
            }
            if (!modsFolder.exists()) {
                log("Creating mods folder...");
                modsFolder.mkdir();
            }
            if (!screenshotFolder.exists()) {
                log("Creating screenshots folder...");
                screenshotFolder.mkdir();
            }
            if (!charactersFolder.exists()) {
                log("Creating chracters folder...");
                charactersFolder.mkdir();
            }
            if (!charactersFile.exists()) {
                log("Creating chracters file...");
                charactersFile.createNewFile();
            }
            // From here standard error goes to the error file; FileOutputStream truncates it, so
            // the file holds only this run's errors, including the crash report written in the
            // catch block.
            System.setErr(new PrintStream(new FileOutputStream(errorFile)));
            if (!scoresFile.exists()) {
                log("Creating scores file...");
                scoresFile.createNewFile();
            }
            // The header is written without a timestamp.
            log("----====== Lorvitec Log V1.0.0 ======----\n", false);
            log("Game running in: " + runLocation.getPath());
            log("Refreshing settings...");
            // Settings are refreshed before setup(), which reads brightness and contrast from
            // them.
            Settings.refresh();
            log("Volume: " + (int) (Settings.getVolume() * 100.0f) + "%");
            log("Brightness: " + Settings.getBrightness());
            log("Contrast: " + (int) (Settings.getContrast() * 100.0f) + "%");
            log("VSync Enabled: " + Settings.getVSyncEnabled());
            log("FPS Cap: " + Settings.getFPSCap());
            log("Refresh complete! All settings are now up-to-date!");
            theGame.setup();
            theGame.run();
            cleanStop();
        } catch (Exception ex) {
            // Any exception from startup or the game loop ends here: the trace goes to standard
            // error, the error file is opened with the desktop's default program, the crash is
            // logged and the process exits with status -1.
            System.err.println("Sadly, Lorvitec has crashed. Here's why:");
            ex.printStackTrace();
            System.err.println("Please notify the me if this is a recurring problem (@game_dev_contact on Twitter)");
            try {
                // A failure to open the file is ignored so the crash still gets logged and the
                // process exits.
                Desktop.getDesktop().open(errorFile);
            } catch (IOException e) {

            }
            log("Lorvitec has crashed. Please check the error file: " + errorFile.getPath());
            System.exit(-1);
        }
    }

}
