/*
 * Builds the home screen fragment: a banner of images that pages by itself, tiles sized from the
 * screen width that open the tour, ticket and hotel screens, and a login prompt shown only while
 * logged out. Banner data is read from the static datas.imageUrls when it is already set.
 * Otherwise a single asyncTask2 request fetches it, and onBackSuccess parses the JSON, fills the
 * adapter, stores the list in datas.imageUrls and starts the auto-scroll timer. mHandler and
 * autoScroll share pagerPosition to move the pager, and onDestroy removes both the pending
 * runnable and message so neither fires after the fragment is gone.
 */
package com.torvolix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torvolix.R;
import com.torvolix.activity.gonglue.Gonglv_mian;
import com.torvolix.activity.hotel.hotelActivity;
import com.torvolix.activity.login.loginActivity;
import com.torvolix.activity.tour.tourAvtivity;
import com.torvolix.app;
import com.torvolix.constants;
import com.torvolix.datas;
import com.torvolix.model.homeUtil;
import com.torvolix.model.shareManager;
import com.torvolix.task.asyncTask2;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.messageDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 * 
 */
public class mainActivity extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, asyncTask2.OnRespListener {
	private View parenView;
	private app ap = app.getInstance();
	
	private LinearLayout mainHotel, mainTour, mainTicket, mainSet, mainPho, mainMe;
	private RelativeLayout rlXian;
	private RelativeLayout mainLogin;
	private ViewPager pager;
	private ImagePagerAdapter adapter;
	/**
	 * Banner page index that autoScroll keeps raising; it starts at 0, and the adapter maps it
	 * onto the image list with a modulo.
	 */
	private int pagerPosition;

	/**
	 * Non-null while a banner request is in flight; galleryHttp only starts a new request while
	 * this is null.
	 */
	private asyncTask2 asyncTask;
	private List<homeUtil> galleryList;
	private shareManager shar;
	private messageDialog dialog;
	private TextView text;
	private Button sure, cancel;
	private String cut;
	private List<homeUtil> imageUrls;

	
	/**
	 * Runs on the main thread, so the pager is only moved here, never from inside the runnable
	 * directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pager.setCurrentItem(pagerPosition);
		}
	};
	// advances the banner every 5 seconds
	private Runnable autoScroll = new Runnable() {
		@Override
		public void run() {
			// Schedules the next tick before doing this one, so the chain keeps running every 5000
			// ms until onDestroy removes it.
			mHandler.postDelayed(autoScroll, 5000);
			pagerPosition += 1;
			mHandler.sendEmptyMessage(0);
		}
	};

	private DisplayImageOptions options;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared by every banner page: a missing URL or a failed load shows R.drawable.appmoren,
		// images are cached on disc, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.appmoren)
				.showImageOnFail(R.drawable.appmoren).resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parenView = inflater.inflate(R.layout.activity_main, container, false);
		init();
		setListener();
		// A non-null list means an earlier instance already fetched the banner, so no request is
		// made; an empty list leaves the adapter with its own empty list and zero pages.
		if (datas.imageUrls != null) {
			if (datas.imageUrls.size() > 0) {
				adapter.setData(datas.imageUrls);
			}
			adapter.notifyDataSetChanged();
		} else {
			galleryHttp();
		}
		return parenView;
	}

	/**
	 * Finds the views, attaches the adapter, and sizes the banner and tiles from
	 * constants.screenWidth, which must already hold the width in pixels.
	 */
	private void init() {
		mainLogin = (RelativeLayout) parenView.findViewById(R.id.mainLogin);
		rlXian = (RelativeLayout) parenView.findViewById(R.id.rlXian);
		mainTour = (LinearLayout) parenView.findViewById(R.id.mainTour);
		mainTicket = (LinearLayout) parenView.findViewById(R.id.mainTicket);
		mainHotel = (LinearLayout) parenView.findViewById(R.id.mainHotel);
		pager = (ViewPager) parenView.findViewById(R.id.vpHome);
		adapter = new ImagePagerAdapter();
		pager.setAdapter(adapter);
		shar = shareManager.getInstance(getActivity());

		RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) pager
				.getLayoutParams();
		pagerParams.width = constants.screenWidth;
		// Banner height is 47% of the width, e.g. a 1080 px screen gives 1080 * 0.47 = 507 px.
		pagerParams.height = (int) (constants.screenWidth * 0.4700);
		pager.setLayoutParams(pagerParams);

		LinearLayout.LayoutParams tourParams = (LinearLayout.LayoutParams) mainTour
				.getLayoutParams();
		// Each tile column is half of the width minus 18 px, using integer division first: (1080 -
		// 18) / 2 = 531 px; the tile heights below are 531 * 1.9181 = 1018, 531 * 0.8017 = 425 and
		// 531 * 1.0948 = 581 after truncation.
		tourParams.width = (constants.screenWidth - 18) / 2;
		tourParams.height = (int) ((constants.screenWidth - 18) / 2 * 1.9181);
		mainTour.setLayoutParams(tourParams);

