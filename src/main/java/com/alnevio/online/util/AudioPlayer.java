/*
 * Process-wide singleton that plays one audio file at a time through MediaPlayer.
 */
package com.alnevio.online.util;

import android.media.MediaPlayer;

/**
 * 播放语音消息，同时只播一条
 */
public class AudioPlayer {
	private static final AudioPlayer instance = new AudioPlayer();
	private MediaPlayer player;

	public static AudioPlayer getInstance() {
		return instance;
	}

	public synchronized void play(String path) {
		// Releases any earlier player first; on a setup error the new player is released too,
		// leaving nothing playing.
		stop();
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Logger.log(e);
			stop();
		}
	}

	public synchronized void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
