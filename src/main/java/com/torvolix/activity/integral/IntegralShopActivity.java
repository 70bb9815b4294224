/*
 * Shows the points shop: an auto-advancing banner pager on top and a two-column waterfall of goods
 * below, loaded page by page from a web service. requestData starts an asyncTask whose result
 * returns to onRegisterBack, which parses the goods, keeps the last item's count data as the
 * next-page cursor and hands each item to a WaterFallCell. mHandler then places each cell in the
 * shorter column and records its cumulative height. onAutoLoad uses those heights to track the
 * visible cell range per column, recycling or reloading cell images during scrolling. selData
 * resets the cursor, columns and tracking arrays, then loads again with new price filters.
 */
package com.torvolix.activity.integral;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.model.homeUtil;
import com.torvolix.task.asyncTask;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.topLayoutUtil;
import com.torvolix.view.PopSelArea;
import com.torvolix.view.water.LazyScrollView;
import com.torvolix.view.water.WaterFallCell;
import com.torvolix.view.water.WaterFallItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntegralShopActivity extends baseActivity implements
		CompoundButton.OnCheckedChangeListener, asyncTask.OnRegisterBackListener {
	public static String CACHE_PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/test/imgcache/";
	/**
	 * Options for waterfall cell images: one placeholder for loading, empty URI and failure,
	 * memory and disk caching, and RGB_565 decoding at two bytes per pixel.
	 */
	public static DisplayImageOptions opts = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.yudingmoren) // 加载图片时的图片
			.showImageForEmptyUri(R.drawable.yudingmoren) // 没有图片资源时的默认图片
			.showImageOnFail(R.drawable.yudingmoren) // 加载失败时的图片
			.cacheInMemory(true) // 启用内存缓存
			.cacheOnDisc(true) // 启用外存缓存
			.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过的DisplayImageOption对象

	private LinearLayout llSel;
	private RadioButton rbCrash, rbIntegral;
	private ViewPager pager;
	private asyncTask task;
	private RelativeLayout topView;

	private ImageView ivClose;
	private TextView tvIntegral;

	private ImagePagerAdapter adapter;
	/**
	 * Set by setRBCancel so that the next onCheckedChanged call is swallowed instead of opening
	 * the filter popup.
	 */
	private boolean isCancelRB;

	// 0现金，1积分
	private int type;
	/**
	 * Paging cursor holding the count data of the last good received; it is sent as 0 while null,
	 * so null means start from the first page.
	 */
	private String id;
	// 筛选条件：价格类型（-1不限，1纯积分，2积分+现金），积分区间和现金区间（-1为不限）
	private int pTypeId = -1, minintegral = -1, maxintegral = 10000, minmoney = -1, maxmoney = 1000;

	private int pagerPosition;

	private int mColumnWidth = 0;
	/**
	 * Full display height in pixels, used as the viewport height when placing cells and when
	 * advancing screenBottom.
	 */
	private int mScrollHeight = 0;
	/**
	 * Running number given to each cell as it is created; it keeps counting across pages until
	 * selData resets it to 0.
	 */
	private int mPicCount = 0;
	private int mWaterFallRequestCount = 1;
	private LinearLayout mContainer;
	private LazyScrollView mScrollView;

	private static final int COLUMN_COUNT = 2;

	/**
	 * Measured height of the scroll view, refreshed on each scroll callback and used when moving
	 * screenBottom back up.
	 */
	private int scroll_height;

	/**
	 * Per column, maps a cell's 1-based position to the column's total height after that cell; for
	 * example, cells of 300 and 250 give {1:300, 2:550}.
	 */
	private HashMap<Integer, Integer>[] cellTotalHeight = null;
	/**
	 * Per column, the 1-based positions of the first and last cells treated as on screen; a
	 * screenBottom of 0 means it is not yet set.
	 */
	private int[] screenTop, screenBottom;
	/**
	 * Current pixel height of each column, used to pick where the next cell goes.
	 */
	private int[] mColumHeight;
	/**
	 * Number of cells added to each column so far; it also caps how far screenBottom can advance.
	 */
	private int[] lineCellCount;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_shop;
	}

	@Override
	protected void setListener() {
		rbCrash.setOnCheckedChangeListener(this);
		rbIntegral.setOnCheckedChangeListener(this);
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getView(R.id.rlShopGral).setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void getIntentInfo() {

	}

	@Override
	protected void getDatas() {
		// Every tracking array is rebuilt here, so calling this again, as selData does, restarts
		// column heights, counts and visible ranges from zero before the request.
		cellTotalHeight = new HashMap[COLUMN_COUNT];
		lineCellCount = new int[COLUMN_COUNT];
		screenTop = new int[COLUMN_COUNT];
		screenBottom = new int[COLUMN_COUNT];
		mColumHeight = new int[COLUMN_COUNT];
		for (int i = 0; i < mColumHeight.length; i++) {
			mColumHeight[i] = 0;
		}
		for (int i = 0; i < COLUMN_COUNT; i++) {
			lineCellCount[i] = 0;
			cellTotalHeight[i] = new HashMap<Integer, Integer>();
		}
		requestData();
	}

	/**
	 * Builds the query from the cursor and the current filters, asking for 20 goods. task is null
	 * only when no request is in flight, so scroll-to-bottom calls made during a load are ignored
	 * rather than queued.
	 */
	public void requestData() {
		String url = "http://192.168.0.11/ws/client/jifen.svc/selGoodsbyPagesByorder"
				+ "?id=" + (id == null ? 0 : id) + "&tag=1"
				+ "&count=" + 20 + "&pTypeId=" + pTypeId + "&minintegral=" + minintegral
				+ "&maxintegral=" + maxintegral + "&minmoney=" + minmoney + "&maxmoney=" + maxmoney;
		if (task == null) {
			task = new asyncTask(this, url);
			task.setOnRegisterBackListener(this);
			task.execute();
		}
	}

	/**
	 * 按筛选重新加载商品：type 0现金，1积分；range为IntegralSelAdapter选中的区间，0为不限
	 */
	public void selData(int type, int range) {
		// Bounds for filter ranges 0 to 6, with -1 meaning no limit; range must stay in that span
		// or the array lookups throw.
		int[] lo = { -1, 1, 20, 50, 150, 500, 2000 };
		int[] hi = { -1, 20, 50, 150, 500, 2000, -1 };
		// Example: type 1 with range 3 gives pTypeId 1, integral 50 to 150 and money -1 to -1;
		// type 0 with range 6 gives pTypeId 2 and money from 2000 with no upper bound. Range 0
		// clears every bound.
		pTypeId = range == 0 ? -1 : (type == 0 ? 2 : 1);
		minintegral = type == 1 ? lo[range] : -1;
		maxintegral = type == 1 ? hi[range] : -1;
		minmoney = type == 0 ? lo[range] : -1;
		maxmoney = type == 0 ? hi[range] : -1;
		// Clearing the cursor and cancelling any running task lets the following getDatas call
		// start a fresh first page.
		id = null;
		mPicCount = 0;
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		// Relies on initView having already added the two column layouts to mContainer.
		for (int i = 0; i < COLUMN_COUNT; i++) {
			((LinearLayout) mContainer.getChildAt(i)).removeAllViews();
		}
		getDatas();
	}

	@Override
	public void onRegisterBack(String result) {
		// Clearing task lets the next requestData call start a new request.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		// If touchData returns null, parsing is skipped and the cursor and columns stay unchanged.
		String json = realOrNoDataUtil.touchData(this, result, null);
		if (json != null) {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<WaterFallItem>>() {
			}.getType();
			List<WaterFallItem> goods = gson.fromJson(json, type);
			int size = goods.size();
			if (size > 0) {
				id = goods.get(size - 1).getCountData();
				AddItem2Container(goods);
				// completeLoad is called only when goods arrived; an empty page shows the
				// no-more-goods toast instead.
				mScrollView.completeLoad();
			} else {
				toastUtil.showLong(this, "无更多商品展示");
			}
		}
	}

	@Override
	public void onRegisterBackFail(int index) {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	/**
	 * Cells are not added to a column here; each one is configured and told to resize. Placement
	 * happens in mHandler's message 1, which receives a cell in msg.obj.
	 */
	private void AddItem2Container(List<WaterFallItem> goods) {
		LayoutInflater inflater = LayoutInflater.from(this);
		for (WaterFallItem item : goods) {
			mPicCount++;
			View contentView = inflater.inflate(R.layout.water_fall_item, null);
			WaterFallCell cell = (WaterFallCell) contentView
					.findViewById(R.id.water_fall_item_cell);
			cell.setmColumnWidth(mColumnWidth);
			cell.setmItem(item);
			cell.setmCount(mPicCount);
			cell.setmContentView(contentView);
			cell.setmHandler(mHandler);
			cell.startResize();
		}
	}

	/**
	 * Returns the index of the shortest column and keeps the lower index on ties: heights {300,
	 * 250} give 1, and {200, 200} give 0.
	 */
	private int getMinHeightLL() {
		int m = 0;
		int j = mColumHeight.length;
		for (int n = 0; n < j; n++) {
			if (mColumHeight[n] < mColumHeight[m]) {
				m = n;
			}
		}
		return m;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		topView = (RelativeLayout) getView(R.id.cellTop33);
		topLayoutUtil.initTop(this, topView, "积分商城");
		getView(R.id.ivRight).setVisibility(View.GONE);

		tvIntegral = (TextView) getView(R.id.tvIntegral);
		tvIntegral.setText(String.valueOf(datas.usedIntegral));
		ivClose = (ImageView) getView(R.id.ivClose);
		llSel = (LinearLayout) getView(R.id.llSel);
		rbCrash = (RadioButton) getView(R.id.rbCrash);
		rbIntegral = (RadioButton) getView(R.id.rbIntegral);

		pager = (ViewPager) getView(R.id.vpShop);
		adapter = new ImagePagerAdapter();
		pager.setAdapter(adapter);
		// Starts the banner auto-scroll; autoScrollRunnable reschedules itself every 5000 ms until
		// onDestroy removes it.
		handler.postDelayed(autoScrollRunnable, 5000);

		mContainer = (LinearLayout) findViewById(R.id.like_ll);
		mScrollView = (LazyScrollView) findViewById(R.id.like_sv);
		mScrollView.setScrollListener(new LazyScrollView.ScrollListener() {

			@Override
			public void scrollToBottom() {
				requestData();
			}

			@Override
			public void onAutoLoad(int l, int t, int oldl, int oldt) {
				LinearLayout columnLayout;
				scroll_height = mScrollView.getMeasuredHeight();
				// Scrolling down: screenTop advances past a cell whose bottom edge is above t,
				// recycling the cell two positions back. screenBottom advances once t plus the
				// display height passes its cell, capped at lineCellCount.
				if (t > oldt) {
					for (int i = 0; i < COLUMN_COUNT; i++) {
						columnLayout = (LinearLayout) mContainer.getChildAt(i);
						if (screenTop[i] < cellTotalHeight[i].size() + 1
								&& t > cellTotalHeight[i].get(screenTop[i])) {
							// screenTop is 1-based, so child index screenTop - 2 is the cell just
							// above the one leaving; the check keeps that index positive, so child
							// 0 is never recycled here.
							if (screenTop[i] - 2 > 0) {
								View view = columnLayout
										.getChildAt(screenTop[i] - 2);
								WaterFallCell cell = (WaterFallCell) view
										.findViewById(R.id.water_fall_item_cell);
								cell.recycle();
							}
							screenTop[i]++;
						}
						Integer bottom = cellTotalHeight[i].get(screenBottom[i]);
						if (bottom != null && t + mScrollHeight > bottom) {
							if (screenBottom[i] + 1 <= lineCellCount[i]) {
								screenBottom[i]++;
							}
						}
					}
				} else {
					// Scrolling up: screenTop steps back when the previous cell's bottom edge is
					// below t. The bottom cell is recycled and screenBottom steps back once the
					// cell above it already ends below the viewport bottom.
					for (int i = 0; i < COLUMN_COUNT; i++) {
						columnLayout = (LinearLayout) mContainer.getChildAt(i);
						if (screenTop[i] > 1
								&& (cellTotalHeight[i].get(screenTop[i] - 1)) > t) {
							screenTop[i]--;
						}
						Integer last = cellTotalHeight[i].get(screenBottom[i] - 1);
						if (screenBottom[i] != 0 && last != null
								&& last > scroll_height + t) {
							View view = columnLayout
									.getChildAt(screenBottom[i] - 1);
							WaterFallCell cell = (WaterFallCell) view
									.findViewById(R.id.water_fall_item_cell);
							cell.recycle();
							screenBottom[i]--;
						}
					}
				}

				// At the very top, the first ten cells of each column are reloaded.
				if (t == 0) {
					for (int i = 0; i < COLUMN_COUNT; i++) {
						columnLayout = (LinearLayout) mContainer.getChildAt(i);
						for (int j = 0; j < 10; j++) {
							LinearLayout itemLayout = (LinearLayout) columnLayout
									.getChildAt(j);
							if (itemLayout != null) {
								WaterFallCell cell = (WaterFallCell) itemLayout
										.findViewById(R.id.water_fall_item_cell);
								cell.reload();
							}
						}
					}
				}
			}

			@Override
			public void stopScroll(int screenTopIndex) {
				// Message 2 reloads the cells in each column's visible range; arg1 is set here,
				// but case 2 does not read it.
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				msg.arg1 = screenTopIndex;
				mHandler.sendMessage(msg);
			}

		});

		Display display = getWindowManager().getDefaultDisplay();
		// Columns split the display width equally; for example, 720 px gives two 360 px columns.
		mColumnWidth = display.getWidth() / COLUMN_COUNT;
		mScrollHeight = display.getHeight();
		int margin = getResources().getDimensionPixelSize(R.dimen.itemMargin);
		// 暂定两列布局
		for (int i = 0; i < COLUMN_COUNT; i++) {
			LinearLayout ll = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mColumnWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				// Outer edges get the full margin and inner edges get margin / 2 + 1; for example,
				// margin 10 gives paddings 10 and 6 on the left column and 6 and 10 on the right.
				ll.setPadding(margin, 0, margin / 2 + 1, 0);
			} else {
				ll.setPadding(margin / 2 + 1, 0, margin, 0);
			}
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setLayoutParams(params);
			mContainer.addView(ll);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Places a resized cell in the shortest column and sets its ID to its 1-based position
			// there. The column grows by the cell height plus two fallPadding, one shopDesc and
			// one itemMargin.
			case 1:
				if (msg.obj != null) {
					WaterFallCell cell = (WaterFallCell) msg.obj;
					int minColum = getMinHeightLL();
					cell.setmColumn(minColum);
					LinearLayout ll = (LinearLayout) mContainer
							.getChildAt(minColum);
					ll.addView(cell.getmContentView());
					cell.setmID(ll.getChildCount());
					mColumHeight[minColum] += cell.getmHeight()
							+ getResources().getDimensionPixelSize(
									R.dimen.fallPadding)
							+ getResources().getDimensionPixelSize(
									R.dimen.fallPadding)
							+ getResources().getDimensionPixelSize(
									R.dimen.shopDesc)
							+ getResources().getDimensionPixelSize(
									R.dimen.itemMargin);
					lineCellCount[minColum]++;
					// While the column still fits on one screen, its top stays at 1. The first
					// cell that pushes it past the display height becomes screenBottom, and later
					// cells leave screenBottom alone.
					if (mColumHeight[minColum] <= mScrollHeight) {
						screenTop[minColum] = 1;
					} else if (screenBottom[minColum] == 0) {
						screenBottom[minColum] = lineCellCount[minColum];
					}
					// Records the cumulative height for this cell's position; onAutoLoad reads it
					// to find the visible bounds.
					cellTotalHeight[minColum].put(lineCellCount[minColum],
							mColumHeight[minColum]);

					WaterFallItem mItem = cell.getmItem();
					ImageLoader.getInstance().displayImage(mItem.getUrl(),
							cell, opts);
					View view = cell.getmContentView();
					TextView tvGoodsName = (TextView) view
							.findViewById(R.id.tvGoodsName);
					TextView tvAllGral = (TextView) view
							.findViewById(R.id.tvAllGral);
					TextView tvCrashGral = (TextView) view
							.findViewById(R.id.tvCrashGral);
					TextView tvCrashNum = (TextView) view
							.findViewById(R.id.tvCrashNum);
					tvGoodsName.setText(mItem.getName());
					tvAllGral.setText(mItem.getChunjifen());
					tvCrashGral.setText(mItem.getJifen());
					tvCrashNum.setText(mItem.getXianjin());
				}
				break;
			case 2:
				LinearLayout columnLayout;
				for (int i = 0; i < COLUMN_COUNT; i++) {
					columnLayout = (LinearLayout) mContainer.getChildAt(i);
					// Covers positions screenTop - 1 through screenBottom, mapped to child index j
					// - 1; the j - 1 > 0 check excludes child 0.
					for (int j = screenTop[i] - 1; j < screenBottom[i] + 1; j++) {
						if (j - 1 > 0) {
							View view = columnLayout.getChildAt(j - 1);
							WaterFallCell cell = (WaterFallCell) view
									.findViewById(R.id.water_fall_item_cell);
							cell.reload();
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * The flag is consumed by the next onCheckedChanged call, whichever button raises it.
	 */
	public void setRBCancel() {
		isCancelRB = true;
		rbCrash.setChecked(false);
		rbIntegral.setChecked(false);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isCancelRB) {
			isCancelRB = false;
		} else {
			// type is updated when a button is checked or unchecked, but the popup opens only on
			// checking. It is placed so its bottom sits at llSel's top edge.
			int[] loc = new int[2];
			llSel.getLocationOnScreen(loc);
			switch (buttonView.getId()) {
			case R.id.rbCrash:
				type = 0;
				break;
			case R.id.rbIntegral:
				type = 1;
				break;
			}
			if (isChecked) {
				View contentView = LayoutInflater.from(IntegralShopActivity.this)
						.inflate(R.layout.pop_integral, null);
				PopSelArea pop = new PopSelArea(
						IntegralShopActivity.this, contentView, type);
				pop.showAtLocation(llSel, Gravity.NO_GRAVITY, loc[0],
						loc[1] - pop.getHeight());
			}
		}
	}

	/**
	 * Banner pager that cycles through a fixed list of eight image URLs; the images list only
	 * decides the page count.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private List<homeUtil> images;

		private LayoutInflater inflater;

		String[] imageUrls = {
				"http://img.my.csdn.net/uploads/201308/31/1377949480_4490.jpg",
				"http://img.my.csdn.net/uploads/201308/31/1377949455_6792.jpg",
				"http://img.my.csdn.net/uploads/201308/31/1377949455_6345.jpg",
				"http://img.my.csdn.net/uploads/201308/31/1377949442_4553.jpg",
				"http://img.my.csdn.net/uploads/201308/31/1377949441_8987.jpg",
				"http://img.my.csdn.net/uploads/201308/31/1377949441_5454.jpg",
				"http://img.my.csdn.net/uploads/201308/31/1377949454_6367.jpg",
				"http://img.my.csdn.net/uploads/201308/31/1377949442_4562.jpg" };
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.appmoren)
				.showImageOnFail(R.drawable.appmoren).resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		public ImagePagerAdapter() {
			setData(null);
			inflater = getLayoutInflater();
		}

		public void setData(List<homeUtil> images) {
			if (images == null) {
				this.images = new ArrayList<homeUtil>();
			} else {
				this.images = images;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// With the empty list set by the constructor, this is Integer.MAX_VALUE, giving an
			// effectively endless pager; only a one-item list yields a single page.
			return images.size() != 1 ? Integer.MAX_VALUE : 1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					container, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// Position wraps with modulo; for example, position 10 shows URL index 2. The spinner
			// shows while loading and hides on success or failure.
			ImageLoader
					.getInstance()
					.displayImage(imageUrls[position % imageUrls.length],
							imageView, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
								}
							});

			container.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		/**
		 * Page state is neither saved nor restored.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pager.setCurrentItem(pagerPosition);
		}
	};

	private Runnable autoScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Rescheduling first keeps the five-second cycle going; the message then moves the
			// pager to the incremented position on the handler's thread.
			handler.postDelayed(autoScrollRunnable, 5000);
			pagerPosition++;
			handler.sendEmptyMessage(0);
		}
	};

	@Override
	protected void onDestroy() {
		// Removing the runnable and pending messages stops pager updates once the activity is
		// destroyed.
		handler.removeCallbacks(autoScrollRunnable);
		handler.removeMessages(0);
		super.onDestroy();
	}
}
