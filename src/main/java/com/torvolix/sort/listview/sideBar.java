/*
 * Vertical index bar that splits its height evenly among the LETTERS entries and draws each one
 * centred in its slot. The entry at choose is highlighted. A touch maps y to an entry index. When
 * that index changes, the bar updates choose, notifies the listener with the raw entry, shows the
 * label in the optional text view and redraws. Release or cancel clears the selection and hides
 * that view.
 */
package com.torvolix.sort.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引：“热”（热门城市 @）、A-Z、#。
 * 触摸时回调所在的字母，并在 setTextView 给的控件中显示它。
 */
public class sideBar extends View {
	/**
	 * Same order as pinyinComparator: "@" first, then A-Z, then "#".
	 */
	private static final String[] LETTERS = { "@", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	/**
	 * Index of the highlighted entry; -1 when nothing is touched.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public sideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	/**
	 * 显示当前字母的控件
	 */
	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	private static String label(String letter) {
		return "@".equals(letter) ? "热" : letter;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// e.g. height 560 with 28 entries gives 20 per slot.
		float singleHeight = getHeight() * 1f / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#FF8A00") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			// ascent is negative, so subtracting the mean of ascent and descent moves the baseline
			// down enough to centre the glyphs on the slot middle.
			float y = singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(label(LETTERS[i]), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// e.g. y 300 on height 560 gives 300/560*28 = 15, which is "O"; indexes outside 0..27 are
		// ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			// Skipping an unchanged index avoids repeated callbacks while the finger stays inside
			// one slot.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textDialog != null) {
					textDialog.setText(label(LETTERS[index]));
					textDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Consumes every event so the bar keeps receiving moves for the whole drag.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
