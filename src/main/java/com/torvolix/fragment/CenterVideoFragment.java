/*
 * Paged list of one user's videos, with long-press deletion. getIntentInfo reads the user id from
 * the host CenterActivity and sets the paging state: cursor id "0", tag 1, and a page size of 5.
 * requestData builds the request URL from that state. onRegisterBack appends each returned page
 * and moves the cursor to the last video's count data. A long press records an index and shows a
 * confirm dialog. Confirming sends a delete request, and onBackSuccess removes that index from
 * videos once the server reports success. onPause pauses any playing video.
 */
package com.torvolix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.tour2.CenterActivity;
import com.torvolix.adapter.VideoAdapter;
import com.torvolix.datas;
import com.torvolix.model.Video;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.VideoRefreshListView;
import com.torvolix.view.messageDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CenterVideoFragment extends baseFragment implements 
VideoRefreshListView.PullRefreshListener,AdapterView.OnItemLongClickListener {
	private VideoRefreshListView plv;
	private String userid;
	private String id;
	private int tag;
	private int count;
	private int pos;
	private VideoAdapter adapter;
	private List<Video> videos;
	private int delIndex;
	private messageDialog dialog;
	/**
	 * 取消删除
	 */
	private Button cancel;
	/**
	 * 确定删除
	 */
	private Button sure;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_center2, container, false);
		return view;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		plv = (VideoRefreshListView) getView(R.id.lvVideo2);
		plv.setCanLoadMore(true);
		// Pull-to-refresh is switched off here, so onRefresh is reached only if something enables
		// it again; paging uses load-more only.
		plv.setCanRefresh(false);
		adapter = new VideoAdapter(activity, 0);
		plv.setAdapter(adapter);
		dialog = new messageDialog(activity, R.layout.dialog_content_2);
	}

	@Override
	protected void setListener() {
		plv.setPullRefreshListener(this);
		plv.setOnItemLongClickListener(this);
	}

	@Override
	protected void getIntentInfo() {
		userid = ((CenterActivity)activity).getUserId_2();
		id = "0";
		tag = 1;
		count = 5;
		videos = new ArrayList<>();
	}

	@Override
	protected void getDatas() {
		requestData();
	}

	private void requestData() {
		String url = urlBuilder.selVideosByUid(id + "", tag + "", count + "",
				userid);
		executeRequest(url);
	}

	@Override
	public void onRegisterBack(String result) {
		super.onRegisterBack(result);
		// Both the refresh and load-more indicators are stopped on every response, because the
		// request that finished may have started from either one.
		plv.onRefreshComplete(new Date());
		plv.onLoadMoreComplete();
		// Load-more is turned back on for each response and turned off again below only when a
		// page comes back empty.
		plv.setCanLoadMore(true);
		// touchData returns null when the response carries no usable data, and only a non-null
		// result is parsed as a JSON array of Video.
		String json = realOrNoDataUtil.touchData(activity, result, null);
		if (json != null) {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<Video>>() {
			}.getType();
			List<Video> data = gson.fromJson(json, type);
			if (data.size() == 0) {
				plv.setCanLoadMore(false);
			} else {
				videos.addAll(data);
				adapter.changeData(videos);
				int s = videos.size();
				// The cursor advances to the last loaded video. With 5 videos loaded, the next
				// request starts from the count data of the video at index 4.
				id = videos.get(s - 1).getCountData();
			}
		}
	}

	@Override
	public void onRegisterBackFail(int code) {
		plv.onRefreshComplete(new Date());
		plv.onLoadMoreComplete();
		super.onRegisterBackFail(code);
	}

	@Override
	public void onRefresh() {
		id = "0";
		// Clearing the list and resetting the cursor to "0" before the request makes a refresh
		// replace the list instead of appending to it; the playing video is stopped first.
		videos.clear();
		adapter.stopCurrentPlaying();
		requestData();
	}

	@Override
	public void onLoadMore() {
		requestData();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The list reports positions one higher than the indexes in videos, so position 3 maps to
		// videos[2].
		delIndex = position - 1;
		showDialog();
		return true;
	}

	private void showDialog() {
		dialog.show();
		((TextView) dialog.findViewById(R.id.tvContent2))
				.setText("要删除该条视频吗？");
		cancel = (Button) dialog.findViewById(R.id.btnCancel5);
		sure = (Button) dialog.findViewById(R.id.btnOk2);
		// The dialog's buttons are looked up and given listeners after show() on every opening, so
		// both buttons route to onClick below.
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk2:
			// The delete request identifies the video by both its id and its URL, taken from the
			// entry that was long-pressed.
			executeRequest2(urlBuilder.delVideoByid(
					videos.get(delIndex).getVideoid(),
					videos.get(delIndex).getUrl()));
			dialog.dismiss();
			break;
		case R.id.btnCancel5:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackSuccess(String result) {
		super.onBackSuccess(result);
		if (datas.success.equals(result)) {
			toastUtil.showLong(activity, "删除成功");
			// delIndex must still point at the confirmed item; another long press before the
			// response arrives would change which entry is removed.
			videos.remove(delIndex);
			adapter.notifyDataSetChanged();
		} else {
			toastUtil.showLong(activity, "删除失败");
		}
	}

	@Override
	public void onResume() {
		// The list is redrawn before super.onResume so rows show their current playing state on
		// return.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onPause() {
		// getPlayingPos returns -1 when nothing is playing, and the player is paused only for a
		// real position.
		pos = adapter.getPlayingPos();
		if (pos != -1) {
			adapter.pausePlayer();
		}
		super.onPause();
	}

}
