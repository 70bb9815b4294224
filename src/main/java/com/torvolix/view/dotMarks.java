/*
 * Builds a row of indicator dots inside an inflated inner layout. myInit adds count dots with ids
 * equal to their index and highlights the first. updateMark(id) then highlights the dot with that
 * id and resets the others to the default drawable. myClean removes the dots.
 */
package com.torvolix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvolix.R;

import java.util.ArrayList;
import java.util.List;

public class dotMarks extends LinearLayout {

	private View dotmarks;
	private LinearLayout linearLayout;
	private int count;

	private Drawable guideFocus = getResources().getDrawable(
			R.drawable.dot_blue);
	private Drawable guideDefault = getResources().getDrawable(
			R.drawable.dot_white);

	private List<View> list = new ArrayList<View>();

	public dotMarks(Context context) {
		super(context);
		init(context);
	}

	public dotMarks(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		dotmarks = LayoutInflater.from(context).inflate(R.layout.doarklayout,
				null);
		addView(dotmarks);
		linearLayout = (LinearLayout) dotmarks
				.findViewById(R.id.viewpage_linear_click);
	}

	/**
	 * 初始化指示器
	 * 
	 * @param context
	 * @param count
	 */
	public void myInit(final Context context, final int count) {
		// A count of zero or less adds no dots and keeps the previously stored count.
		if (count > 0) {
			this.count = count;
			for (int i = 0; i < count; i++) {
				ImageView imageView = new ImageView(context);
				// 设置边距
				imageView.setPadding(4, 0, 4, 0);
				// The id is the index, so updateMark(2) highlights the third dot.
				imageView.setId(i);
				// 设置缩放
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				if (i == 0) {
					imageView.setImageDrawable(guideFocus);
				} else {
					imageView.setImageDrawable(guideDefault);
				}
				// Dots are appended, so a second myInit without myClean adds another set after the
				// first.
				linearLayout.addView(imageView);
			}
		}
	}

	/**
	 * 更新指示器
	 * 
	 * @param id
	 */
	public void updateMark(int id) {
		// The loop uses the stored count rather than the child count. An id with no matching dot
		// leaves every dot showing the default drawable.
		for (int i = 0; i < count; i++) {

			if (linearLayout.getChildAt(i).getId() == id) {

				((ImageView) linearLayout.getChildAt(i))
						.setImageDrawable(guideFocus);
			} else {
				((ImageView) linearLayout.getChildAt(i))
						.setImageDrawable(guideDefault);
			}
		}
	}

	/**
	 * 清空指示器
	 */
	public void myClean() {
		linearLayout.removeAllViews();
	}

	/**
	 * 获取指示器的count
	 * 
	 * @return
	 */
	public int myCount() {
		// Reads the layout's live child count instead of the stored count field.
		return linearLayout.getChildCount();
	}
}
