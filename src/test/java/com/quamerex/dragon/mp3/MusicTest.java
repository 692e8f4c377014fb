/*
 * Checks the background music through Robolectric's MediaPlayer shadow. Each test first sets the
 * static background player to null by reflection, then sets up LogoActivity. The first test
 * records every MediaPlayer created: the logo screen must create one and play it, and the settings
 * dialog's sound button must stop it and relabel itself "开启". The second test checks that
 * playBackgroundMusic replaces the dragon track with the fight track and plays it.
 */
package com.quamerex.dragon.mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.widget.Button;

import com.quamerex.dragon.activity.LogoActivity;
import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.dialog.SettingDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	@Test
	public void musicPlaysWhenAScreenResumesAndStopsWhenSoundIsSwitchedOff() throws Exception {
		// Robolectric plays no sound file: let it take every sound as one second long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<MediaPlayer> created = new ArrayList<MediaPlayer>();
		// Players are recorded in creation order, so index 0 is the one the logo screen created.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
		// the background player is process-wide: start without one left by an earlier test
		Field bg = MP3PlayerManager.class.getDeclaredField("bgMusicPlayer");
		bg.setAccessible(true);
		bg.set(null, null);

		LogoActivity screen = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Exactly one player is created while the logo screen is set up.
		assertEquals(1, created.size());
		assertTrue(created.get(0).isPlaying());

		SettingDialog setting = new SettingDialog(screen);
		setting.show();
		Button voice = (Button) setting.findViewById(R.id.voice_btn);
		voice.performClick();
		assertFalse(created.get(0).isPlaying());
		assertEquals("开启", voice.getText().toString());
	}

	@Test
	public void fightMusicTakesOverFromTheDragonTrack() throws Exception {
		// The same one-second media info as the first test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Field bg = MP3PlayerManager.class.getDeclaredField("bgMusicPlayer");
		bg.setAccessible(true);
		bg.set(null, null);
		LogoActivity screen = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertEquals(MP3Player.dragon_bg_music, ((MP3Player) bg.get(null)).getId());

		// After this call the static field holds a new player, read below.
		MP3PlayerManager.playBackgroundMusic(screen, true, 1);
		MP3Player fight = (MP3Player) bg.get(null);
		assertEquals(MP3Player.fight_bg, fight.getId());
		assertTrue(fight.isPlaying());
	}
}
