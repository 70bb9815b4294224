/*
 * ScrollView for a waterfall layout. Every scroll change goes to onAutoLoad, and reaching the
 * bottom calls scrollToBottom once, guarded by loading until completeLoad re-arms it. After the
 * finger lifts it polls scrollY every 100 ms until two readings match, then reports stopScroll
 * with that position.
 */
package com.torvolix.view.water;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 瀑布流用的ScrollView：滚动时回调onAutoLoad，滚到底部时回调一次scrollToBottom（直到completeLoad），
 * 手指抬起且滚动停下后回调stopScroll
 */
public class LazyScrollView extends ScrollView {
	/** 检查滚动是否停下的间隔（毫秒） */
	private static final int CHECK_DELAY = 100;

	private ScrollListener scrollListener;
	/** 已通知滚到底部，正在加载，completeLoad之前不再通知 */
	private boolean loading;
	private int lastScrollY;

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * 一页数据加载完成，之后滚到底部可再次通知
	 */
	public void completeLoad() {
		loading = false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener == null) {
			return;
		}
		scrollListener.onAutoLoad(l, t, oldl, oldt);
		View child = getChildAt(0);
		// Example: scrollY 1400 plus height 600 reaches a 2000 px child, so the bottom counts as
		// reached.
		if (!loading && child != null && t + getHeight() >= child.getMeasuredHeight()) {
			loading = true;
			scrollListener.scrollToBottom();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			lastScrollY = getScrollY();
			// Each lift starts its own polling chain.
			postDelayed(checkStop, CHECK_DELAY);
		}
		return super.onTouchEvent(ev);
	}

	/** 两次检查之间位置不变即认为滚动已停下 */
	private Runnable checkStop = new Runnable() {
		@Override
		public void run() {
			// The same scrollY on two readings 100 ms apart counts as stopped; otherwise the new
			// position is stored and checked again.
			if (getScrollY() == lastScrollY) {
				if (scrollListener != null) {
					scrollListener.stopScroll(lastScrollY);
				}
			} else {
				lastScrollY = getScrollY();
				postDelayed(this, CHECK_DELAY);
			}
		}
	};

	public interface ScrollListener {
		/** 滚到了底部 */
		void scrollToBottom();

		/** 滚动位置变化 */
		void onAutoLoad(int l, int t, int oldl, int oldt);

		/** 滚动停下 */
		void stopScroll(int screenTopIndex);
	}
}
