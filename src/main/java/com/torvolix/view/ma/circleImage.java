/*
 * Round avatar view: always passes TYPE_CIRCLE, with the inflation context and attributes, to the
 * RoundImageView constructor.
 */
package com.torvolix.view.ma;

import android.content.Context;
import android.util.AttributeSet;

import com.torvolix.view.RoundImageView;

/**
 * 圆形头像
 */
public class circleImage extends RoundImageView {

	public circleImage(Context context, AttributeSet attrs) {
		super(context, attrs, TYPE_CIRCLE);
	}
}
