/*
 * A ListView with a pull-down refresh header and a tap or scroll-to-end load-more footer, both
 * reporting to one PullRefreshListener. onTouchEvent records where a drag starts once the first
 * row is visible and turns half the finger distance into the header's top padding. It moves state
 * through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and calls onRefresh when the
 * finger lifts past the header's height. Loading more starts from a footer tap or from scrolling
 * to a stop on the last data row, and is refused while a refresh runs. The caller must end each
 * request with onRefreshComplete or onLoadMoreComplete, and updateHead and updateFoot redraw from
 * the shared state fields.
 */
package com.torvolix.view;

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
 * 下拉刷新、上拉加载更多的 ListView。
 * 第 0 行固定为刷新头（pull_refresh_head），最后一行为加载更多（pull_refresh_load_more），
 * 所以数据的第 n 条在列表中的位置是 n+1。
 */
public class pullRefreshListView extends ListView implements AbsListView.OnScrollListener {
	/** 刷新头的状态 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与刷新头拉出距离之比 */
	private static final int RATIO = 2;

	private View headView;
	private ImageView headArrow;
	private ProgressBar headProgress;
	private TextView headTips, headLastUpdated;
	/**
	 * Natural height of the header; a top padding of minus this value hides it above the list, and
	 * a drag must pull this far to arm a refresh.
	 */
	private int headHeight;

	private View loadMoreContent;
	private ProgressBar loadProgress;
	private TextView loadTips;

	private boolean canRefresh;
	private boolean canLoadMore;
	private boolean isLoadingMore;
	private int state = DONE;
	/**
	 * True once the current gesture has a startY recorded with the list at its top; cleared on
	 * every up or cancel.
	 */
	private boolean isRecord;
	private int startY;
	private int recordPosition;

	private PullRefreshListener refreshListener;
	private MyOnScrollListener scrolListener;

	public pullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.pull_refresh_head, this, false);
		headArrow = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgress = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		headTips = (TextView) headView.findViewById(R.id.head_tipsTextView);
		headLastUpdated = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring before the first layout with UNSPECIFIED specs gives the header's full height,
		// which the hiding padding on the next lines needs.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// The false flag makes the header row unselectable, so it never acts as a data item.
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.pull_refresh_load_more, this, false);
		loadMoreContent = footView.findViewById(R.id.load_more_content);
		loadProgress = (ProgressBar) footView.findViewById(R.id.load_progressBar);
		loadTips = (TextView) footView.findViewById(R.id.load_tipsTextView);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer is unselectable as well; only its own click listener starts a load.
		addFooterView(footView, null, false);

		setOnScrollListener(this);
		// Sets the header to its DONE look and, since canLoadMore starts false, hides the footer
		// content until setCanLoadMore(true).
		updateHead();
		updateFoot();
	}

	/**
	 * Refresh is off until this is set to true; before that onTouchEvent never moves the header.
	 */
	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		updateFoot();
	}

	public void setPullRefreshListener(PullRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setScrolListener(MyOnScrollListener listener) {
		this.scrolListener = listener;
	}

	/**
	 * 刷新结束：收起刷新头，date 不为空时显示最近更新时间
	 */
	public void onRefreshComplete(Date date) {
		state = DONE;
		// Collapses the header even if the last drag left it partly open.
		headView.setPadding(0, -headHeight, 0, 0);
		if (date != null) {
			headLastUpdated.setText("最近更新："
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
			headLastUpdated.setVisibility(View.VISIBLE);
		}
		updateHead();
	}

	/**
	 * 加载更多结束，之后可以再次加载
	 */
	public void onLoadMoreComplete() {
		isLoadingMore = false;
		updateFoot();
	}

	/**
	 * 最近一次滚动停留时的第一个可见位置
	 */
	public int getRecordPosition() {
		return recordPosition;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a refresh runs, touches skip header tracking and only reach the ListView.
		if (canRefresh && state != REFRESHING) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecord = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower down starts recording at the point where the list
				// reaches its top, so the pull is measured from there.
				if (!isRecord && getFirstVisiblePosition() == 0) {
					isRecord = true;
					startY = y;
				}
				if (isRecord) {
					// Example: the finger is 300 px below startY, so offset is 150; with a
					// headHeight of 120 the state becomes RELEASE_TO_REFRESH and the top padding
					// 30.
					int offset = (y - startY) / RATIO;
					if (offset > 0) {
						state = offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						headView.setPadding(0, offset - headHeight, 0, 0);
						updateHead();
					} else if (state != DONE) {
						state = DONE;
						headView.setPadding(0, -headHeight, 0, 0);
						updateHead();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancel is handled like a lift, so an interrupted pull past the threshold still
				// refreshes.
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					headView.setPadding(0, 0, 0, 0);
					updateHead();
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					headView.setPadding(0, -headHeight, 0, 0);
					updateHead();
				}
				isRecord = false;
				break;
			}
		}
		// The event is always passed on, so the list keeps scrolling normally during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrolListener != null) {
			scrolListener.onScrollStateChanged(view, scrollState);
		}
		// 滚动停在最后一条数据时加载更多
		int dataEnd = getCount() - getFooterViewsCount() - 1;
		if (scrollState == SCROLL_STATE_IDLE && dataEnd >= getHeaderViewsCount()
				&& getLastVisiblePosition() >= dataEnd) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Updated on every scroll callback, so getRecordPosition returns the first visible
		// position from the latest scroll event.
		recordPosition = firstVisibleItem;
	}

	private void startLoadMore() {
		// These guards keep one load at a time, block loads during a refresh and need a listener,
		// so a footer tap and a scroll stop together start only one load.
		if (canLoadMore && !isLoadingMore && state != REFRESHING && refreshListener != null) {
			isLoadingMore = true;
			updateFoot();
			refreshListener.onLoadMore();
		}
	}

	private void updateHead() {
		// PULL_TO_REFRESH and DONE share the default look; only the arrow's rotation tells them
		// apart from RELEASE_TO_REFRESH.
		switch (state) {
		case RELEASE_TO_REFRESH:
			headArrow.setVisibility(View.VISIBLE);
			headArrow.setRotation(180);
			headProgress.setVisibility(View.GONE);
			headTips.setText("松开刷新");
			break;
		case REFRESHING:
			headArrow.setVisibility(View.GONE);
			headProgress.setVisibility(View.VISIBLE);
			headTips.setText("正在刷新...");
			break;
		default:
			headArrow.setVisibility(View.VISIBLE);
			headArrow.setRotation(0);
			headProgress.setVisibility(View.GONE);
			headTips.setText("下拉刷新");
			break;
		}
	}

	private void updateFoot() {
		// Only the inner content is hidden; the footer row stays in the list either way.
		loadMoreContent.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
		loadProgress.setVisibility(isLoadingMore ? View.VISIBLE : View.GONE);
		loadTips.setText(isLoadingMore ? "正在加载..." : "点击加载更多");
	}

	public interface PullRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface MyOnScrollListener {
		void onScrollStateChanged(AbsListView view, int scrollState);
	}
}
