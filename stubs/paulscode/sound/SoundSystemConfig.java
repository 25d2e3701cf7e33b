/*
 * Stand-in for the paulscode sound library, which no package registry here serves: keeps the
 * libraries and codecs the game registers. Playing always goes through javax.sound.sampled.
 */
package paulscode.sound;

import java.util.ArrayList;
import java.util.HashMap;

public class SoundSystemConfig {

    private static final ArrayList<Class<?>> LIBRARIES = new ArrayList<>();
    private static final HashMap<String, Class<?>> CODECS = new HashMap<>();

    public static void addLibrary(Class<?> library) throws SoundSystemException {
        if (library == null) {
            throw new SoundSystemException("No library given");
        }
        if (!LIBRARIES.contains(library)) {
            LIBRARIES.add(library);
        }
    }

    public static void setCodec(String extension, Class<?> codec) throws SoundSystemException {
        if (extension == null || codec == null) {
            throw new SoundSystemException("No codec given");
        }
        CODECS.put(extension.toLowerCase(), codec);
    }
}
