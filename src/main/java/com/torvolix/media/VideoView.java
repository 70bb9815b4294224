/*
 * Adds a looping setting to the platform video view that still applies when set before the player
 * is ready.
 */
package com.torvolix.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * 可循环播放的VideoView：保存准备好的MediaPlayer，把循环标志设到它上面
 */
public class VideoView extends android.widget.VideoView {
	private MediaPlayer player;
	private boolean looping;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		// Wraps the caller's listener so the prepared player is kept and looping applied before
		// the caller runs; a null listener is allowed.
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				player = mp;
				if (mp != null) {
					mp.setLooping(looping);
				}
				if (l != null) {
					l.onPrepared(mp);
				}
			}
		});
	}

	/**
	 * 设置是否循环播放，播放器未准备好时在准备好后生效
	 */
	public void setLooping(boolean looping) {
		this.looping = looping;
		if (player != null) {
			// A player in the wrong state throws here; the error is logged and the stored flag is
			// applied at the next prepare.
			try {
				player.setLooping(looping);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
}
