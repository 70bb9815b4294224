/*
 * Lists the user's Gonglue entries page by page through an asyncTask, appends each page to
 * gonglueDate and shows them through QBaseAdapter2. The page counter starts at 1, and each
 * load-more request increments it before fetching. A null or empty result turns pull-to-load off,
 * so paging stops at the end of the data. Pull-to-refresh is kept disabled throughout.
 */
package com.torvolix.activity.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.adapter.ma.QBaseAdapter2;
import com.torvolix.datas;
import com.torvolix.fragment.baseFragment;
import com.torvolix.image.logUtil;
import com.torvolix.model.ma.Gonglue;
import com.torvolix.task.asyncTask;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.view.ma.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GonglueFragment extends baseFragment implements asyncTask.OnRegisterBackListener,
		XListView.IXListViewListener, View.OnClickListener {
	private XListView listView;
	private QBaseAdapter2 qBaseAdapter;
	private List<Gonglue> gonglueDate = new ArrayList<Gonglue>();
	private asyncTask task;
	private int page = 1;
	private String lastId;
	private String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The user id is captured once, when the view is built, so later changes to datas.userId
		// do not affect further pages.
		userId = datas.userId;
		View view = inflater.inflate(R.layout.fragment_gonglue, null);
		listView = (XListView) view.findViewById(R.id.lvGlFragment);
		setListener();
		setAdapter();
		// The first page is requested only after the listener and adapter are in place, since
		// onRegisterBack uses both.
		getJsonData(page);
		return view;
	}

	private void setAdapter() {
		qBaseAdapter = new QBaseAdapter2(getActivity(), gonglueDate, getActivity());
		qBaseAdapter.setListView(listView);
		listView.setAdapter(qBaseAdapter);
	}

	@Override
	protected void setListener() {
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
	}

	public void getJsonData(int page) {
		String url = "http://www.tourapp.example/ws/client/oneDay.svc/selAppStrategyUid?userid=" + userId + "&type=1&page=" + page;
		task = new asyncTask(getActivity(), url);
		task.setOnRegisterBackListener(this);
		task.execute();
	}

	@Override
	public void onRegisterBack(String result) {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Load-more is re-enabled on every reply and then switched off below when there is nothing
		// more to show.
		listView.setPullLoadEnable(true);
		if (task == null) {
			task.cancel(true);
			task = null;
			logUtil.i("gonglue", result);
		}
		String jsonData = realOrNoDataUtil.touchData(getActivity(), result, null);
		if (jsonData == null) {
			listView.setPullLoadEnable(false);
		} else {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<Gonglue>>() {
			}.getType();
			try {
				// A parse failure is caught and printed, which leaves the list as it was and
				// load-more enabled.
				List<Gonglue> gonglues = gson.fromJson(jsonData, type);
				if (gonglues.size() == 0) {
					listView.setPullLoadEnable(false);
				}
				gonglueDate.addAll(gonglues);
				qBaseAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onRegisterBackFail(int code) {
		listView.stopRefresh();
		listView.stopLoadMore();
		if (task == null) {
			task.cancel(true);
			task = null;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh is not supported here, so any refresh that starts is ended at once.
		listView.stopRefresh();
		listView.setPullRefreshEnable(false);
	}

	@Override
	public void onLoadMore() {
		// Example: the first load-more asks for page 2. The counter advances before the request is
		// sent, whatever its outcome.
		page++;
		getJsonData(page);
	}

	@Override
	public void onClick(View v) {

	}

}
