/*
 * Main tour screen: a paged list of tours for the selected city, under a header holding a search
 * box, three tour-type tiles, a nearby button and a city-policy button. requestData starts at most
 * one asyncTask, and onRegisterBack or onRegisterBackFail clear it; each successful reply advances
 * page and appends to the adapter. Choosing a city through rollerActivity or pulling to refresh
 * resets page to 1 and empties the adapter before asking again. The chosen city id and tour type
 * are written to shared fields in datas for the screens opened from here.
 */
package com.torvolix.activity.tour;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.activity.gonglue.Gonglv_mian;
import com.torvolix.activity.recomActivity;
import com.torvolix.adapter.tourlistAdapter;
import com.torvolix.app;
import com.torvolix.constants;
import com.torvolix.datas;
import com.torvolix.model.shareManager;
import com.torvolix.model.tour;
import com.torvolix.model.tourInfoImage;
import com.torvolix.sort.listview.City;
import com.torvolix.task.asyncTask;
import com.torvolix.util.cityUtil;
import com.torvolix.util.locationUtil;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.pullRefreshListView;
import com.torvolix.view.rollerActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 旅游页面
 *
 */
public class tourAvtivity extends baseActivity implements View.OnClickListener,
		pullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener,
		asyncTask.OnRegisterBackListener {
	private TextView oneDayTourTitle;
	private ImageView back;
	private pullRefreshListView listView;
	private tourlistAdapter adapter;
	private asyncTask task;
	private Button oneDayTtourMore;
	private LinearLayout oldTu;
	private LinearLayout yyTu;
	private LinearLayout yyTu2;
	private String cut;
	private String gcut;
	private boolean isStop = true;
	private List<JSONObject> list = new ArrayList<JSONObject>();
	int page = 1;
	String item = "10";
	private int[] ids;
	private LinearLayout rlt;
	private ImageView mySide;
	private EditText etSearch;
	private Button btnSearch;
	private String key;
	/**
	 * Default city id; initView also copies it into datas.cityId so screens opened from here start
	 * from the same city.
	 */
	private String cityId = "2";// 旅游索引
	private shareManager share;
	private ImageView cityPolicy;
	List<tourInfoImage> imageUrl;
	/**
	 * Time of the last nearby tap; together with isLoc it throttles location requests in onClick.
	 */
	private long mExitTime = System.currentTimeMillis();
	private boolean isLoc = true;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_tour;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		oneDayTourTitle = (TextView) findViewById(R.id.tourTitle);
		back = (ImageView) findViewById(R.id.tourBack);
		listView = (pullRefreshListView) findViewById(R.id.tourListview);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_tour_garlly, null);
		// One non-selectable header row sits above the tours, which is part of why onItemClick
		// shifts positions.
		listView.addHeaderView(view, null, false);
		listView.setPullRefreshListener(this);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		adapter = new tourlistAdapter(this);
		listView.setAdapter(adapter);
		etSearch = (EditText) getViewFromView(view, R.id.etSearch);
		btnSearch = (Button) getViewFromView(view, R.id.btnSearch);
		oldTu = (LinearLayout) view.findViewById(R.id.llOldTu);
		yyTu = (LinearLayout) view.findViewById(R.id.llYYTu);
		yyTu2 = (LinearLayout) view.findViewById(R.id.llyyTu2);
		rlt = (LinearLayout) view.findViewById(R.id.rlt);
		mySide = (ImageView) view.findViewById(R.id.ivMySide);
		cityPolicy = (ImageView) view.findViewById(R.id.ivCityPolicy);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlt
				.getLayoutParams();
		lp.width = (int) (constants.screenWidth);
		// The header bar spans the screen width and is one eighth of it in height, e.g. a
		// 1080-pixel width gives 135 pixels.
		lp.height = (int) (constants.screenWidth * 0.125);
		rlt.setLayoutParams(lp);

		LinearLayout.LayoutParams Oldlp = (LinearLayout.LayoutParams) oldTu
				.getLayoutParams();
		// The three tiles share the width left after 36 pixels of spacing: on a 1080-pixel screen
		// (1080 - 36) / 3 = 348 wide and 348 * 0.567 truncated to 197 high.
		Oldlp.width = (constants.screenWidth - 36) / 3;
		Oldlp.height = (int) (((constants.screenWidth - 36) / 3) * 0.567);
		oldTu.setLayoutParams(Oldlp);

		LinearLayout.LayoutParams Oldlp2 = (LinearLayout.LayoutParams) yyTu
				.getLayoutParams();
		Oldlp2.width = (constants.screenWidth - 36) / 3;
		Oldlp2.height = (int) (((constants.screenWidth - 36) / 3) * 0.567);
		yyTu.setLayoutParams(Oldlp2);

		LinearLayout.LayoutParams Oldlp3 = (LinearLayout.LayoutParams) yyTu2
				.getLayoutParams();
		Oldlp3.width = (constants.screenWidth - 36) / 3;
		Oldlp3.height = (int) (((constants.screenWidth - 36) / 3) * 0.567);
		yyTu2.setLayoutParams(Oldlp3);
		share = shareManager.getInstance(this);
		// ids is indexed with the same dataIndex as datas.hotCitys in onActivityResult, so the two
		// arrays must line up entry for entry.
		ids = getResources().getIntArray(R.array.cityId);
		datas.cityId = cityId;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		oldTu.setOnClickListener(this);
		yyTu.setOnClickListener(this);
		yyTu2.setOnClickListener(this);
		mySide.setOnClickListener(this);
		cityPolicy.setOnClickListener(this);
		oneDayTourTitle.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		btnSearch.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		requestData();
	}

	private void requestData() {
		String url = urlBuilder.getTourListURL(cityId, page + "", item);
		// If a request is still running the call does nothing, so a refresh or city change made
		// meanwhile does not start a new fetch.
		if (this.task == null) {
			this.task = new asyncTask(tourAvtivity.this, url);
			this.task.setOnRegisterBackListener(tourAvtivity.this);
			this.task.execute();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnSearch:
			key = etSearch.getText().toString().trim();
			if (key == null || "".equals(key)) {
				toastUtil.showLong(this, "请输入您要搜索的景点");
			} else {
				Intent searchIntent = new Intent(this, recomActivity.class);
				searchIntent.putExtra("key", key);
				searchIntent.putExtra("tourListType", 0);
				searchIntent.putExtra("title", "线路搜索");
				startActivity(searchIntent);
			}
			break;
		case R.id.llOldTu:
			// The tile's tour type reaches tourTypeActivity through datas rather than the intent;
			// each tile writes its own value before starting it.
			datas.tourType = "1";
			Intent oldIntent = new Intent(this, tourTypeActivity.class);
			startActivity(oldIntent);
			break;
		case R.id.llYYTu:
			datas.tourType = "2";
			Intent yyIntent = new Intent(this, tourTypeActivity.class);
			startActivity(yyIntent);
			break;
		case R.id.llyyTu2:
			datas.tourType = "3";
			Intent jiaIntent = new Intent(this, tourTypeActivity.class);
			startActivity(jiaIntent);
			break;
		case R.id.ivMySide:
			// The first tap always passes because isLoc starts true. After that, a tap within 1000
			// ms of the previous one is ignored but still resets the timer, so rapid tapping keeps
			// being dropped.
			if (!isLoc&&System.currentTimeMillis()-mExitTime<1000) {
				mExitTime = System.currentTimeMillis();
				return;
			}
			mExitTime = System.currentTimeMillis();
			isLoc = false;
			Toast.makeText(this, "定位中...", Toast.LENGTH_SHORT).show();
			locationUtil.getInstance(this).getLocation(
					new locationUtil.OnLocationGetListener() {

						@Override
						public void onGetLocation(BDLocation location) {
							app ap = app.getInstance();
							String address = location.getAddrStr(); // 获取详细地址信息
							if (address != null) {
								String city = location.getCity();
								ap.setCity(city);
								// The city list is loaded on first use only.
								if (datas.citys == null)
									cityUtil.initCity(tourAvtivity.this);
								List<City> citys = datas.citys;
								int n = citys.size();
								for (int i = 0; i < n; i++) {
									String c = citys.get(i).getN();
									// Matching is by substring: the located city name must contain
									// the entry's name, and the first matching entry wins. If none
									// matches, nothing opens and no message is shown.
									if (city.contains(c)) {
										datas.cityId = citys.get(i).getI();
										double latitude = location
												.getLatitude(); // 获取纬度信息
										double longitude = location
												.getLongitude(); // 获取经度信息
										// Coordinates are stored as strings on the app singleton;
										// sideActivity parses them back to compute distances.
										ap.setLatitude(latitude + "");
										ap.setLongitude(longitude + "");
										Intent mySideIntent = new Intent(
												tourAvtivity.this,
												sideActivity.class);
										startActivity(mySideIntent);
										break;

									}
								}

							} else {
								toastUtil.showLong(tourAvtivity.this, "定位失败");
							}
						}
					});
			break;
		case R.id.ivCityPolicy:
			Intent policyIntent = new Intent(this, Gonglv_mian.class);
			startActivity(policyIntent);
			break;
		case R.id.tourBack:
			this.finish();
			break;
		case R.id.tourTitle:
			Intent cityIntent = new Intent(this, rollerActivity.class);
			cityIntent.putExtra("dataType", 0);
			// Request code 1 is the one onActivityResult checks to apply the returned city.
			startActivityForResult(cityIntent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				// A missing extra falls back to index 0, the first city.
				int index = data.getIntExtra("dataIndex", 0);
				cityId = ids[index] + "";
				datas.cityId = cityId;
				oneDayTourTitle.setText(datas.hotCitys[index]);
				// Old rows are cleared and paging restarted so the new city's list begins at its
				// first page.
				adapter.clean();
				page = 1;
				requestData();
				break;
			}
			break;
		}
	}

	@Override
	public void onRegisterBack(String result) {
		listView.onRefreshComplete(null);
		listView.onLoadMoreComplete();
		// Load-more is re-enabled on every reply and turned off again below when no data came
		// back, so an empty result stops paging until a later success.
		listView.setCanLoadMore(true);
		if (this.task != null) {
			this.task.cancel(true);
			task = null;
		}
		String json = realOrNoDataUtil.touchData(this, result, null);
		if (json == null) {
			listView.setCanLoadMore(false);
		} else {
			// page advances on every non-null reply, before the body is parsed.
			page++;
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<tour>>() {
			}.getType();

			List<tour> data = gson.fromJson(json, type);
			adapter.getData().addAll(data);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRegisterBackFail(int code) {
		listView.onRefreshComplete(null);
		listView.onLoadMoreComplete();
		if (this.task != null) {
			this.task.cancel(true);
			task = null;
		}
		if (code != 200) {
			Toast.makeText(this, getString(R.string.netFail), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		if (this.task != null) {
			this.task.cancel(true);
			task = null;
		}

		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		page = 1;
		adapter.clean();
		requestData();
	}

	@Override
	public void onLoadMore() {
		requestData();
	}

	// ListView的Item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Position is reduced by two to skip the rows above the data, one of them the header added
		// in initView.
		tour json = adapter.getItem(position - 2);
		String tourId = json.getId();
		// The tour's type goes into datas, while its id and name travel in the intent.
		datas.tourType = json.getType();
		String tourName = json.getName();
		Intent intent = new Intent(this, tourDetailActivity.class);
		intent.putExtra("tourId", tourId);
		intent.putExtra("shareState", "0");
		intent.putExtra("tourName", tourName);
		startActivity(intent);
	}
}
