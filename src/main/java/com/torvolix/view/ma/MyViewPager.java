/*
 * A ViewPager whose touch handling catches IllegalArgumentException from the base class and
 * reports the event as unhandled instead of letting it propagate.
 */
package com.torvolix.view.ma;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图的 ViewPager：图片多点缩放时 ViewPager 会抛 IllegalArgumentException，这里吞掉
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false means the pager does not take the gesture, so it stays with the
			// child.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false reports this event as not consumed.
			return false;
		}
	}
}
