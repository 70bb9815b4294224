/*
 * Shows one tour line's details, fetched by tourId, and leads on to booking, video, itinerary, fee
 * and cancellation pages, favourites and sharing. getDatas starts an asyncTask whose callback,
 * onRegisterBack, parses the JSON with Gson into tourDetail and fills the views. It also writes
 * shared datas fields (departure dates, return data, tour type, share title, intro and image) that
 * the share dialog and later screens read. Once images arrive, MyThread wakes every four seconds
 * and sends a message so MyHandler advances the Gallery by one, until onDestroy clears isStop. A
 * separate asyncTask2 call adds the tour to favourites, and its reply code picks the toast.
 */
package com.torvolix.activity.tour;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.activity.login.loginActivity;
import com.torvolix.adapter.tourDetailGallery;
import com.torvolix.app;
import com.torvolix.constants;
import com.torvolix.datas;
import com.torvolix.model.VCR;
import com.torvolix.model.shareManager;
import com.torvolix.model.tourDetail;
import com.torvolix.model.tourDetailInfo;
import com.torvolix.model.tourImage;
import com.torvolix.task.asyncTask;
import com.torvolix.task.asyncTask2;
import com.torvolix.util.imageManager;
import com.torvolix.util.menuManager;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.textUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.webView.webViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class tourDetailActivity extends baseActivity implements
		View.OnClickListener, asyncTask.OnRegisterBackListener,
		AdapterView.OnItemSelectedListener, asyncTask2.OnRespListener {

	private Button btnJoin;

	private TextView tvTourTitle, tvDetail, tvAdultPrice, tvChildPrice,
			tvTourType, tvTourDate, tvTourTime, tvTourMeal, tvTourRoom,
			tvTourHotel, tvAddress;

	private LinearLayout llTirp, llNotice, llQuit, live, llLiveInfo,
			llLiveContent,llVideo;

	private RelativeLayout cellTop21;

	private ImageView ivLiveInfo, detailBack, detailShare, detailShape,
			ivVideo;

	private Gallery detailCallery;

	private tourDetailGallery detailGallery;

	private List<tourImage> tdImage;

	private TextView tvLiveName, tvLiveLevel, tvLiveMeal, tvLiveMark,
			tvVideoTitle, tvDuration;

	private asyncTask task;

	private MyHandler myHandler;

	private String tourId;

	/**
	 * Loop flag for MyThread: the carousel keeps going while this is true. Setting it false lets
	 * the thread leave its loop after its current sleep.
	 */
	private boolean isStop = true;

	private tourDetailInfo tdInfo;

	private menuManager mm;

	/**
	 * Whether the lodging block is expanded; each tap on llLiveInfo flips it and swaps the arrow
	 * icon.
	 */
	private boolean isStayInfo;

	private static final String FILE_NAME = "pic_beauty_on_sofa.jpg";

	/**
	 * Set by initImagePath to the ShareSDK cache path plus FILE_NAME, or to null if preparing the
	 * file throws.
	 */
	public static String TEST_IMAGE;

	public static String TEST_IMAGE_URL;

	private String shareState;

	private MyThread myThread;

	/**
	 * First entry of the response's vcr list, or null. llVideo is made visible only when this is
	 * non-null.
	 */
	private VCR video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		ShareSDK.removeCookieOnAuthorize(true);
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_tour_detail;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mm = new menuManager(this, R.id.bs2, R.id.detailMenu);
		detailCallery = (Gallery) getView(R.id.detailCallery);

		tvTourTitle = (TextView) getView(R.id.tvTourtitle);
		tvDetail = (TextView) getView(R.id.tvDetail);
		tvAdultPrice = (TextView) getView(R.id.tvAdultPrice);
		tvChildPrice = (TextView) getView(R.id.tvChildPrice);
		tvTourType = (TextView) getView(R.id.tvTourType);
		tvTourDate = (TextView) getView(R.id.tvTourDate);
		tvTourTime = (TextView) getView(R.id.tvTourTime);
		tvTourMeal = (TextView) getView(R.id.tvTourMeal);
		tvTourRoom = (TextView) getView(R.id.tvTourRoom);
		tvTourHotel = (TextView) getView(R.id.tvTourHotel);
		tvAddress = (TextView) getView(R.id.tvAddress);
		llTirp = (LinearLayout) getView(R.id.llTirp);
		live = (LinearLayout) getView(R.id.live);
		llNotice = (LinearLayout) getView(R.id.llNotice);
		llQuit = (LinearLayout) getView(R.id.llQuit);
		btnJoin = (Button) getView(R.id.btnJoin);
		llLiveInfo = (LinearLayout) getView(R.id.llLiveInfo);
		llLiveInfo.setVisibility(View.VISIBLE);
		llLiveContent = (LinearLayout) getView(R.id.llLiveContent);
		ivLiveInfo = (ImageView) getView(R.id.ivLiveInfo);
		tvLiveName = (TextView) getView(R.id.tvLiveName);
		tvLiveLevel = (TextView) getView(R.id.tvLiveLevel);
		tvLiveMeal = (TextView) getView(R.id.tvLiveMeal);
		tvLiveMark = (TextView) getView(R.id.tvLiveMark);

		// 标题栏
		cellTop21 = (RelativeLayout) getView(R.id.cellTop21);
		detailBack = (ImageView) getViewFromView(cellTop21, R.id.detailBack);
		detailShare = (ImageView) getViewFromView(cellTop21, R.id.detailShare);
		detailShape = (ImageView) getViewFromView(cellTop21, R.id.detailShape);

		// 初始化Gallery

		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) detailCallery
				.getLayoutParams();
		par.width = constants.screenWidth;
		// Height is 0.3848 of the screen width. On a 1080-pixel-wide screen that is (int) 415.584,
		// which gives 415 pixels.
		par.height = (int) (constants.screenWidth * 0.3848);
		detailCallery.setLayoutParams(par);
		detailGallery = new tourDetailGallery(this);
		detailCallery.setAdapter(detailGallery);

		// Writes the bundled picture to disk on a worker thread, which keeps decoding and file
		// output off the UI thread.
		new Thread() {
			@Override
			public void run() {
				initImagePath();
			}
		}.start();
		llVideo = (LinearLayout) getView(R.id.llVideo);
		ivVideo = (ImageView) getView(R.id.ivVideo);
		tvVideoTitle = (TextView) getView(R.id.tvVideoTitle);
		tvDuration = (TextView) getView(R.id.tvDuration);
	}

	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(
					this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			// The JPEG is written only when the file is absent, so later launches reuse the
			// existing copy.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.pic);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Any Throwable leaves TEST_IMAGE null instead of pointing at a partly written file.
			TEST_IMAGE = null;
		}
	}

	@Override
	protected void setListener() {
		llNotice.setOnClickListener(this);
		btnJoin.setOnClickListener(this);
		llLiveInfo.setOnClickListener(this);
		detailBack.setOnClickListener(this);
		detailShare.setOnClickListener(this);
		detailShape.setOnClickListener(this);
		llTirp.setOnClickListener(this);
		llQuit.setOnClickListener(this);
		llVideo.setOnClickListener(this);
	}

	/**
	 * Extras of the launching intent. getIntentInfo must fill this before getDatas reads
	 * shareState from it.
	 */
	private Bundle bd = null;

	@Override
	protected void getIntentInfo() {
		super.getIntentInfo();
		Intent intent = getIntent();
		bd = intent.getExtras();
		// tourId keys the detail request, booking, the web pages, favourites and every share link.
		tourId = bd.getString("tourId");

	}

	@Override
	protected void getDatas() {
		// shareState arrives as a string, and a missing value counts as "0". "0" shows the
		// favourite icon and "1" hides it; other numbers keep the layout's visibility. A
		// non-numeric value makes parseInt throw.
		switch (Integer.parseInt(bd.getString("shareState", "0"))) {
		case 0:
			detailShape.setVisibility(View.VISIBLE);
			break;
		case 1:
			detailShape.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		String url = urlBuilder.tourPDetail(tourId);
		// The null check stops a second request while one is pending, because both callbacks reset
		// task to null.
		if (task == null) {
			task = new asyncTask(this, url);
			task.setOnRegisterBackListener(this);
			task.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnJoin:
			Intent intent = new Intent(this, tourBookActivity.class);
			intent.putExtra("tourId", tourId);
			// Reads tdInfo from onRegisterBack. btnJoin is made visible there only when departure
			// dates exist.
			intent.putExtra("tourName", tdInfo.getLineName());
			intent.putExtra("adultPrice",
					textUtil.getInteger(tdInfo.getAdultPrice()));
			intent.putExtra("childPrice",
					textUtil.getInteger(tdInfo.getChildPrice()));
			// Passes the weekday text shown on screen, not a raw date value.
			intent.putExtra("tourDate", tvTourDate.getText().toString());
			intent.putExtra("goType", tdInfo.getIsGroup());
			startActivity(intent);
			break;
		//视频播放
		case R.id.llVideo:
			Intent videoIntent = new Intent(this, vcrActivity.class);
			videoIntent.putExtra("vcrUrl", video.getUrl());
			startActivity(videoIntent);
			break;
		// 行程
		case R.id.llTirp:
			Intent tirpIntent = new Intent(this, webViewActivity.class);
			tirpIntent
					.putExtra("result", urlBuilder.getWebview(tourId, "1"));
			tirpIntent.putExtra("title", "行程");
			tirpIntent.putExtra("type", 0);
			startActivity(tirpIntent);
			break;
		// 住宿
		case R.id.llLiveInfo:
			if (isStayInfo) {
				llLiveContent.setVisibility(View.GONE);
				ivLiveInfo.setImageDrawable(getResources().getDrawable(
						R.drawable.zhusudown));
				isStayInfo = false;
			} else {
				llLiveContent.setVisibility(View.VISIBLE);
				ivLiveInfo.setImageDrawable(getResources().getDrawable(
						R.drawable.zhusuup));
				isStayInfo = true;
			}
			break;
		// 费用说明
		case R.id.llNotice:
			Intent noticeIntent = new Intent(this, webViewActivity.class);
			noticeIntent
					.putExtra("result", urlBuilder.getWebview(tourId, "3"));
			noticeIntent.putExtra("title", "费用说明");
			noticeIntent.putExtra("type", 0);
			startActivity(noticeIntent);
			break;
		// 退改说明
		case R.id.llQuit:
			Intent quitIntent = new Intent(this, webViewActivity.class);
			quitIntent.putExtra("result", urlBuilder.getWebview(tourId, "4"));
			quitIntent.putExtra("title", "退改说明");
			quitIntent.putExtra("type", 0);
			startActivity(quitIntent);
			break;
		// 标题栏
		case R.id.detailBack:
			finish();
			break;
		case R.id.detailShare:
			// Opens the share dialog in silent mode, with no fixed platform and no view capture.
			showShare(true, null, false);
			break;
		case R.id.detailShape:
			app ap = app.getInstance();
			// Without a logged-in account the user is sent to login. Otherwise a favourite request
			// is sent with type "1", this tour id and the stored user id, and onBackSuccess or
			// onBackFail handles the reply.
			if (!ap.getLoginAccount()) {
				skip(loginActivity.class, false);
			} else {
				String uId = shareManager.getInstance(this).getUserId();
				String storeUrl = urlBuilder.getAddStore(uId, "1", tourId);
				asyncTask2 task2 = new asyncTask2(this, storeUrl);
				task2.setOnRespListener(this);
				task2.execute();
			}
			break;
		default:
			break;
		}
	}

	private void showShare(boolean silent, String platform,
			boolean captureView) {
		final OnekeyShare oks = new OnekeyShare();

		// address是接收短信的手机号码
		oks.setNotification(R.drawable.state, getString(R.string.app_name));
		oks.setAddress("12345678901");
		// Title, intro and image come from the shared datas fields that onRegisterBack fills.
		// Sharing before the detail response arrives therefore uses whatever values an earlier
		// load left there.
		oks.setTitle(datas.shareTitle);
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.travel-site.example/page/dayTour/dDetail.aspx?id="
				+ tourId);
		// text是分享文本
		oks.setText(datas.shareTitle + "\n" + datas.shareintroduct
				+ "http://www.travel-site.example/page/dayTour/dDetail.aspx?id="
				+ tourId);
		// url是分享内容的链接
		oks.setUrl("http://www.travel-site.example/page/dayTour/dDetail.aspx?id="
				+ tourId);
		// imageUrl是图片的网络路径
		oks.setImageUrl(datas.shareUrl);
		// comment是对这条分享的评论
		oks.setComment(getString(R.string.share));
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.travel-site.example/page/dayTour/dDetail.aspx?id="
				+ tourId);
		oks.setVenueName("星河出行");
		oks.setVenueDescription("旅行，有我才完美");

		oks.setSilent(silent);
		// A platform is set only when one is passed; the single call in this class passes null.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();

		oks.show(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the open side menu and consumes the key. Only with the menu shut does
		// the key reach the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mm.isOpen()) {
			mm.quitMenu();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// 结束轮播线程
		isStop = false;
		super.onDestroy();
	}

	@Override
	public void onRegisterBack(String result) {
		// The finished task is cancelled and cleared, so a later getDatas call can start a fresh
		// request.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		String json = realOrNoDataUtil.touchData(this, result,
				"tourDetail.txt");
		// Parsing and all view updates happen only when touchData returns non-null.
		if (json != null) {
			Gson gson = new Gson();
			tourDetail td = gson.fromJson(json, tourDetail.class);
			// These shared fields outlive this screen; tourDateActivity builds its date wheel from
			// goDates.
			datas.goDates = td.getGo();
			datas.setAddes = td.getBack();
			// Booking is offered only when at least one departure date exists.
			if (datas.goDates.size() != 0) {
				btnJoin.setVisibility(View.VISIBLE);
			}
			List<VCR> vcrs = td.getVcr();
			// Only the first video is used, even when the list holds several.
			video = vcrs != null && vcrs.size() > 0 ? vcrs.get(0) : null;
			if(video!=null){
				llVideo.setVisibility(View.VISIBLE);
				llVideo = (LinearLayout) getView(R.id.llVideo);
				ivVideo = (ImageView) getView(R.id.ivVideo);
				tvVideoTitle = (TextView) getView(R.id.tvVideoTitle);
				tvDuration = (TextView) getView(R.id.tvDuration);
				tvVideoTitle.setText(video.getTitle());
				tvDuration.setText(video.getDuration());
				imageManager.loadImage(video.getFirstUrl(), ivVideo);
			}
			tdInfo = td.getInfo();
			// 预订时按所选线路的类型判断是否有差价
			datas.tourType = tdInfo.getDayTypeId();
			tvTourTitle.setText(tdInfo.getLineName());
			datas.shareTitle = tvTourTitle.getText().toString();
			tvDetail.setText(tdInfo.getIntroduct());
			datas.shareintroduct = tdInfo.getIntroduct();
			tvAdultPrice.setText("￥"
					+ textUtil.getInteger(tdInfo.getAdultPrice()));
			tvChildPrice.setText("￥"
					+ textUtil.getInteger(tdInfo.getChildPrice()));
			tvTourType.setText(tdInfo.getIsGroup());
			// beginDate holds weekday numbers 1 to 7, separated by commas. For "1,3,5" the loop
			// builds "周一、周三、周五、", and the substring drops the trailing separator. Exactly seven
			// entries show "天天有团" instead.
			if (tdInfo.getBeginDate().length() > 0) {
				String[] dates = tdInfo.getBeginDate().split(",");
				String[] week = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
				String tourDate = "";
				int dateSize = dates.length;
				if (dateSize != 7) {
					for (int i = 0; i < dateSize; i++) {
						tourDate += week[Integer.parseInt(dates[i]) - 1] + "、";
					}
					tvTourDate.setText(tourDate.substring(0,
							tourDate.length() - 1));
				} else {
					tvTourDate.setText("天天有团");
				}

			}
			tvTourTime.setText(tdInfo.getBeginTime());
			tvTourMeal.setText(tdInfo.getMealName());
			tvTourHotel.setText(tdInfo.getHotelName());
			tvTourRoom.setText(tdInfo.getHaveLiving());
			tvAddress.setText(tdInfo.getAddre());
			// An empty lodging name, after textUtil.getString, hides the whole lodging section.
			if ("".equals(textUtil.getString(tdInfo.getLivingName()))) {
				live.setVisibility(View.GONE);
			} else {
				tvLiveName.setText(tdInfo.getLivingName());
				String[] star = { "一星级", "二星级", "三星级", "四星级", "五星级", "经济型", "公寓型",
						"豪华型", "高档型", "舒适型", "舒适公寓", "豪华公寓", "高级公寓", "别墅酒店",
						"客栈", "民宿" };
				// levels is a zero-based index into star. For example, "0" shows 一星级 and "5" shows
				// 经济型.
				int starLevels = Integer.parseInt(tdInfo.getLevels());
				tvLiveLevel.setText(star[starLevels]);
				tvLiveMeal.setText(tdInfo.getHaveBreakfast());
				tvLiveMark.setText(tdInfo.getRemark());
			}
			tdImage = td.getImg();
			// The carousel starts only when there is at least one image, and the first image's URL
			// also becomes the share image.
			if (tdImage != null && tdImage.size() > 0) {
				tourImage ti = tdImage.get(0);
				String imageUrl = tdImage.get(0).getUrl();
				datas.shareUrl = imageUrl;
				detailGallery.getData().addAll(tdImage);
				detailGallery.notifyDataSetChanged();
				myThread = new MyThread();
				myHandler = new MyHandler();
				// isStop is set true just before start so the new thread enters its loop.
				isStop = true;
				myThread.start();
			}

		}
	}

	/**
	 * 网络请求失败
	 */
	@Override
	public void onRegisterBackFail(int responseCode) {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		// The network-failure toast appears only when the code is not 200.
		if (responseCode != 200) {
			Toast.makeText(tourDetailActivity.this, getString(R.string.netFail),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Moves the gallery forward one item. onItemSelected removes any pending post before
	 * scheduling this again four seconds later, so at most one is queued.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			detailCallery.setSelection(detailCallery.getSelectedItemPosition() + 1);
		}
	};
	Handler handler = new Handler();

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 4000);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	private class MyThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				while (isStop) {
					sleep(4000);
					// The position read here travels as the message object, but handleMessage
					// ignores it and reads the selection again.
					int Index = detailCallery.getSelectedItemPosition();
					myHandler.sendMessage(myHandler.obtainMessage(0, Index));
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Advances the selection by one from wherever the gallery currently is.
			detailCallery.setSelection(detailCallery.getSelectedItemPosition() + 1);
		}
	}

	@Override
	public void onBackSuccess(String result) {
		String json = realOrNoDataUtil.touchData(this, result, null);
		if (json != null) {
			// The reply is a code: "0" means failed, "-1" means already saved and "1" means saved.
			// Any other value shows no toast.
			if ("0".equals(json)) {
				Toast.makeText(tourDetailActivity.this, "收藏失败",
						Toast.LENGTH_SHORT).show();
			} else {
				if ("-1".equals(json)) {
					Toast.makeText(tourDetailActivity.this, "已收藏",
							Toast.LENGTH_SHORT).show();
				} else if("1".equals(json)){
					Toast.makeText(tourDetailActivity.this, "收藏成功",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onBackFail(int responseCode) {
		// A failure toast appears only when the code is not 200.
		if (responseCode != 200) {
			Toast.makeText(tourDetailActivity.this, "收藏失败", Toast.LENGTH_LONG)
					.show();
		}
	}

}
