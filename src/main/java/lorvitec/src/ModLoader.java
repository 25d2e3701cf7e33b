/*
 * Loads mods from the mods folder: loadMods passes each entry to loadModAt. For a directory,
 * loadModAt reads main_class.info and parses its semicolon-separated fields. It then loads the
 * named class from that directory's classes folder, instantiates and initializes it, and records
 * it in ALL_MODS. A failure to load or initialize the class is logged and the scan continues.
 * getModByName searches the loaded mods by name, ignoring case.
 */
package lorvitec.src;

import lorvitec.io.Reader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

public class ModLoader {

    private static final ArrayList<Mod> ALL_MODS = new ArrayList<Mod>();
    private static final File MODS_FOLDER = Lorvitec.getModsFolder();

    public static void loadModAt(File location) throws FileNotFoundException, IOException, ClassNotFoundException {
        if (location.isDirectory()) {
            for (File uniqueMod : location.listFiles()) {
                if (uniqueMod.getName().equals("main_class.info")) {
                    String modInfo = Reader.readText(uniqueMod);
                    String mainClassLocation = "";
                    String title = "";
                    String author = "";
                    String version = "";
                    for (String modInfoStuffs : modInfo.split(";")) {
                        // Line breaks become backspaces so that trim, which drops characters up to
                        // space, strips them from the ends of each field.
                        modInfoStuffs = modInfoStuffs.replaceAll("\n", "\b").trim();
                        if (modInfoStuffs.toLowerCase().contains("name:")) {
                            // The key is found anywhere in the field but cut at a fixed length, so
                            // it must start the field: "Name: Zed" gives "Zed".
                            title = modInfoStuffs.substring(5, modInfoStuffs.length()).trim();
                        }
                        if (modInfoStuffs.toLowerCase().contains("main-class:")) {
                            mainClassLocation = modInfoStuffs.substring(11, modInfoStuffs.length()).trim();
                        }
                        if (modInfoStuffs.toLowerCase().contains("author:")) {
                            author = modInfoStuffs.substring(7, modInfoStuffs.length()).trim();
                        }
                        if (modInfoStuffs.toLowerCase().contains("version:")) {
                            version = modInfoStuffs.substring(8, modInfoStuffs.length()).trim();
                        }
                    }
                    try {
                        Lorvitec.log("Attempting to load " + title + "!");
                        // The URL is built from the mods folder and the directory's name, so the
                        // directory must sit directly inside the mods folder.
                        ClassLoader classLoader = new URLClassLoader(new URL[]{new URL("file://" + MODS_FOLDER.getPath() + "/" + location.getName() + "/classes/")});
                        // This cast is unchecked; a class that is not a Mod fails only at the
                        // assignment below, as a ClassCastException caught as a RuntimeException.
                        Class<? extends Mod> c = (Class<? extends Mod>) classLoader.loadClass(mainClassLocation);
                        Mod m = c.newInstance();
                        m.setName(title);
                        m.setAuthor(author);
                        m.setVersion(version);
                        m.setLocation(mainClassLocation);
                        // onInitialize runs before the mod is listed, so a mod that throws here
                        // never reaches ALL_MODS and is logged as failed.
                        m.onInitialize();
                        ALL_MODS.add(m);
                        Lorvitec.log(m.getName() + " version " + m.getVersion() + " has been successfully loaded!");
                    } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | MalformedURLException | RuntimeException e) {
                        Lorvitec.log("Failed to load mod from folder " + location.getPath() + "!");
                    }
                }
            }
        }
    }

    public static void loadMods() throws FileNotFoundException, IOException, ClassNotFoundException {
        for (File f : MODS_FOLDER.listFiles()) {
            loadModAt(f);
        }
    }

    public static ArrayList<Mod> getAllMods() {
        return ALL_MODS;
    }

    /**
     * Counts folder entries, not loaded mods, so it is true even if no mod loaded.
     */
    public static boolean hasMods(){
        return Lorvitec.getModsFolder().listFiles().length > 0;
    }

    public static Mod getModByName(String name) {
        for (Mod m : ALL_MODS) {
            // Only the query is trimmed, and the first match wins.
            if (m.getName().equalsIgnoreCase(name.trim())) {
                return m;
            }
        }
        return null;
    }
}
