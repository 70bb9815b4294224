/*
 * Zoomable image view that scales and moves the view itself (scaleX/scaleY and translation)
 * instead of changing the image matrix. Pinch and double-tap both go through zoom, which keeps the
 * shared scale field between 1 and MAX_SCALE. Once the scale is above 1, scroll gestures move the
 * view. onTouchEvent passes every event to both detectors, then tells the parent whether it may
 * take the touch.
 */
package com.torvolix.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原，放大后可拖动查看
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;
	/**
	 * Current zoom, kept in 1..MAX_SCALE by zoom; the scroll and touch handlers read it to decide
	 * whether dragging is active.
	 */
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				setPivotX(detector.getFocusX());
				setPivotY(detector.getFocusY());
				// The factor is relative to the previous onScale call, so multiplying it into the
				// running scale adds up the pinch, e.g. scale 2 with factor 1.1 gives 2.2.
				zoom(scale * detector.getScaleFactor());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setPivotX(e.getX());
				setPivotY(e.getY());
				// Toggle: any zoom above 1 goes back to 1, otherwise it jumps to 2x around the
				// tapped point.
				zoom(scale > 1f ? 1f : 2f);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale <= 1f) {
					return false;
				}
				// 放大后拖动，不超出图片边缘
				float maxX = getWidth() * (scale - 1) / 2, maxY = getHeight() * (scale - 1) / 2;
				// The limit is half the extra size, e.g. width 400 at scale 3 allows ±400; dx is
				// the previous minus the current position, so subtracting it moves the image with
				// the finger.
				setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - dx)));
				setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - dy)));
				return true;
			}
		});
	}

	private void zoom(float s) {
		// e.g. a pinch reaching 4.2 is held at 3, and one shrinking to 0.8 is held at 1.
		scale = Math.max(1f, Math.min(MAX_SCALE, s));
		setScaleX(scale);
		setScaleY(scale);
		// At 1x any leftover drag offset is cleared so the image sits back in place.
		if (scale == 1f) {
			setTranslationX(0);
			setTranslationY(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// 放大时由图片处理拖动，外面的 ViewPager 不翻页
		if (getParent() != null) {
			// Multi-touch also blocks the parent, so a pinch that starts at 1x is not taken over
			// by it.
			getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
		}
		// Always consumed so the rest of the gesture keeps arriving here.
		return true;
	}
}
