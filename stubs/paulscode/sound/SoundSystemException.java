/*
 * Stand-in for the paulscode sound library, which no package registry here serves: the
 * exception its configuration calls declare.
 */
package paulscode.sound;

public class SoundSystemException extends Exception {

    public SoundSystemException(String message) {
        super(message);
    }
}
