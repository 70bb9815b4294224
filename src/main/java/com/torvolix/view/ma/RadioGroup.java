/*
 * A LinearLayout that makes RadioButtons at any depth act as one single-choice group. After
 * inflation, every nested button gets one shared listener. Checking a button unchecks the
 * previously checked one, found by its id, and checkedId always holds the current choice.
 */
package com.torvolix.view.ma;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton 可以放在子布局（多行）里，组内始终只有一个被选中
 */
public class RadioGroup extends LinearLayout {
	/**
	 * -1 means nothing is checked.
	 */
	private int checkedId = -1;

	private CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Buttons are told apart by id, so each one needs a distinct id.
			int id = buttonView.getId();
			if (isChecked) {
				int old = checkedId;
				checkedId = id;
				// 取消上一个选中的按钮
				if (old != -1 && old != id) {
					// Unchecking the old button calls this listener again with isChecked false;
					// because checkedId already holds the new id, that call changes nothing.
					View v = findViewById(old);
					if (v instanceof RadioButton) {
						((RadioButton) v).setChecked(false);
					}
				}
			} else if (id == checkedId) {
				// The selection is cleared only when the currently checked button itself is
				// unchecked.
				checkedId = -1;
			}
		}
	};

	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindButtons(this);
	}

	/**
	 * 找出所有层级里的 RadioButton 并监听它们的选中变化
	 */
	private void bindButtons(ViewGroup group) {
		for (int i = 0, n = group.getChildCount(); i < n; i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				RadioButton rb = (RadioButton) child;
				// A pre-checked button is recorded before its listener is attached; if the XML
				// checks two, the later one wins and unchecks the earlier.
				if (rb.isChecked()) {
					childListener.onCheckedChanged(rb, true);
				}
				rb.setOnCheckedChangeListener(childListener);
			} else if (child instanceof ViewGroup) {
				bindButtons((ViewGroup) child);
			}
		}
	}

	/**
	 * 选中按钮的id，没有选中时为 -1
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}
}
