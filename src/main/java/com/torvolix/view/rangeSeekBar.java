/*
 * Two-thumb range picker built in code for a typed minimum and maximum. The selection is kept as
 * two fractions in 0..1 with normalizedMin never above normalizedMax. toValue and toNormalized
 * convert fractions to and from T, and toScreenX and toNormalizedX convert them to and from pixels
 * inset by thumbRadius, so the thumbs stay inside the view. A press picks the nearer thumb and
 * each move drags it, never past the other. Lifting the finger reports both values to the
 * listener; a cancel or a setter call redraws without reporting.
 */
package com.torvolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块的区间选择条，取值范围 [absoluteMin, absoluteMax]，开始时选中整个范围。
 * 松手时通过 OnRangeSeekBarChangeListener 回传选中的最小、最大值；代码里设置值不回调。
 */
public class rangeSeekBar<T extends Number> extends View {
	private final T absoluteMin, absoluteMax;
	/**
	 * The bounds as doubles, so all arithmetic works the same whatever Number subtype T is.
	 */
	private final double absMin, absMax;
	/** 两个滑块的位置，0..1 */
	private double normalizedMin = 0d, normalizedMax = 1d;
	/** 正在拖动的滑块：0 没有，1 最小值，2 最大值 */
	private int pressedThumb = 0;
	/**
	 * 12 dp and 4 dp turned into pixels with the screen density.
	 */
	private final float thumbRadius;
	private final float lineHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnRangeSeekBarChangeListener<T> listener;

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(rangeSeekBar<?> bar, T minValue, T maxValue);
	}

	public rangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
		super(context);
		this.absoluteMin = absoluteMin;
		this.absoluteMax = absoluteMax;
		absMin = absoluteMin.doubleValue();
		absMax = absoluteMax.doubleValue();
		float density = context.getResources().getDisplayMetrics().density;
		thumbRadius = 12 * density;
		lineHeight = 4 * density;
		setFocusable(true);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public T getSelectedMinValue() {
		return toValue(normalizedMin);
	}

	public T getSelectedMaxValue() {
		return toValue(normalizedMax);
	}

	public void setSelectedMinValue(T value) {
		// A minimum above the current maximum is pinned to the maximum, which keeps the order of
		// the thumbs.
		normalizedMin = Math.min(toNormalized(value), normalizedMax);
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		normalizedMax = Math.max(toNormalized(value), normalizedMin);
		invalidate();
	}

	@SuppressWarnings("unchecked")
	private T toValue(double normalized) {
		// Example: bounds 0..100 and fraction 0.255 give 25.5, returned as Integer 26 by
		// Math.round; Integer and Long round, Float truncates precision, and any other Number type
		// yields a Double.
		double v = absMin + normalized * (absMax - absMin);
		if (absoluteMin instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(v));
		} else if (absoluteMin instanceof Long) {
			return (T) Long.valueOf(Math.round(v));
		} else if (absoluteMin instanceof Float) {
			return (T) Float.valueOf((float) v);
		}
		return (T) Double.valueOf(v);
	}

	private double toNormalized(T value) {
		// With equal bounds there is no range to divide by, so every value maps to 0.
		if (absMax == absMin) {
			return 0d;
		}
		double n = (value.doubleValue() - absMin) / (absMax - absMin);
		// Out-of-range values are clamped; 150 on 0..100 gives 1.
		return Math.min(1d, Math.max(0d, n));
	}

	private float toScreenX(double normalized) {
		// Example: width 200 and thumbRadius 24 put fraction 0.5 at 24 + 0.5 * 152 = 100.
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	private double toNormalizedX(float x) {
		int width = getWidth();
		// A view no wider than one thumb has no track length, so every touch maps to 0 instead of
		// dividing by zero or a negative width.
		if (width <= 2 * thumbRadius) {
			return 0d;
		}
		double n = (x - thumbRadius) / (width - 2 * thumbRadius);
		return Math.min(1d, Math.max(0d, n));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Falls back to 200 px when the parent sets no width; the height fits one thumb diameter
		// plus padding, shrinks only under AT_MOST and ignores an EXACTLY size.
		int width = 200;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getHeight() / 2f;
		// 底线
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#D6D6D6"));
		// The grey track runs between the outermost thumb centres, not the full view width.
		canvas.drawRect(thumbRadius, cy - lineHeight / 2, getWidth() - thumbRadius, cy + lineHeight / 2, paint);
		// 选中区间
		float minX = toScreenX(normalizedMin);
		float maxX = toScreenX(normalizedMax);
		paint.setColor(Color.parseColor("#0CA5AB"));
		canvas.drawRect(minX, cy - lineHeight / 2, maxX, cy + lineHeight / 2, paint);
		// 两个滑块
		drawThumb(canvas, minX, cy, pressedThumb == 1);
		drawThumb(canvas, maxX, cy, pressedThumb == 2);
	}

	private void drawThumb(Canvas canvas, float x, float cy, boolean pressed) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(pressed ? Color.parseColor("#E6F6F7") : Color.WHITE);
		// Radius minus 1 with a 2 px stroke centred on it keeps the outline's outer edge at
		// thumbRadius.
		canvas.drawCircle(x, cy, thumbRadius - 1, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.parseColor("#0CA5AB"));
		canvas.drawCircle(x, cy, thumbRadius - 1, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下时选离手指近的滑块，两个重合时按所在一侧选择
			float dMin = Math.abs(x - toScreenX(normalizedMin));
			float dMax = Math.abs(x - toScreenX(normalizedMax));
			// When the thumbs overlap, a touch left of them takes the minimum and any other takes
			// the maximum, so overlapped thumbs can be pulled apart either way.
			if (dMin < dMax || (dMin == dMax && x < toScreenX(normalizedMin))) {
				pressedThumb = 1;
			} else {
				pressedThumb = 2;
			}
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			trackTouch(x);
			// Returning true on the press is what makes the view receive the rest of the gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb != 0) {
				trackTouch(x);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (pressedThumb != 0) {
				trackTouch(x);
				// The lift position is applied first, then the thumb is released and redrawn
				// unpressed before the only listener call.
				pressedThumb = 0;
				invalidate();
				if (listener != null) {
					listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancel keeps wherever the thumb was dragged but does not notify the listener.
			pressedThumb = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void trackTouch(float x) {
		double n = toNormalizedX(x);
		if (pressedThumb == 1) {
			// Each thumb stops at the other's position.
			normalizedMin = Math.min(n, normalizedMax);
		} else if (pressedThumb == 2) {
			normalizedMax = Math.max(n, normalizedMin);
		}
		invalidate();
	}
}
