/*
 * Text field that shows a clear icon in the right compound-drawable slot while it has text.
 * Tapping that icon empties the field. The text watcher and the touch handler share one rule: slot
 * 2 is non-null only while the icon is shown.
 */
package com.torvolix.sort.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有内容时右边显示清除图标的输入框，点击图标清空内容
 */
public class clearEditText extends EditText {
	private Drawable clearDrawable;

	public clearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon follows the text size, e.g. 14 px text gives a 21 px square.
		int size = (int) (getTextSize() * 1.5f);
		clearDrawable.setBounds(0, 0, size, size);
		// Starts hidden; from here on the watcher toggles the icon on every edit.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] ds = getCompoundDrawables();
		// Left, top and bottom drawables are kept; only the right slot changes.
		setCompoundDrawables(ds[0], ds[1], visible ? clearDrawable : null, ds[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit zone is the strip from where the right drawable area begins (total right
			// padding) to the inner right padding edge.
			boolean touchable = event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight();
			if (touchable) {
				// Clearing fires the watcher, which hides the icon again.
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}
}
