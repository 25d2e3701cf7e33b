/*
 * Keeps a registry from uppercase identifiers to Visible classes, filled with eight defaults by
 * updateObjectTypesIndex and edited through addObjectType and removeObjectType. loadLevel reads a
 * level file, decrypts it when asked, and normalises its bytes into an uppercase string without
 * spaces or newlines.
 */
package lorvitec.src;

import lorvitec.io.Encrypt;
import lorvitec.io.Reader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class LevelLoader {
    
    private static String[] defaultObjectTypes = {"BACKGROUND", "BULLET", "GRENADE", "ITEM", "PLAYER", "PROGRESS_ARROW", "TURRET", "ZOMBIE"};
    /**
     * Shared by all callers; every key is stored uppercase, so lookups must uppercase too.
     */
    private static HashMap<String, Class<? extends Visible>> objectTypes = new HashMap<String, Class<? extends Visible>>();
    
    /**
     * Uses put, so calling it again, or after addObjectType claimed a default name, maps that name
     * back to its default class.
     */
    public static void updateObjectTypesIndex(){
        for (String s : defaultObjectTypes){
            switch (s){
                case "BACKGROUND": objectTypes.put("BACKGROUND", Background.class);
                break;
                case "BULLET": objectTypes.put("BULLET", Bullet.class);
                break;
                case "GRENADE": objectTypes.put("GRENADE", Grenade.class);
                break;
                case "ITEM": objectTypes.put("ITEM", Item.class);
                break;
                case "PLAYER": objectTypes.put("PLAYER", Player.class);
                break;
                case "PROGRESS_ARROW": objectTypes.put("PROGRESS_ARROW", ProgressArrow.class);
                break;
                case "TURRET": objectTypes.put("TURRET", Turret.class);
                break;
                case "ZOMBIE": objectTypes.put("ZOMBIE", Zombie.class);
                break;
            }
        }
    }
    
    public static Level loadLevel(String source, boolean encrypted){
        File f = new File(source);
        if (f.exists()){
            try{
                byte[] levelBytes = Reader.readByteArray(f);
                if (encrypted){
                    // Decryption runs on the raw bytes, before they are turned into characters.
                    levelBytes = Encrypt.decrypt(levelBytes);
                }
                String levelString = "";
                for (byte b : levelBytes){
                    // Each byte is cast straight to char, so bytes above 127, read as negative,
                    // become chars from U+FF80 up rather than their Latin-1 characters.
                    char c = (char) b;
                    levelString = levelString.concat(String.valueOf(c));
                }
                // Example: the bytes of "zombie 3\n" become "ZOMBIE3"; only spaces and line feeds
                // are removed, so tabs and carriage returns stay.
                levelString = levelString.toUpperCase().replaceAll(" ", "").replaceAll("\n", "");
            }catch(IOException e){
                
            }
        }
        return null;
    }
    
    /**
     * Identifiers are uppercased, so names match regardless of case. An identifier that is already
     * present keeps its class, and false is returned.
     */
    public static boolean addObjectType(String identifier, Class<? extends Visible> objectClass){
        identifier = identifier.toUpperCase();
        if (!objectTypes.containsKey(identifier)){
            objectTypes.put(identifier, objectClass);
            return true;
        }
        return false;
    }
    
    /**
     * Uppercased to match how add stores keys. An unknown identifier changes nothing and gives
     * false.
     */
    public static boolean removeObjectType(String identifier){
        identifier = identifier.toUpperCase();
        if (objectTypes.containsKey(identifier)){
            objectTypes.remove(identifier);
            return true;
        }
        return false;
    }
    
}