		LinearLayout.LayoutParams ticketParams = (LinearLayout.LayoutParams) mainTicket
				.getLayoutParams();
		ticketParams.width = (constants.screenWidth - 18) / 2;
		ticketParams.height = (int) ((constants.screenWidth - 18) / 2 * 0.8017);
		mainTicket.setLayoutParams(ticketParams);

		LinearLayout.LayoutParams hotelParams = (LinearLayout.LayoutParams) mainHotel
				.getLayoutParams();
		hotelParams.width = (constants.screenWidth - 18) / 2;
		hotelParams.height = (int) ((constants.screenWidth - 18) / 2 * 1.0948);
		mainHotel.setLayoutParams(hotelParams);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Checked on every start rather than once, so coming back from the login screen hides the
		// prompt without rebuilding the view.
		if (ap.getLoginAccount()) {
			mainLogin.setVisibility(View.GONE);
			rlXian.setVisibility(View.GONE);
		} else {
			mainLogin.setVisibility(View.VISIBLE);
			rlXian.setVisibility(View.VISIBLE);
		}
	}

	private void setListener() {
		mainLogin.setOnClickListener(this);
		mainTour.setOnClickListener(this);
		mainTicket.setOnClickListener(this);
		mainHotel.setOnClickListener(this);
	}

	private void galleryHttp() {
		if (asyncTask == null) {
			final String url = urlBuilder.homeTop("2", "2");
			asyncTask = new asyncTask2(getActivity(), url);
			asyncTask.setOnRespListener(this);
			asyncTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// This id only exists in the dialog built by showDialog, which sets this fragment as its
		// click listener.
		case R.id.btnTkOk:
			dialog.dismiss();
			break;
		case R.id.mainLogin:
			intent = new Intent(getActivity(), loginActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.mainTour:
			intent = new Intent(getActivity(), com.torvolix.activity.tour2.TourActivity.class);
			startActivity(intent);
			break;
		case R.id.mainTicket:
			intent = new Intent(getActivity(), Gonglv_mian.class);
			startActivity(intent);
			break;
		case R.id.mainHotel:
			intent = new Intent(getActivity(), hotelActivity.class);
			startActivity(intent);
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int id,
			long arg3) {
	}

	private class ImagePagerAdapter extends PagerAdapter {
		private List<homeUtil> images;
		private LayoutInflater inflater;

		public ImagePagerAdapter() {
			setData(null);
			inflater = getActivity().getLayoutInflater();
		}

		/**
		 * Null is replaced with an empty list so getCount and instantiateItem never read a null
		 * reference; a non-null list is kept as the same reference, not copied.
		 */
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

		// more than one image: practically endless paging
		@Override
		public int getCount() {
			// Zero images give no pages and one image gives a single page; two or more report
			// Integer.MAX_VALUE so the pager can keep moving forward through repeated images.
			return images.size() == 1 ? 1 : images.size() == 0 ? 0
					: Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar bar = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			// position % size picks the image for any page index, e.g. with 3 images page 7 shows
			// index 1.
			ImageLoader.getInstance().displayImage(
					this.images.get(position % this.images.size()).getImageUrl(), imageView,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}
					});

			view.addView(imageLayout, 0);
			// The inflated layout is itself the page key, which is why isViewFromObject compares
			// the view to the object and destroyItem removes it directly.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	// 判断返回的数据是真假数据
	@Override
	public void onBackSuccess(String result) {
		// A null result from touchData leaves the adapter and the timer unchanged.
		String cut = realOrNoDataUtil.touchData(getActivity(), result, null);
		if (cut != null) {
			galleryList = new ArrayList<homeUtil>();
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<homeUtil>>() {
			}.getType();
			galleryList = gson.fromJson(cut, type);
			adapter.setData(galleryList);
			adapter.notifyDataSetChanged();
			// Caching the parsed list here lets later instances skip the request in onCreateView.
			datas.imageUrls = galleryList;
			// Only this callback starts the auto-scroll chain; the first tick comes 5 s after the
			// data arrives.
			mHandler.postDelayed(autoScroll, 5000);
		}
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(autoScroll);
		mHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onBackFail(int code) {
		if (asyncTask != null) {
			// Clearing the reference lets a later galleryHttp call start a new request.
			asyncTask.cancel(true);
			asyncTask = null;
		}
		if (code != 200) {
			Toast.makeText(getActivity(), getString(R.string.netFail),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void showDialog() {
		if (dialog == null) {
			dialog = new messageDialog(getActivity(), R.layout.dialog_ticket);
		}
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Button btn = (Button) dialog.findViewById(R.id.btnTkOk);
		btn.setOnClickListener(this);
	}
}
