/*
 * Full-screen swipeable viewer for photo paths or URLs passed in the launching intent, with a page
 * counter and a delete button. onCreate fills photos and hands that same list object to
 * MyPagerAdapter, so removals in onClick are seen by the adapter directly. Pages are built in
 * instantiateItem: local files are decoded downsampled on the spot, and http addresses are fetched
 * through the shared Volley queue. Each delete rebuilds every page and sets a result carrying the
 * remaining list, and the screen closes once the list is empty.
 */
package com.torvolix.activity.gonglue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.torvolix.R;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.photoview.PhotoView;
import com.torvolix.util.toastUtil;
import com.torvolix.view.ma.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class TripViewpager2 extends Activity implements View.OnClickListener {

	private MyViewPager viewpager;
	/**
	 * 1-based index of the page on screen, kept in step with the counter text.
	 */
	private int postion;
	private RequestQueue queue;

	private MyPagerAdapter adapter;
	RelativeLayout rlProgress;
	private TextView tv;
	private TextView tv_delete;

	/**
	 * 要显示的图片列表
	 */
	private List<String> photos = new ArrayList<String>();

	private List<View> views = null;

	private Message message = Message.obtain();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);

		tv = (TextView) findViewById(R.id.tv_position);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(this);
		queue = MyQueue.getRequestQueueInstance(this);
		Intent intent = getIntent();

		int id = intent.getIntExtra("id", 100);
		// The "photos" extra is required: addAll throws a NullPointerException when it is absent.
		photos.addAll(intent.getStringArrayListExtra("photos"));

		viewpager = (MyViewPager) findViewById(R.id.viewpager_photos);
		rlProgress = (RelativeLayout) findViewById(R.id.rlProgress);
		adapter = new MyPagerAdapter(photos);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(id);
		viewpager.setOnPageChangeListener(pageChangeListener);
		// A limit equal to the photo count keeps every page alive, so swiping back does not decode
		// or download an image again.
		viewpager.setOffscreenPageLimit(photos.size());

		// The counter is 1-based: starting at index 2 of 5 photos shows "3/5".
		tv.setText((id + 1) + "/" + photos.size());
		postion = id + 1;
		// The progress overlay swallows every touch while it is visible; it is hidden once an
		// image has been shown.
		rlProgress.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_delete:
			// The list is shared with the adapter, so removing here shrinks getCount before
			// notifyDataSetChanged rebuilds the pages.
			photos.remove(viewpager.getCurrentItem());
			adapter.notifyDataSetChanged();
			tv.setText((viewpager.getCurrentItem() + 1) + "/" + photos.size());
			// 删除后的照片列表交回给打开本页的界面
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("photos", new ArrayList<String>(photos)));
			// setResult runs first, so the caller still receives the empty list when the screen
			// closes itself.
			if (photos.isEmpty()) {
				finish();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Reads only the bounds first, then doubles the sample size while both halved sides stay at
	 * least 800 by 480. A 4000x3000 photo goes from 1 to 2 (2000x1500) to 4 (1000x750) and stops,
	 * since 4000/8 is below 800. Images under 1600 on the long side or under 960 on the short side
	 * decode at full size, and RGB_565 halves the memory per pixel compared with ARGB_8888.
	 */
	private Bitmap decodeSampled(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int shortSide = Math.min(options.outWidth, options.outHeight);
		int sample = 1;
		while (longSide / (sample * 2) >= 800 && shortSide / (sample * 2) >= 480) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, options);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the counter and postion in step with the page the user swiped to.
			tv.setText((position + 1) + "/" + photos.size());
			postion = position + 1;
		}
	};

	/**
	 * 滑动适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private List<String> images;
		private LayoutInflater inflater;

		MyPagerAdapter(List<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		public void setList(List<String> images) {
			this.images = images;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {
			// Inflated without a parent; the layout is attached to the pager below and returned as
			// the page key that isViewFromObject matches by equality.
			View imageLayout = inflater.inflate(R.layout.tripviewpager_photo, null);
			assert imageLayout != null;
			final PhotoView imageView2 = (PhotoView) imageLayout.findViewById(R.id.tripviewpager_photo2);
			// 本地照片（发布前预览）直接解码
			if (!images.get(position).startsWith("http")) {
				imageView2.setImageBitmap(decodeSampled(images.get(position)));
				rlProgress.setVisibility(View.GONE);
				((ViewPager) view).addView(imageLayout, 0);
				return imageLayout;
			}
			// Remote images are scaled by Volley to fit within 480 wide by 800 high and decoded as
			// RGB_565 before they reach onResponse.
			ImageRequest imageRequest = new ImageRequest(images.get(position), new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					imageView2.setImageBitmap(response);
					rlProgress.setVisibility(View.GONE);
				}

			}, 480, 800, Bitmap.Config.RGB_565, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					toastUtil.showLong(getApplicationContext(), "图片加载失败");
				}
			});
			// The page is attached at once, and its bitmap is set later when the request
			// completes.
			queue.add(imageRequest);
			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		// 返回 POSITION_NONE，notifyDataSetChanged 时所有页面都会重建
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

	}

}
