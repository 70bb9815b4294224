/*
 * Shows the first-run guide as five swipeable pages; the button on the last page records that the
 * guide was seen and opens the main screen.
 */
package com.torvolix;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.torvolix.activity.MainActivity3;
import com.torvolix.activity.baseActivity;
import com.torvolix.model.shareManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次打开应用时的引导页，最后一页进入主界面
 */
public class appViewPager extends baseActivity {
	/**
	 * Layouts shown in this order; the last one must contain btnStart.
	 */
	private final int[] pages = {R.layout.app1, R.layout.app2, R.layout.app3, R.layout.app4, R.layout.app5};
	private List<View> views = new ArrayList<View>();

	@Override
	protected int getContentViewID() {
		return R.layout.app_viewpager;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		for (int page : pages) {
			// All pages are inflated up front and kept, so the adapter only attaches and detaches
			// the same views.
			views.add(getLayoutInflater().inflate(page, null));
		}
		ViewPager pager = getView(R.id.vpApp);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The identity check works because instantiateItem returns the page view itself as
				// its key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The view is only removed from the pager; it stays in views for when it is swiped
				// back into range.
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void setListener() {
		// Reads views, so it depends on initView having filled the list first.
		getViewFromView(views.get(views.size() - 1), R.id.btnStart).setOnClickListener(this);
	}

	// 最后一页的按钮：记下引导页已看过，进入主界面
	@Override
	public void onClick(View v) {
		shareManager.getInstance(this).setAPPViewPager(true);
		skip(MainActivity3.class, true);
	}
}
