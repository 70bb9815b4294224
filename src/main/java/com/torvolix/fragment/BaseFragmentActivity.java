/*
 * Base for fragment activities that share a title bar with a back button and a centred title.
 */
package com.torvolix.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.torvolix.R;

/**
 * 设置等页面的基类：子类自己 setContentView，标题栏在 ticketTop 中
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * 初始化标题栏：左边返回，中间标题
	 */
	protected void initTop(String title) {
		// Must be called after the subclass's setContentView, since the bar is looked up in the
		// current layout.
		View top = findViewById(R.id.ticketTop);
		top.findViewById(R.id.ivLeft2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) top.findViewById(R.id.tvCenter2)).setText(title);
	}
}
