/*
 * Image view that always centre-crops its picture, filling the view and trimming the overflow.
 */
package com.torvolix.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 视频的第一帧画面，盖在视频上，开始播放后隐藏
 */
public class FrameImageView extends ImageView {

	public FrameImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}
}
