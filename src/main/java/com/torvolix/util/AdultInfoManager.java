/*
 * Keeps one name/phone row per adult inside llAdultInfo. changeAdultInfo only adds rows and hides
 * those past the current count, so their input survives if the count rises again. The getters read
 * only the first adultNum rows. They return "" as soon as one row fails, otherwise a comma-joined
 * string.
 */
package com.torvolix.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 成人信息管理：每位成人一行姓名和手机号，人数变化时保留已填写的内容
 */
public class AdultInfoManager {
	private Activity context;
	private LinearLayout llAdultInfo;
	private List<View> items = new ArrayList<View>();
	/**
	 * 当前成人数，默认1人
	 */
	private int adultNum = 1;

	/**
	 * The activity must already show the layout containing llAdultInfo; the call builds the first
	 * row.
	 */
	public AdultInfoManager(Activity context) {
		this.context = context;
		llAdultInfo = (LinearLayout) context.findViewById(R.id.llAdultInfo);
		changeAdultInfo(adultNum);
	}

	/**
	 * 成人数变化：显示前adultNum行，多出的行隐藏（内容保留）
	 */
	public void changeAdultInfo(int adultNum) {
		this.adultNum = adultNum;
		// e.g. 1 existing row and a count of 3 adds rows numbered 2 and 3.
		while (items.size() < adultNum) {
			View item = LayoutInflater.from(context).inflate(R.layout.tour_adult_edit_item, llAdultInfo, false);
			((TextView) item.findViewById(R.id.tvAdultTitle)).setText("成人" + (items.size() + 1));
			llAdultInfo.addView(item);
			items.add(item);
		}
		for (int i = 0; i < items.size(); i++) {
			// e.g. 3 rows and a count of 1 hides rows 2 and 3 but keeps their text.
			items.get(i).setVisibility(i < adultNum ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 成人姓名，逗号分隔；有未填写的返回""
	 */
	public String getAdultName() {
		StringBuilder sb = new StringBuilder();
		// e.g. names "A" and "B" give "A,B"; an empty second name gives "".
		for (int i = 0; i < adultNum; i++) {
			String name = getText(i, R.id.etName3);
			if ("".equals(name)) {
				return "";
			}
			if (i > 0) {
				sb.append(",");
			}
			sb.append(name);
		}
		return sb.toString();
	}

	/**
	 * 成人手机号，逗号分隔；有不正确的返回""
	 */
	public String getAdultPhone() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adultNum; i++) {
			String phone = getText(i, R.id.etPhone2);
			// Validity is decided by regularUtils.isMobileNO; any bad number voids the whole
			// result.
			if (!regularUtils.isMobileNO(phone)) {
				return "";
			}
			if (i > 0) {
				sb.append(",");
			}
			sb.append(phone);
		}
		return sb.toString();
	}

	private String getText(int index, int id) {
		EditText et = (EditText) items.get(index).findViewById(id);
		return et.getText().toString().trim();
	}
}
