/*
 * Wraps one Android MediaPlayer for a sound picked by a byte id: the constructor maps the id to a
 * raw resource through getMediaUrl and creates the player, and the control methods forward to it.
 * Each control method checks the player for null, so an instance whose creation failed stays
 * silent rather than throwing.
 */
package com.quamerex.dragon.mp3;

import android.content.Context;
import android.media.MediaPlayer;

import com.quamerex.dragon.activity.R;

public class MP3Player {
	
	public static final String[] MEDIA_SUFFIX = {".wav", ".mp3", ".mid"};
	/**
	 * Any value without a case, such as 0 or 30, returns 0 instead of a resource id, so a new
	 * sound needs both a constant below and a case here.
	 */
	private static int getMediaUrl(int id) {
		switch (id) {
		case dragon_bg_music:
			return R.raw.dragon_bg;
		case button_default:
			return R.raw.button_default;
		case button_open:
			return R.raw.button_open;
		case button_close:
			return R.raw.button_close;
		case button_send:
			return R.raw.button_send;
		case fight_finish:
			return R.raw.fight_finish;
		case level_upgrade:
			return R.raw.level_upgrade;
		case dialog_default:
			return R.raw.dialog_default;
		case dialog_effort:
			return R.raw.dialog_effort;
		case dialog_synthesize_succeed:
			return R.raw.dialog_synthesize_succeed;
		case dialog_synthesize_failure:
			return R.raw.dialog_synthesize_failure;
		case dialog_resolve_default:
			return R.raw.dialog_resolve_default;
		case dialog_online_time:
			return R.raw.dialog_online_time;
		case task_finish:
			return R.raw.task_finish;
		case drag_accouter:
			return R.raw.drag_accouter;
		case drag_liquid:
			return R.raw.drag_liquid;
		case drag_reel:
			return R.raw.drag_reel;
		case fight_attack:
			return R.raw.fight_attack;
		case fight_attacked:
			return R.raw.fight_attacked;
		case skill_buff:
			return R.raw.skill_buff;
		case skill_debuff:
			return R.raw.skill_debuff;
		case skill_bang:
			return R.raw.skill_bang;
		case skill_fire:
			return R.raw.skill_fire;
		case skill_blood:
			return R.raw.skill_blood;
		case skill_continuum:
			return R.raw.skill_continuum;
		case fight_bg:
			return R.raw.fight_bg;
		case jiqi:
			return R.raw.jiqi;
		case xuanfengzhan:
			return R.raw.xuanfengzhan;
		case siwang:
			return R.raw.siwang;
		}
		return 0;
	}
	
	/**
	 * Ids run from 1 to 29 with no gaps or repeats, and each has one case in getMediaUrl, where
	 * these byte constants are matched against an int.
	 */
	public static final byte dragon_bg_music = 1;
	public static final byte button_default = 2;
	public static final byte button_open = 3;
	public static final byte button_close = 4;
	public static final byte button_send = 5;
	public static final byte fight_finish = 6;
	public static final byte level_upgrade = 7;
	public static final byte dialog_default = 8;
	public static final byte dialog_effort = 9;
	public static final byte dialog_synthesize_succeed = 10;
	public static final byte dialog_synthesize_failure = 11;
	public static final byte dialog_resolve_default = 12;
	public static final byte dialog_online_time = 13;
	public static final byte task_finish = 14;
	public static final byte drag_accouter = 15;
	public static final byte drag_liquid = 16;
	public static final byte drag_reel = 17;
	public static final byte fight_attack = 18;
	public static final byte fight_attacked = 19;
	public static final byte skill_buff = 20;
	public static final byte skill_debuff = 21;
	public static final byte skill_bang = 22;
	public static final byte skill_fire = 23;
	public static final byte skill_blood = 24;
	public static final byte skill_continuum = 25;
	public static final byte fight_bg = 26;
	public static final byte jiqi = 27;
	public static final byte xuanfengzhan = 28;
	public static final byte siwang = 29;
	
	private int id;
	private MediaPlayer mediaPlayer;
	/**
	 * Kept apart from the player so getMLoop still answers when creation failed.
	 */
	private boolean mLoop = false;
	
	public MP3Player(Context mContext, int id) {
		this.id = id;
		// MediaPlayer.create returns null when the resource cannot be prepared; the null checks in
		// every method cover that case.
		mediaPlayer = MediaPlayer.create(mContext, getMediaUrl(id));
	}
	
	public int getId() {
		return id;
	}
	
	public boolean getMLoop() {
		return mLoop;
	}
	
	public void setLoop(boolean loop) {
		mLoop = loop;
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(loop);
		}
	}
	
	/**
	 * Reports false rather than throwing when no player exists.
	 */
	public boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}
	
	public synchronized void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}
	
	public synchronized void play() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}
	
	/**
	 * Releases the native player, ending this instance's use; MP3PlayerManager creates a new
	 * MP3Player whenever it wants a sound again.
	 */
	public synchronized void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}
	
}
