/*
 * A ListView with a pull-down refresh header and a load-more footer, both inflated in init. While
 * the list is at its top, touch moves pull the header down by changing its top padding. Releasing
 * past the header height enters REFRESHING and calls onRefresh, which lasts until the caller
 * invokes stopRefresh. Load-more starts from a footer click or when scrolling stops on the last
 * row, and lasts until stopLoadMore. It never starts during a refresh, and neither callback fires
 * without a listener.
 */
package com.torvolix.view.ma;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvolix.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的 ListView。
 * 刷新头（xlistview_header）是第一个 header，加载更多（xlistview_footer）是 footer。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * NORMAL is idle or pulled short, READY is pulled far enough to refresh on release, and
	 * REFRESHING waits for stopRefresh.
	 */
	private static final int NORMAL = 0;
	private static final int READY = 1;
	private static final int REFRESHING = 2;
	/** 手指移动距离与刷新头拉出距离之比 */
	private static final int RATIO = 2;

	private View headerView;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint, headerTime;
	private int headerHeight;
	private int headerState = NORMAL;

	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;

	private boolean enablePullRefresh = true;
	/**
	 * Starts false, so the footer stays hidden until setPullLoadEnable(true) is called.
	 */
	private boolean enablePullLoad;
	private boolean loading;
	/**
	 * The Y where pull tracking began, or -1 when no pull is being tracked.
	 */
	private float lastY = -1;

	private IXListViewListener listener;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.xlistview_header, this, false);
		headerArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// Measured unconstrained before any layout to learn its natural height.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		// A top padding equal to minus the height hides the header; a padding of 0 shows it fully.
		headerView.setPadding(0, -headerHeight, 0, 0);
		// Added first and not selectable, so the header is always position 0.
		addHeaderView(headerView, null, false);

		View footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);

		setOnScrollListener(this);
		updateHeader();
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
	}

	/**
	 * 关闭时隐藏底部的加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		updateFooter();
	}

	/**
	 * 刷新结束：收起刷新头，记下刷新时间
	 */
	public void stopRefresh() {
		if (headerState == REFRESHING) {
			// The time is updated only when a refresh actually ran, not when stopRefresh is called
			// while idle.
			headerTime.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		}
		headerState = NORMAL;
		headerView.setPadding(0, -headerHeight, 0, 0);
		updateHeader();
	}

	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (enablePullRefresh && headerState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only if the first row is visible; otherwise the move handler can
				// start it once the list reaches the top.
				lastY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (lastY < 0 && getFirstVisiblePosition() == 0) {
					lastY = ev.getY();
				}
				if (lastY >= 0) {
					// The header moves half the finger's travel: 240 px of movement shows 120 px
					// of header, which reaches READY for a 100 px header.
					int offset = (int) (ev.getY() - lastY) / RATIO;
					headerState = offset >= headerHeight ? READY : NORMAL;
					// Dragging upward gives a negative offset, which is clamped to 0, so the
					// header never goes past fully hidden.
					headerView.setPadding(0, Math.max(offset, 0) - headerHeight, 0, 0);
					updateHeader();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				if (headerState == READY) {
					headerState = REFRESHING;
					// A padding of 0 keeps the header fully shown for the whole refresh.
					headerView.setPadding(0, 0, 0, 0);
					updateHeader();
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					headerView.setPadding(0, -headerHeight, 0, 0);
				}
				break;
			}
		}
		// Every event also reaches ListView, so the list still scrolls normally while the header
		// is handled.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在最后一行时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getCount() - 1) {
			// The guard requires at least one data row besides the header and footer; getCount() -
			// 1 is the footer, so it must be on screen.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startLoadMore() {
		// Repeated clicks or scroll stops do nothing while loading is true, which lasts until
		// stopLoadMore.
		if (enablePullLoad && !loading && headerState != REFRESHING && listener != null) {
			loading = true;
			updateFooter();
			listener.onLoadMore();
		}
	}

	private void updateHeader() {
		headerArrow.setVisibility(headerState == REFRESHING ? View.GONE : View.VISIBLE);
		// The arrow flips 180 degrees in READY to show that releasing will refresh.
		headerArrow.setRotation(headerState == READY ? 180 : 0);
		headerProgress.setVisibility(headerState == REFRESHING ? View.VISIBLE : View.GONE);
		headerHint.setText(headerState == READY ? "松开刷新数据" : headerState == REFRESHING ? "正在加载..." : "下拉刷新");
	}

	private void updateFooter() {
		// Only the footer's content is hidden; the footer row itself stays in the list.
		footerContent.setVisibility(enablePullLoad ? View.VISIBLE : View.GONE);
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		footerHint.setText(loading ? "正在加载..." : "查看更多");
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
