/*
 * Shows the comment list for one video and lets a logged-in user post a comment. Only one
 * asyncTask2 runs at a time, held in task. requestType records whether the pending response is a
 * page of comments (0) or the result of a post (1), and onBackSuccess branches on it. Pages are
 * keyed by id, which starts at "0" and after each page becomes the last comment's getCountData().
 * A successful post clears the input and runs onRefresh, so the list reloads from the first page.
 */
package com.torvolix.activity.video;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.adapter.CommentAdapter;
import com.torvolix.datas;
import com.torvolix.model.VideoReview;
import com.torvolix.task.asyncTask2;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.pullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频评论
 *
 */
public class VideoCommentActivity extends baseActivity implements View.OnClickListener,asyncTask2.OnRespListener,
															pullRefreshListView.PullRefreshListener {

	private ImageView ivBack;
	private pullRefreshListView plv;
	private EditText etComment;
	private TextView btnSend;
	
	private CommentAdapter adapter;
	/**
	 * Every callback cancels this and sets it to null; requestData starts nothing while it is
	 * non-null.
	 */
	private asyncTask2 task;
	
	private String videoId;
	
	private List<VideoReview> comments;
	/**
	 * Paging cursor sent with each page request: "0" asks for the first page.
	 */
	private String id;
	private String tag;
	private String count;
	/**
	 * Set only when a request actually starts, so it always matches the task in flight.
	 */
	private int requestType;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_video_comment;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		this.ivBack=(ImageView) getView(R.id.ivVideoBack);
		((TextView)getView(R.id.tvVTitle)).setText("评论");
		this.plv=(pullRefreshListView) getView(R.id.plvComment);
		// Load-more stays off until the first page arrives; onBackSuccess turns it on.
		plv.setCanLoadMore(false);
		plv.setCanRefresh(true);
		this.adapter=new CommentAdapter(this);
		plv.setAdapter(this.adapter);
		this.etComment=(EditText) getView(R.id.etVideoComment);
		this.btnSend=(TextView) getView(R.id.tvComSend);
		
	}

	@Override
	protected void setListener() {
		this.ivBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		this.plv.setPullRefreshListener(this);
	}

	@Override
	protected void getIntentInfo() {
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);    //隐藏键盘
		Bundle b=this.getIntent().getExtras();
		// The launching Intent must carry a "videoId" extra.
		videoId=b.getString("videoId");
		this.id="0";
		this.tag="1";
		this.count="20";
		// Holds every loaded page in order; the adapter is given this same list.
		this.comments=new ArrayList<VideoReview>();
	}

	@Override
	protected void getDatas() {
		String url=urlBuilder.selReviewVideoByVid(videoId, id, tag, count);
		// Ignored if another request is still pending, because requestData checks task first.
		requestData(0, url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvComSend:
			sendComment();
			break;
		case R.id.ivVideoBack:
			finish();
			break;
		}
	}

	private void sendComment() {
		// Empty or whitespace-only text, or an empty user id, makes this return without a message.
		String content=etComment.getText().toString().trim();
		if(!"".equals(content)){
			String userid=LoginUtil.getUserId(this);
			if(!"".equals(userid)){
				String url=urlBuilder.addVideoreviewNum(videoId, userid, content);
				// Cancelling a pending page load here keeps requestData's null check from dropping
				// the post.
				if(task!=null){	// 评论成功后会重新加载列表
					task.cancel(true);
					task=null;
				}
				requestData(1, url);
			}
		}	
	}
	
	private void requestData(int type, String url) {
		if(task==null){
			requestType=type;
			task=new asyncTask2(this, url);
			task.setOnRespListener(this);
			task.execute();
		}
	}

	@Override
	public void onBackSuccess(String result) {
		if(task!=null){
			task.cancel(true);
			task=null;
		}
		switch (requestType) {
		case 0:
			this.plv.onRefreshComplete(null);
			this.plv.onLoadMoreComplete();
			plv.setCanLoadMore(true);	
			String json=realOrNoDataUtil.touchData(this, result, null);
			if(json!=null){
				Gson gson=new Gson();
				Type type=new TypeToken<ArrayList<VideoReview>>(){}.getType();
				List<VideoReview> data=gson.fromJson(json, type);
				// An empty page means the end of the list, so load-more is switched off.
				if(data.size()==0){
					plv.setCanLoadMore(false);
				}else{
					comments.addAll(data);
					adapter.changeData(comments);
					int s=comments.size();
					// For example, with 40 comments loaded, id becomes the 40th comment's
					// countData, and the next onLoadMore sends that value.
					id=comments.get(s-1).getCountData();
				}
			}
			break;
		case 1:
			// The whole response is compared to datas.success; any other body counts as a failed
			// post.
			if(datas.success.equals(result)){
				etComment.setText("");	
				onRefresh();
			}else{
				toastUtil.showLong(this, "评论失败");
			}
			break;
		}
		
	}

	@Override
	public void onBackFail(int code) {
		// A failed request only ends the spinners and frees task; no message is shown.
		this.plv.onRefreshComplete(null);
		this.plv.onLoadMoreComplete();
		if(task!=null){
			task.cancel(true);
			task=null;
		}
	}

	@Override
	public void onRefresh() {
		// Clearing the list and notifying the adapter before the fetch empties the screen while
		// the first page loads.
		this.id="0";
		this.comments.clear();
		this.adapter.notifyDataSetChanged();
		getDatas();
	}

	@Override
	public void onLoadMore() {
		getDatas();
	}
	
}
