/*
 * Plays a URL on a SurfaceView and mirrors progress on a SeekBar. The MediaPlayer exists only
 * after surfaceCreated, so playUrl called before then saves the URL and surfaceCreated replays it.
 * onPrepared starts playback and begins the one-second tick that maps the position onto the
 * SeekBar's scale. Buffering callbacks set the secondary progress. stop cancels the tick and
 * releases the player; a later surfaceCreated builds a new one.
 */
package com.torvolix.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * 视频播放器：在 SurfaceView 上播放网络视频，并用 SeekBar 显示播放进度和缓冲进度
 */
public class vcrPlayer implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {
	/**
	 * 画面准备好（surfaceCreated）之后才创建
	 */
	public MediaPlayer mediaPlayer;
	/**
	 * 当前播放进度，按 SeekBar 的刻度计算
	 */
	public long pos;
	private SeekBar skbProgress;
	private Handler handler = new Handler();
	/**
	 * 画面还没准备好时请求播放的地址，等 surfaceCreated 之后再播放
	 */
	private String pendingUrl;

	/**
	 * 播放时每秒刷新一次进度条
	 */
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer == null) {
				return;
			}
			// Skipped while the user holds the SeekBar, so a drag is not overwritten.
			if (mediaPlayer.isPlaying() && !skbProgress.isPressed()) {
				int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					// Multiplies as long before dividing; max 1000, position 90000 ms and duration
					// 180000 ms give 500.
					pos = (long) skbProgress.getMax()
							* mediaPlayer.getCurrentPosition() / duration;
					skbProgress.setProgress((int) pos);
				}
			}
			// Reschedules itself while a player exists, even when paused; only stop or a null
			// player ends the chain.
			handler.postDelayed(this, 1000);
		}
	};

	public vcrPlayer(SurfaceView surfaceView, SeekBar skbProgress) {
		this.skbProgress = skbProgress;
		surfaceView.getHolder().addCallback(this);
	}

	public void play() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	/**
	 * 播放指定地址的视频，准备好后自动开始
	 */
	public void playUrl(String url) {
		if (mediaPlayer == null) {
			pendingUrl = url;
			return;
		}
		pendingUrl = null;
		try {
			// reset lets a player that already had a source take a new one.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			// A failed setDataSource only logs, so prepare never runs and nothing plays.
			e.printStackTrace();
		}
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * 停止播放并释放播放器
	 */
	public void stop() {
		pendingUrl = null;
		handler.removeCallbacks(tick);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
		}
		// The display is attached on every surface creation, including for a player that already
		// existed.
		mediaPlayer.setDisplay(holder);
		if (pendingUrl != null) {
			playUrl(pendingUrl);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		// Removing any pending tick first keeps a single tick chain when several sources are
		// prepared.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, 1000);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent runs 0..100; a max of 1000 at 40 percent gives 400.
		skbProgress.setSecondaryProgress(skbProgress.getMax() * percent / 100);
	}
}
