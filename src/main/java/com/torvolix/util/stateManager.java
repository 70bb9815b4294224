/*
 * Drives a four-step order progress bar. The constructor looks up seven dot and connector views
 * and four labels in the given layout, picks tour or hotel step names by type, and draws the
 * initial step. setState colours the views up to a step. cancelState greys everything and marks
 * the last label as cancelled. Both rewrite all labels, so they can be called repeatedly and in
 * any order.
 */
package com.torvolix.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torvolix.R;

/**
 * 订单进度条（布局 state_line）：四个步骤点 ivState1/3/5/7，中间连线 ivState2/4/6，
 * 步骤文字 tvState1..4。已完成的步骤高亮，取消的订单显示“已取消”。
 */
public class stateManager {
	/** 线路订单的步骤 */
	private static final String[] TOUR_STEPS = { "提交订单", "未支付", "已支付", "已完成" };
	/** 酒店订单的步骤 */
	private static final String[] HOTEL_STEPS = { "订单提交", "酒店确认", "已入住", "已离店" };

	private static final int COLOR_ON = Color.parseColor("#FF8A00");
	private static final int COLOR_OFF = Color.parseColor("#CCCCCC");
	private static final int COLOR_CANCEL = Color.parseColor("#999999");

	/**
	 * Entries 0..6 alternate dot, line, dot, ... in the same order as the ids in the constructor.
	 */
	private View[] states = new View[7];
	private TextView[] texts = new TextView[4];
	private String[] steps;

	/**
	 * @param container 包含 state_line 的布局
	 * @param type 0 线路订单，1 酒店订单
	 * @param state 当前步骤 1..4，其它值表示还没有进度
	 */
	public stateManager(View container, int type, int state) {
		int[] ids = { R.id.ivState1, R.id.ivState2, R.id.ivState3, R.id.ivState4,
				R.id.ivState5, R.id.ivState6, R.id.ivState7 };
		for (int i = 0; i < ids.length; i++) {
			states[i] = container.findViewById(ids[i]);
		}
		int[] textIds = { R.id.tvState1, R.id.tvState2, R.id.tvState3, R.id.tvState4 };
		for (int i = 0; i < textIds.length; i++) {
			texts[i] = (TextView) container.findViewById(textIds[i]);
		}
		// Any type other than 1 falls back to the tour steps.
		steps = type == 1 ? HOTEL_STEPS : TOUR_STEPS;
		setState(state);
	}

	/**
	 * 高亮第 1 步到第 step 步
	 */
	public void setState(int step) {
		for (int i = 0; i < texts.length; i++) {
			texts[i].setText(steps[i]);
		}
		// 第 n 步对应 states[2n-2]，其前面的连线为 states[2n-3]
		int lit = step < 1 ? 0 : Math.min(step, 4) * 2 - 1;
		// lit is the number of views to colour: step 2 gives 3, so dot 1, the first line and dot 2
		// light up; steps of 4 or more cap at 7, and step 0 or below lights none.
		for (int i = 0; i < states.length; i++) {
			states[i].setBackgroundColor(i < lit ? COLOR_ON : COLOR_OFF);
		}
		for (int i = 0; i < texts.length; i++) {
			// Labels compare against the raw step, so step 3 lights labels 0..2, and any value
			// above 4 lights all four.
			texts[i].setTextColor(i < step ? COLOR_ON : COLOR_OFF);
		}
	}

	/**
	 * 订单已取消：进度全部置灰，最后一步显示“已取消”
	 */
	public void cancelState() {
		for (int i = 0; i < states.length; i++) {
			states[i].setBackgroundColor(COLOR_OFF);
		}
		for (int i = 0; i < texts.length; i++) {
			texts[i].setText(steps[i]);
			texts[i].setTextColor(COLOR_OFF);
		}
		// states[6] is the fourth step's dot, the only view given the cancel colour.
		states[6].setBackgroundColor(COLOR_CANCEL);
		texts[3].setText("已取消");
		texts[3].setTextColor(COLOR_CANCEL);
	}
}
