/*
 * Stand-in for the paulscode sound library's WAV codec: only passed as a class to
 * SoundSystemConfig.setCodec. SoundSystem reads WAV files with javax.sound.sampled.
 */
package paulscode.sound.codecs;

public class CodecWav {
}
