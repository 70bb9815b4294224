/*
 * Shows a list of tours in one of two modes, picked by the "tourListType" extra: 0 runs a paged
 * keyword search and 1 loads the monthly recommendation list once. getDatas builds the URL for the
 * mode and starts asyncTask if none is pending. onRegisterBack appends the parsed tours to the
 * adapter and advances page, and onLoadMore calls getDatas again for the next page.
 */
package com.torvolix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.tour.tourDetailActivity;
import com.torvolix.adapter.tourTypeAdapter;
import com.torvolix.model.tour;
import com.torvolix.task.asyncTask;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.topLayoutUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.pullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class recomActivity extends baseActivity implements AdapterView.OnItemClickListener, asyncTask.OnRegisterBackListener,
		pullRefreshListView.PullRefreshListener {
	private asyncTask task;
	/**
	 * 0 for search, 1 for recommendations; any other value makes getDatas load nothing.
	 */
	private int type;
	private RelativeLayout topView;
	private String title;
	private tourTypeAdapter adapter;
	private pullRefreshListView lvRecomm;
	/**
	 * Next page to request, starting at 1, with item rows per page.
	 */
	private int page=1;
	private int item = 10;
	private String key;
	private Bundle bd;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_recommond;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		topView = (RelativeLayout) getView(R.id.cellTop32);
		// title comes from getIntentInfo, read from the intent extras.
		topLayoutUtil.initTop(this, topView, title);
		getView(R.id.ivRight).setVisibility(View.GONE);
		lvRecomm = (pullRefreshListView) getView(R.id.lvRecomm);
		lvRecomm.setCanRefresh(false);
		lvRecomm.setCanLoadMore(true);
		adapter = new tourTypeAdapter(this);
		lvRecomm.setAdapter(adapter); 
		
	}

	@Override
	protected void setListener() {
		lvRecomm.setOnItemClickListener(this);
		lvRecomm.setPullRefreshListener(this);
	}

	@Override
	protected void getDatas() {
		switch (type) {
			case 0:
				// The search key is read from the extras on the first load and reused for later
				// pages.
				if(key==null){
					key = bd.getString("key");
				}
				String searchUrl = urlBuilder.getTourSearch("", "0", key, "1", "",
						String.valueOf(page), String.valueOf(item));
				if (task == null) {
					task = new asyncTask(this, searchUrl);
					task.setOnRegisterBackListener(this);
					task.execute();
				}
			break;
			case 1: 
				// Recommendations arrive in a single request, so load-more is turned off.
				lvRecomm.setCanLoadMore(false);
				String url = urlBuilder.fineLinesRecs();
				if (task == null) {
					task = new asyncTask(this, url);
					task.setOnRegisterBackListener(this);
					task.execute();
				}
			break;
		}
	}

	@Override
	protected void getIntentInfo() {
		bd = getIntent().getExtras();
		type = bd.getInt("tourListType");
		title = bd.getString("title");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, tourDetailActivity.class);
		// The tour id is sent as a string, taken from the adapter id at position - 1.
		intent.putExtra("tourId", adapter.getItemId(position - 1) + "");
		intent.putExtra("shareState", "0");
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRegisterBack(String result) {
		lvRecomm.onLoadMoreComplete();
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		String json = realOrNoDataUtil.touchData(this, result, null);
		if (json == null) {
			toastUtil.showLong(this, "无内容");
		} else {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<tour>>() {
			}.getType();
			List<tour> tours = gson.fromJson(json, type);
			// Results are appended rather than replaced, and page advances only after a reply with
			// content, so a failed load retries the same page; e.g. after pages 1 and 2 have
			// loaded, page is 3.
			adapter.getData().addAll(tours);
			adapter.notifyDataSetChanged();
			page += 1;
		}

	}

	@Override
	public void onRegisterBackFail(int code) {
		lvRecomm.onLoadMoreComplete();
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		// Every failure clears the task, but only codes other than 200 show the network toast.
		if (code != 200) {
			Toast.makeText(this, this.getString(R.string.netFail), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		getDatas();
	}
}
