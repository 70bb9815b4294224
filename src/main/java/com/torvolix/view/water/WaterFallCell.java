/*
 * Sizes one goods cell's image in a waterfall grid and opens its detail screen. The caller sets
 * the column width, item, handler and content view, then calls startResize. The image loader
 * fetches the bitmap only to read its size, and resize turns that into a display height for the
 * cell's column width. resize then writes the height into the layout params and sends the cell to
 * the handler in a message with what 1. recycle and reload drop and restore the shown image, and a
 * click on the content view starts IntegralDetailActivity with the item's fields.
 */
package com.torvolix.view.water;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.torvolix.R;
import com.torvolix.activity.integral.IntegralDetailActivity;
import com.torvolix.activity.integral.IntegralShopActivity;

/**
 * 瀑布流中的一个商品格子的图片：先取得图片大小，按列宽算出高度后通知handler（what为1）放入最短的列；
 * 点击整个格子进入商品详情
 */
public class WaterFallCell extends ImageView implements View.OnClickListener {
	private int mColumnWidth;
	private WaterFallItem mItem;
	/** 在所有页中的序号，从1开始 */
	private int mCount;
	private View mContentView;
	private Handler mHandler;
	private int mColumn;
	/** 放入列后该列的子view个数 */
	private int mID;
	/** 图片的显示高度 */
	private int mHeight;

	public WaterFallCell(Context context) {
		super(context);
	}

	public WaterFallCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmColumnWidth(int mColumnWidth) {
		this.mColumnWidth = mColumnWidth;
	}

	public void setmItem(WaterFallItem mItem) {
		this.mItem = mItem;
	}

	public WaterFallItem getmItem() {
		return mItem;
	}

	public void setmCount(int mCount) {
		this.mCount = mCount;
	}

	public void setmContentView(View mContentView) {
		this.mContentView = mContentView;
		// Taps on the whole content view, not only on the image, open the detail screen.
		mContentView.setOnClickListener(this);
	}

	public View getmContentView() {
		return mContentView;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public void setmColumn(int mColumn) {
		this.mColumn = mColumn;
	}

	public void setmID(int mID) {
		this.mID = mID;
	}

	public int getmHeight() {
		return mHeight;
	}

	/**
	 * 加载图片得到宽高，按格子宽度等比算出高度；加载失败时按正方形
	 */
	public void startResize() {
		// mItem, mHandler and the column width must be set first, and the cell needs layout params
		// by the time loading finishes, since resize writes into them.
		ImageLoader.getInstance().loadImage(mItem.getUrl(), IntegralShopActivity.opts,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						resize(loadedImage.getWidth(), loadedImage.getHeight());
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// A failed or cancelled load gives a 1 by 1 size, which makes a square
						// cell.
						resize(1, 1);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						resize(1, 1);
					}
				});
	}

	private void resize(int width, int height) {
		// 格子宽度：列宽减去列的左右内边距（itemMargin与其一半加1）和格子两侧的fallPadding
		int margin = getResources().getDimensionPixelSize(R.dimen.itemMargin);
		int padding = getResources().getDimensionPixelSize(R.dimen.fallPadding);
		// Example: column 300, itemMargin 10 and fallPadding 5 give 300 - 10 - 6 - 10 = 274.
		int cellWidth = mColumnWidth - margin - (margin / 2 + 1) - 2 * padding;
		// Keeps the aspect ratio; a 400 by 600 image in a 274 px cell becomes 274 * 600 / 400 =
		// 411 high, and a zero width falls back to a square.
		mHeight = width > 0 ? cellWidth * height / width : cellWidth;
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = mHeight;
		setLayoutParams(params);
		// Message what is 1 and obj is this cell, sent only once the height is known.
		mHandler.sendMessage(mHandler.obtainMessage(1, this));
	}

	/**
	 * 移出屏幕后释放图片
	 */
	public void recycle() {
		// Drops the drawable so the bitmap is no longer held by this view; reload shows it again
		// through the loader.
		setImageDrawable(null);
	}

	/**
	 * 回到屏幕后重新显示图片
	 */
	public void reload() {
		ImageLoader.getInstance().displayImage(mItem.getUrl(), this, IntegralShopActivity.opts);
	}

	/**
	 * 进入商品详情，带上商品的各项信息
	 */
	@Override
	public void onClick(View v) {
		// Each item field goes in as its own extra under a fixed key.
		Intent intent = new Intent(getContext(), IntegralDetailActivity.class);
		intent.putExtra("goodsId", mItem.getGoodsId());
		intent.putExtra("name", mItem.getName());
		intent.putExtra("url", mItem.getUrl());
		intent.putExtra("jifen", mItem.getJifen());
		intent.putExtra("xianjin", mItem.getXianjin());
		intent.putExtra("chunjifen", mItem.getChunjifen());
		intent.putExtra("gIntroduct", mItem.getgIntroduct());
		intent.putExtra("gRule", mItem.getgRule());
		intent.putExtra("sendTypeId", mItem.getSendTypeId());
		intent.putExtra("rCounts", mItem.getrCounts());
		getContext().startActivity(intent);
	}
}
