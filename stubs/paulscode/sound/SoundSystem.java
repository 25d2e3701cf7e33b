/*
 * Stand-in for the paulscode sound library, which no package registry here serves. It keeps the
 * members the game calls and does their work with javax.sound.sampled: sounds are read into
 * memory by identifier, played once or under a source name, and follow the master volume. Where
 * the machine has no audio line, playing is skipped with a log line and the game goes on.
 */
package paulscode.sound;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.UnsupportedAudioFileException;

public class SoundSystem {

    private static class Sound {
        final AudioFormat format;
        final byte[] data;

        Sound(AudioFormat format, byte[] data) {
            this.format = format;
            this.data = data;
        }
    }

    private final HashMap<String, Sound> sounds = new HashMap<>();
    private final HashMap<String, Clip> sources = new HashMap<>();
    private final ArrayList<Clip> playing = new ArrayList<>();
    private float masterVolume = 1.0f;

    public synchronized void loadSound(URL url, String identifier) {
        if (url == null) {
            log("No file to load for " + identifier);
            return;
        }
        try (InputStream in = new BufferedInputStream(url.openStream());
             AudioInputStream audio = AudioSystem.getAudioInputStream(in)) {
            sounds.put(identifier, new Sound(audio.getFormat(), audio.readAllBytes()));
        } catch (IOException | UnsupportedAudioFileException ex) {
            log("Could not load " + identifier + ": " + ex.getMessage());
        }
    }

    /**
     * This stub ignores priority, position, attenuation model and distance, so every quick sound
     * plays without 3D placement and returns nothing; the paulscode library uses those arguments
     * to prioritise and place the source, and returns the source name.
     */
    public synchronized void quickPlay(boolean priority, URL url, String identifier, boolean toLoop,
                                       float x, float y, float z, int attModel, float distOrRoll) {
        play(null, url, identifier, toLoop);
    }

    public synchronized void backgroundMusic(String sourcename, URL url, String identifier, boolean toLoop) {
        stopSource(sourcename);
        play(sourcename, url, identifier, toLoop);
    }

    public synchronized float getMasterVolume() {
        return masterVolume;
    }

    public synchronized void setMasterVolume(float value) {
        masterVolume = Math.max(0.0f, Math.min(1.0f, value));
        for (Clip clip : playing) {
            applyVolume(clip);
        }
    }

    public synchronized void cleanup() {
        for (Clip clip : new ArrayList<>(playing)) {
            clip.stop();
            clip.close();
        }
        playing.clear();
        sources.clear();
        sounds.clear();
    }

    private void play(String sourcename, URL url, String identifier, boolean toLoop) {
        if (!sounds.containsKey(identifier)) {
            loadSound(url, identifier);
        }
        Sound sound = sounds.get(identifier);
        if (sound == null) {
            return;
        }
        try {
            Clip clip = AudioSystem.getClip();
            clip.open(sound.format, sound.data, 0, sound.data.length);
            applyVolume(clip);
            clip.addLineListener(event -> {
                if (event.getType() == LineEvent.Type.STOP) {
                    finished(clip);
                }
            });
            playing.add(clip);
            if (sourcename != null) {
                sources.put(sourcename, clip);
            }
            if (toLoop) {
                clip.loop(Clip.LOOP_CONTINUOUSLY);
            } else {
                clip.start();
            }
        } catch (Exception ex) {
            log("No audio line, " + identifier + " is not played: " + ex.getMessage());
        }
    }

    private synchronized void finished(Clip clip) {
        playing.remove(clip);
        sources.values().remove(clip);
        clip.close();
    }

    private void stopSource(String sourcename) {
        Clip clip = sources.remove(sourcename);
        if (clip != null) {
            playing.remove(clip);
            clip.stop();
            clip.close();
        }
    }

    private void applyVolume(Clip clip) {
        if (clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
            FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
            float decibels = masterVolume <= 0.0f ? gain.getMinimum() : (float) (20.0 * Math.log10(masterVolume));
            gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), decibels)));
        }
    }

    private static void log(String message) {
        System.out.println("SoundSystem: " + message);
    }
}
