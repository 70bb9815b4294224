/*
 * Stand-in for the kankan wheel widget's WheelView: a small working wheel picker. It is a vertical
 * LinearLayout showing visibleItems item views from its adapter, the current item in the middle
 * between two lines (blank rows past the ends unless cyclic). Dragging moves the items with the
 * finger and changes the current item every item height; on release a fling goes on by the
 * distance its speed covers in FLING_TIME. Scrolling listeners hear onScrollingStarted when a drag
 * begins and onScrollingFinished when the wheel has settled. setCurrentItem wraps round when
 * cyclic and is kept within the items otherwise.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	/** 甩动后继续滚动的时间（秒） */
	private static final float FLING_TIME = 0.25f;

	private AbstractWheelTextAdapter adapter;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int currentItem;
	private boolean cyclic;
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private int itemHeight;
	private float downY;
	private float lastY;
	/** 拖动中尚未换算成整项的位移 */
	private float dragOffset;
	private boolean scrolling;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFling;
	private int maxFling;
	private Paint linePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity();
		maxFling = vc.getScaledMaximumFlingVelocity();
		linePaint.setColor(0xFFBBBBBB);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		currentItem = normalize(currentItem);
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		rebuild();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		rebuild();
	}

	/**
	 * An index outside the items wraps round when the wheel is cyclic and otherwise is clamped to
	 * the first or last item in this stub, unlike the library's WheelView, which ignores an
	 * out-of-range index on a wheel that is not cyclic. With no adapter or no items, the stub
	 * stores the index as given, while the library leaves the current item unchanged.
	 */
	public void setCurrentItem(int index) {
		currentItem = normalize(index);
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int normalize(int index) {
		int count = count();
		if (count == 0) {
			return index;
		}
		if (cyclic) {
			return ((index % count) + count) % count;
		}
		return Math.max(0, Math.min(count - 1, index));
	}

	/** 按当前项重建可见的各项 */
	private void rebuild() {
		removeAllViews();
		int count = count();
		if (count == 0) {
			return;
		}
		int first = currentItem - visibleItems / 2;
		View[] views = new View[visibleItems];
		for (int i = 0; i < visibleItems; i++) {
			int pos = first + i;
			if (cyclic) {
				pos = ((pos % count) + count) % count;
			}
			if (pos >= 0 && pos < count) {
				views[i] = adapter.getItem(pos, null, this);
			}
		}
		View current = views[visibleItems / 2];
		if (current != null) {
			int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			current.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			current.measure(spec, spec);
			itemHeight = current.getMeasuredHeight();
		}
		for (View v : views) {
			if (v != null) {
				addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			} else {
				// 首尾之外的空行
				addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT,
						itemHeight()));
			}
		}
		setChildrenOffset(dragOffset);
	}

	private int itemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		return (int) (40 * getResources().getDisplayMetrics().density);
	}

	/** 当前项移动 delta 项，返回实际移动的项数 */
	private int moveBy(int delta) {
		int old = currentItem;
		int target = currentItem + delta;
		currentItem = normalize(target);
		int moved = cyclic ? delta : currentItem - old;
		if (currentItem != old) {
			rebuild();
		}
		return moved;
	}

	private void setChildrenOffset(float offset) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(offset);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 各项不接收触摸，全部由滚轮处理
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (count() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			lastY = y;
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				if (Math.abs(y - downY) <= touchSlop) {
					break;
				}
				scrolling = true;
				lastY = downY;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			dragBy(y - lastY);
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maxFling);
			float velocity = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (scrolling) {
				if (Float.isNaN(velocity) || Math.abs(velocity) < minFling
						|| ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
					velocity = 0;
				}
				int steps = Math.round((dragOffset + velocity * FLING_TIME) / itemHeight());
				dragOffset = 0;
				moveBy(-steps);
				setChildrenOffset(0);
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	/** 手指下移时各项随之下移，上一项成为当前项 */
	private void dragBy(float dy) {
		int h = itemHeight();
		dragOffset += dy;
		int steps = (int) (dragOffset / h);
		if (steps != 0) {
			int moved = moveBy(-steps);
			dragOffset += moved * h;
		}
		// 到了首尾不能再移
		if (Math.abs(dragOffset) >= h) {
			dragOffset = Math.signum(dragOffset) * (h - 1);
		}
		setChildrenOffset(dragOffset);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View center = getChildAt(visibleItems / 2);
		if (center != null) {
			canvas.drawLine(0, center.getTop(), getWidth(), center.getTop(), linePaint);
			canvas.drawLine(0, center.getBottom(), getWidth(), center.getBottom(), linePaint);
		}
	}
}
