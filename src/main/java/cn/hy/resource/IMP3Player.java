/*
 * Loads one sound from a stream and keeps it as a prepared MediaPlayer. initData copies the bytes
 * into a temporary file, prepares a player on that file and stores it through setMediaPlayer,
 * which calls afterInit once a non-null player is set. release clears the completed flag and frees
 * the player, so the sound has to be loaded again before it can play.
 */
package cn.hy.resource;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * A sound resource: one MediaPlayer, use-counted like a bitmap.
 */
public class IMP3Player extends AbsResource {
	public static final String[] MEDIA_SUFFIX = {".wav", ".mp3", ".mid"};
	private MediaPlayer mediaPlayer;

	public IMP3Player(String relativeUrl, int version) {
		super(version, relativeUrl, IResource.TYPE_MP3);
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
		if (mediaPlayer != null) {
			afterInit();
		}
	}

	/**
	 * MediaPlayer reads files, so the data is kept in a temporary file first.
	 */
	@Override
	public void initData(InputStream inputStream) {
		if (inputStream == null) {
			return;
		}
		try {
			String url = getIdentity().getUrl();
			// The temp file keeps the URL's suffix from its last '.', so "sfx/hit.mp3" gives a
			// name ending in ".mp3".
			File file = File.createTempFile("media", url.substring(url.lastIndexOf('.')));
			file.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = inputStream.read(buf)) != -1) {
					fos.write(buf, 0, n);
				}
			} finally {
				fos.close();
			}
			MediaPlayer mp = new MediaPlayer();
			try {
				mp.setDataSource(file.getPath());
				mp.prepare();
			} catch (Exception e) {
				// The half-built player is released before rethrowing, so the outer catch logs the
				// error and no player is stored.
				mp.release();
				throw e;
			}
			setMediaPlayer(mp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void release() {
		setCompleted(false);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
