/*
 * A circleImage whose optional src attribute sets the starting image; setBitmap swaps in a new
 * bitmap.
 */
package com.torvolix.view.ma;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.torvolix.R;

/**
 * 圆形头像，可用属性 src 指定默认图片，setBitmap 换成新头像
 */
public class CustomImageView extends circleImage {

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);
		int src = a.getResourceId(R.styleable.CustomImageView_src, 0);
		a.recycle();
		// A resource id of 0 means the attribute was absent, so no image is set here.
		if (src != 0) {
			setImageResource(src);
		}
	}

	public void setBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}
}
