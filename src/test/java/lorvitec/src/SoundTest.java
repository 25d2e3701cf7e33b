/*
 * Installs a RecordingSoundSystem on a freshly started game and plays nine known sound names plus
 * one unknown name, expecting one recorded entry for each known name only. It then expects the
 * start menu music to be startLoop, the master volume to equal Settings, and playSound to record
 * nothing at a master volume of 0.004.
 */
package lorvitec.src;

import org.junit.jupiter.api.Test;

import static lorvitec.src.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

class SoundTest {

	@Test
	void everySoundNamePlaysItsFileThroughTheSoundSystemUnlessMuted() throws Exception {
		clean();
		start();
		RecordingSoundSystem sound = RecordingSoundSystem.install();
		String[] names = {"coin", "Explosion", "GUNSHOT", "pistol_gunshot", "hurt", "button", "zombie_hurt", "gun_cock", "dialog"};
		for (String name : names)
			Lorvitec.playSound(name);
		Lorvitec.playSound("no such sound");
		assertEquals(names.length, sound.played.size(), sound.played.toString());
		for (String played : sound.played)
			assertTrue(played.replace("%20", " ").matches("(\\S+|Button Select|Question Message)\\.wav .*lorvitec/sound/\\1\\.wav"), played);

		clickUntil("the start menu", 640, 84, () -> Render.getCurrentView() instanceof StartMenu);
		assertTrue(sound.music.get(0).matches("startLoop .*lorvitec/sound/StartLoop\\.wav"), sound.music.toString());
		assertEquals(Settings.getVolume(), sound.getMasterVolume());

		int played = sound.played.size();
		sound.setMasterVolume(0.004f);
		Lorvitec.playSound("coin");
		assertEquals(played, sound.played.size());
	}
}
