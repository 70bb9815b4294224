/*
 * Shows a paged, pull-to-refresh list of videos and opens the recording screen. Each requestData
 * call builds a URL from the id cursor, tag, count and the current user id, using "0" when none is
 * stored. It starts an asyncTask whose listener appends the decoded videos and moves id to the
 * last item's getCountData(). Refresh resets the cursor, empties the list and stops the adapter's
 * playback before fetching again. onPause pauses any playing item.
 */
package com.torvolix.activity.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.adapter.VideoAdapter;
import com.torvolix.model.Video;
import com.torvolix.model.shareManager;
import com.torvolix.task.asyncTask;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.VideoRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 视频列表
 *
 */
public class VideoListActivity extends baseActivity implements View.OnClickListener,VideoRefreshListView.PullRefreshListener {

	private VideoAdapter adapter;	
	private ImageView ivBack;	
	private ImageView ivRecord;	
	private VideoRefreshListView plv;	
	
	private asyncTask task;
	
	private String id;
	private int tag;
	private int count;
	private List<Video> videos;
	private String userid;
	private int pos;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_video_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		this.ivBack=(ImageView) getView(R.id.ivVideoBack);
		this.ivRecord=(ImageView) getView(R.id.ivVideoRight);
		ivRecord.setVisibility(View.VISIBLE);
		ivRecord.setBackgroundResource(R.drawable.video_record1);
		// The cast needs ivRecord's parent in the layout to be a RelativeLayout.
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) ivRecord.getLayoutParams();
		// LayoutParams sizes are raw pixels, so the icon's physical size varies with screen
		// density.
		lp.width=50;
		lp.height=50;
		ivRecord.setLayoutParams(lp);
		((TextView)getView(R.id.tvVTitle)).setText("视频");
		this.plv=(VideoRefreshListView) getView(R.id.lvVideo);
		plv.setCanLoadMore(false);
		plv.setCanRefresh(true);
		// The adapter tracks which row is playing; onPause and onRefresh rely on that.
		this.adapter=new VideoAdapter(this,1);
		plv.setAdapter(this.adapter);
	}

	@Override
	protected void setListener() {
		this.ivBack.setOnClickListener(this);
		this.ivRecord.setOnClickListener(this);
		plv.setPullRefreshListener(this);
	}

	@Override
	protected void getIntentInfo() {
		this.id="0";
		this.tag=1;
		this.count=10;
		this.videos=new ArrayList<Video>();
	}

	@Override
	protected void getDatas() {
		requestData();
	}
	
	private void requestData() {
		// The user id is read on every request, so a login between pages affects the next page.
		userid = shareManager.getInstance(this).getUserId();
		if("".equals(userid)){
			userid="0";
		}
		String url=urlBuilder.selvideos(id+"", tag+"", count+"", userid);
		this.task=new asyncTask(this, url);
		this.task.setOnRegisterBackListener(new  asyncTask.OnRegisterBackListener() {
			
			@Override
			public void onRegisterBackFail(int code) {
				plv.onRefreshComplete(null);
				plv.onLoadMoreComplete();
				if(task!=null){
					task.cancel(true);
					task=null;
				}
				// Unlike success, failure leaves load-more as it was and shows a toast.
				toastUtil.showLong(VideoListActivity.this, "网络不给力哦");
			}
			
			@Override
			public void onRegisterBack(String result) {
				// Passing the current date to the list, where the comment screen passes null.
				plv.onRefreshComplete(new Date());
				plv.onLoadMoreComplete();
				plv.setCanLoadMore(true);	
				if(task!=null){
					task.cancel(true);
					task=null;
				}
				String json=realOrNoDataUtil.touchData(VideoListActivity.this, result, null);
				// A null from touchData switches paging off instead of parsing anything.
				if(json==null){
					plv.setCanLoadMore(false);
				}else{
					Gson gson=new Gson();
					Type type=new TypeToken<ArrayList<Video>>(){}.getType();
					List<Video> data=gson.fromJson(json, type);
					if(data.size()==0){
						plv.setCanLoadMore(false);
					}else{
						videos.addAll(data);
						adapter.changeData(videos);
						int s=videos.size();
						// For example, after two pages of 10, id is the 20th video's countData,
						// and the next onLoadMore sends it.
						id=videos.get(s-1).getCountData();
					}
				}
			}
		});
		this.task.execute();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivVideoBack:
			finish();
			break;
		case R.id.ivVideoRight:
			skip(MediaRecorderActivity.class, false);
			break;
		}
	}
	@Override
	protected void onResume() {
		// Notifying the adapter before super.onResume redraws the rows when returning to this
		// screen.
		this.adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// getPlayingPos() returns -1 when nothing is playing, so pausePlayer runs only for an
		// active row.
		this.pos=adapter.getPlayingPos();
		if(pos!=-1){
			adapter.pausePlayer();
		}
		super.onPause();
	}
	
	@Override
	public void onRefresh() {
		this.id="0";
		this.videos.clear();
		this.adapter.notifyDataSetChanged();
		// Stopping playback here keeps a player from running for a row that was just removed.
		this.adapter.stopCurrentPlaying();
		requestData();
	}

	@Override
	public void onLoadMore() {
		requestData();
	}

}
