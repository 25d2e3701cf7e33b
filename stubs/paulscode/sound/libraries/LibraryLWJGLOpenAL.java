/*
 * Stand-in for the paulscode sound library's OpenAL back end: only passed as a class to
 * SoundSystemConfig.addLibrary. SoundSystem plays through javax.sound.sampled.
 */
package paulscode.sound.libraries;

public class LibraryLWJGLOpenAL {
}
