/*
 * Shows nearby tours page by page for the city in datas.cityId and the coordinates held by the app
 * singleton, loading more as the user scrolls down. sideListview builds the request and starts a
 * single asyncTask, and onRegisterBack or onRegisterBackFail clear that task so the next page can
 * be requested. Each page of results gets a distance from the current position before it is
 * appended to the adapter. Tapping a row opens tourDetailActivity for that tour.
 */
package com.torvolix.activity.tour;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.adapter.sideListviewAdapter;
import com.torvolix.app;
import com.torvolix.datas;
import com.torvolix.model.mySideTour;
import com.torvolix.task.asyncTask;
import com.torvolix.util.menuManager;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.pullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的附近界面
 */
public class sideActivity extends Activity implements View.OnClickListener,
		pullRefreshListView.PullRefreshListener, asyncTask.OnRegisterBackListener,
		AdapterView.OnItemClickListener {
	private app ap = app.getInstance();
	private menuManager mm;
	private ImageView sideBack;
	private ImageView sideMenu;
	private pullRefreshListView sideListView;
	private sideListviewAdapter sideListviewAdapter;
	private asyncTask asyncTask;
	private String cut;
	/**
	 * Next page to request; starts at 1 and advances only when a non-empty page arrives, with
	 * itemCount as the page size sent to the server.
	 */
	private int page = 1;
	private int itemCount = 10;
	/**
	 * Decides whether a reply replaces the shown tours (first load) or is appended to them
	 * (load-more).
	 */
	private boolean isClear = false;
	private List<mySideTour> tours = new ArrayList<mySideTour>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_side);
		init();
		setListener();
		// The first load replaces any list content; onLoadMore sets this back to false so later
		// pages append.
		isClear = true;
		sideListview();
	}

	private void init() {
		mm = new menuManager(this, R.id.bs7, R.id.sideMenu);
		sideBack = (ImageView) findViewById(R.id.sideBack);
		sideListView = (pullRefreshListView) findViewById(R.id.sideListView);
		sideListView.setPullRefreshListener(this);
		// Only load-more is enabled here; onRefresh has an empty body.
		sideListView.setCanRefresh(false);
		sideListView.setCanLoadMore(true);
		sideListviewAdapter = new sideListviewAdapter(this);
		sideListView.setAdapter(sideListviewAdapter);
		sideListView.setOnItemClickListener(this);
	}

	private void setListener() {
		sideBack.setOnClickListener(this);
	}

	private void sideListview() {
		String url = urlBuilder.getNearList(datas.cityId,
				page + "",itemCount +"",ap.getLongitude(),ap.getLatitude());
		// At most one request runs at a time: while asyncTask is set, further calls such as a
		// repeated load-more are dropped, and the reply callbacks reset it to null.
		if (asyncTask == null) {
			asyncTask = new asyncTask(this, url);
			asyncTask.setOnRegisterBackListener(this);
			asyncTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.sideBack:
			this.finish();
			break;
		default:
			break;
		}
	}

	// 下拉刷新/上拉刷新
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		isClear = false;
		sideListview();
	}

	// 网络请求返回监听
	@Override
	public void onRegisterBack(String result) {
		// The load-more indicator is ended first so it stops whether or not usable data follows.
		sideListView.onLoadMoreComplete();
		if (asyncTask != null) {
			asyncTask.cancel(true);
			asyncTask = null;
		}
		String json = realOrNoDataUtil.touchData(this, result,
				"mySideTour.txt");
		if (json == null) {
			toastUtil.showLong(this, "抱歉，没有结果");
		} else {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<mySideTour>>() {
			}.getType();
			List<mySideTour> list = gson.fromJson(json, type);
			// An empty page leaves page unchanged, so the next load-more asks for the same page
			// again.
			if (list.size() == 0) {
				Toast.makeText(this, "加载无内容", Toast.LENGTH_SHORT).show();
			} else {
				page++;
				if (isClear) {
					sideListviewAdapter.clean();
					tours = list;
				} else {
					tours.addAll(list);
				}
				// Distances are filled in on the new items before they are handed to the adapter,
				// so rows are drawn with them already set.
				initTourDistance(list);
				sideListviewAdapter.getData().addAll(list);
				sideListviewAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRegisterBackFail(int code) {
		sideListView.onLoadMoreComplete();
		if (asyncTask != null) {
			asyncTask.cancel(true);
			asyncTask = null;
		} else { 
			if (code != 200) {
				Toast.makeText(this, getString(R.string.netFail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// ListView的Item点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is shifted down by one before indexing the adapter, so list position 1
		// maps to the first tour.
		mySideTour json = sideListviewAdapter.getItem(position-1);
		String tourId = json.getId();
		String tourType = json.getType();
		String name = json.getName();
		Intent intent = new Intent(this, tourDetailActivity.class);
		intent.putExtra("tourId", tourId);
		intent.putExtra("tourType", tourType);
		intent.putExtra("tournName", name);
		intent.putExtra("shareState", "0");
		startActivity(intent);
	}

	// 返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mm.isOpen()) {
			mm.quitMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 计算各线路与当前位置的距离
	public static void initTourDistance(List<mySideTour> tours) {
		app ap = app.getInstance();
		int n = tours.size();
		for (int i = 0; i < n; i++) {
			mySideTour tour = tours.get(i);
			// Coordinates are scaled to integer micro-degrees for GeoPoint, e.g. a longitude
			// string of "116.4" becomes about 116400000. If both device values come out as 0 the
			// loop stops and no tour in this page gets a distance.
			int l1 = (int) (Float.parseFloat(ap.getLongitude()) * 1e6);
			int l2 = (int) (Float.parseFloat(ap.getLatitude()) * 1e6);
			if (l1 == 0 && l2 == 0) {
				break;
			}

			// 起始点
			GeoPoint stPt = new GeoPoint(l2, l1);
			// 结束点
			int l3 = (int) (Float.parseFloat(tour.getLatitude()) * 1e6);
			int l4 = (int) (Float.parseFloat(tour.getLongitude()) * 1e6);
			GeoPoint enPt = new GeoPoint(l3, l4);
			double d = DistanceUtil.getDistance(stPt, enPt);
			tour.setDistance(d);
		}

	}
}
