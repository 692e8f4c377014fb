/*
 * Static sound controller: effect players live in a Vector that each playMusic call empties before
 * adding at most one new player, while one background player is held apart so clearing effects
 * leaves it alone. A boolean in private SharedPreferences acts as a mute switch: when it reads
 * true, neither play method starts anything. The play methods also capture the Context that the
 * flag lookups need.
 */
package com.quamerex.dragon.mp3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Vector;

public class MP3PlayerManager {

	private MP3PlayerManager() {
	}

	private static Vector<MP3Player> manager = new Vector<MP3Player>(); 

	private static MP3Player bgMusicPlayer;
	private static Context mContext;
	
	private static boolean isPlaying = false;
	
	private static String BEPLAYING_FILE = "BEPLAYING_FILE";
	private static String BEPLAYING = "BEPLAYING";
	
	/**
	 * Needs mContext, which only the two play methods assign, so one of them must run first.
	 */
	public static boolean getPlaying() {
		SharedPreferences sharedPre = mContext.getSharedPreferences(MP3PlayerManager.BEPLAYING_FILE,
				Context.MODE_PRIVATE);
		isPlaying = sharedPre.getBoolean(BEPLAYING, false);
		return isPlaying;
	}
	
	public static void setPlaying(boolean _playing) {
		SharedPreferences sharedPre = mContext.getSharedPreferences(MP3PlayerManager.BEPLAYING_FILE, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedEdit = sharedPre.edit();
		if (sharedEdit != null) {
			sharedEdit.putBoolean(BEPLAYING, _playing);
			sharedEdit.commit();
		}
		// commit has already written synchronously, so the flag read here is the new one; turning
		// it on pauses background music but leaves effects sounding.
		if (getPlaying() && bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
			bgMusicPlayer.pause();
		}
	}
	
	public static void playMusic(Context _context, boolean _loop, int _id) {
		mContext = _context;
		// Runs even when muted, so a muted call still silences the previous effect.
		stopAllGameMusic();
		if (!getPlaying()) {
			for (int i = 0; i < manager.size(); i++) {
				if (manager.elementAt(i).getId() == _id) {
					manager.elementAt(i).stop();
				}
			}

			MP3Player mp3Player = new MP3Player(_context, _id);
			mp3Player.setLoop(_loop);
			mp3Player.play();

			manager.add(mp3Player);
		}
	}
	
	public static void stopAllGameMusic() {
		// walk backwards so removing an element does not skip the next one
		for (int i = manager.size() - 1; i >= 0; i--) {
			MP3Player rejectMp3Player = manager.elementAt(i);
			rejectMp3Player.stop();
			manager.remove(rejectMp3Player);
		}
	}
	public static void playBackgroundMusic(Context _context, boolean _loop, int _backgourndType) { 
		mContext = _context;
		if (!getPlaying()) {
			// Type 0 selects dragon_bg_music, type 1 selects fight_bg, and any other value does
			// nothing.
			if(_backgourndType == 0) {
				if (_loop) {
					// An existing player is resumed when it holds this type's track; one holding the
					// other track is stopped and replaced.
					if (bgMusicPlayer == null || bgMusicPlayer.getId() != MP3Player.dragon_bg_music) {
						if (bgMusicPlayer != null) {
							bgMusicPlayer.stop();
						}
						bgMusicPlayer = new MP3Player(_context, MP3Player.dragon_bg_music);
						bgMusicPlayer.setLoop(_loop);
						bgMusicPlayer.play();
						
					} else {
						if (!bgMusicPlayer.isPlaying()) {
							bgMusicPlayer.play();
						}						
					}
				} else {
					// _loop false pauses whatever background track is loaded, even the other
					// type's, and keeps it for a later resume.
					if (bgMusicPlayer != null) {
						bgMusicPlayer.pause();
					}
				}
			} else if(_backgourndType == 1){
				if (_loop) {
					// Example: with dragon_bg_music (id 1) loaded, a type 1 call sees 1 != 26,
					// stops that player and starts a looping fight_bg one.
					if (bgMusicPlayer == null || bgMusicPlayer.getId() != MP3Player.fight_bg) {
						if (bgMusicPlayer != null) {
							bgMusicPlayer.stop();
						}
						bgMusicPlayer = new MP3Player(_context, MP3Player.fight_bg);
						bgMusicPlayer.setLoop(_loop);
						bgMusicPlayer.play();
					} else {
						if (!bgMusicPlayer.isPlaying()) {
							bgMusicPlayer.play();
						}						
					}
				} else {
					if (bgMusicPlayer != null) {
						bgMusicPlayer.pause();
					}
				}
			}
		}
	}
}
