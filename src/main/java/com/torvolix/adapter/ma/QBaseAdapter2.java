/*
 * Binds a list of Gonglue entries into list rows and handles the actions under each row. getView
 * fills a row with the author's round avatar, loaded through a Volley ImageLoader, plus trip
 * details, counters, a nested feelings list and the joined review text. It then gives every action
 * control a BottomClickListener that remembers the row position. Each click writes the shared
 * fields (strategyId, title, uid, uName and the activity views), which showShare, the send step
 * and the overlay touch handler read later. A comment must go through the comment button before
 * the send button, because that step shows the input area, wires the send button and sets the
 * overlay view. Sent reviews pass through the handler, which adds them to the local data before
 * uploading them.
 */
package com.torvolix.adapter.ma;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvolix.R;
import com.torvolix.model.ma.Gonglue;
import com.torvolix.model.ma.ImageCacheManager;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.model.ma.Review;
import com.torvolix.model.shareManager;
import com.torvolix.task.asyncTask2;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.PhoneUtils;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.ma.MyListView;
import com.torvolix.view.ma.circleImage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

public class QBaseAdapter2 extends BaseAdapter {
	private Context context;
	private List<Gonglue> gonglueDate;
	private Gonglue gonglue;
	private Activity activity;
	private RequestQueue queue;
	private ImageLoader imageLoader2;
	private ListView listView;
	/**
	 * Strategy ids praised while this adapter lives; getView checks it so recycled rows show "已赞"
	 * only for these. It is kept only in memory, so a new adapter starts empty.
	 */
	private Set<String> zanIds = new HashSet<String>();
	private Set<String> favourIds = new HashSet<String>();

	public QBaseAdapter2(Context context, List<Gonglue> gonglueDate,
			Activity activity) {
		this.context = context;
		// The list is held by reference, so the caller's later changes and the handler's added
		// reviews both show after notifyDataSetChanged.
		this.gonglueDate = gonglueDate;
		this.activity = activity;
		this.queue = MyQueue.getRequestQueueInstance(context);
		// Avatar requests in getView go through this loader, which uses the shared queue from
		// MyQueue and an ImageCacheManager cache.
		this.imageLoader2 = new ImageLoader(queue, new ImageCacheManager());

	}

	public void sendReview(String urlString) {
	};

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	public int getCount() {

		return gonglueDate.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// This field is overwritten on every bind, so it holds the last row bound, not the clicked
		// one; the click code reads gonglueDate by position for that reason.
		gonglue = gonglueDate.get(position);

		if (convertView == null) {
			// 初始化布局
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_head = (circleImage) convertView
					.findViewById(R.id.imgHead);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tvName);
			viewHolder.tv_TripName = (TextView) convertView
					.findViewById(R.id.tv_TripName);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tvDatetwo);
			viewHolder.tv_total_day = (TextView) convertView
					.findViewById(R.id.tv_total_day);
			viewHolder.tv_zan2 = (TextView) convertView
					.findViewById(R.id.tv_zan2);
			viewHolder.tv_favour2 = (TextView) convertView
					.findViewById(R.id.tv_favour2);
			viewHolder.tv_comment2 = (TextView) convertView
					.findViewById(R.id.tv_comment2);
			viewHolder.myListView = (MyListView) convertView
					.findViewById(R.id.listView2);
			viewHolder.tv_zan_bottom = (TextView) convertView
					.findViewById(R.id.tv_zan_bottom);
			viewHolder.tv_favour_bottom = (TextView) convertView
					.findViewById(R.id.tv_favour_bottom);
			viewHolder.tv_comment_bottom = (TextView) convertView
					.findViewById(R.id.tv_comment_bottom);
			viewHolder.iv_xinlang02 = (ImageView) convertView
					.findViewById(R.id.iv_xinlang02);
			viewHolder.iv_weixin02 = (ImageView) convertView
					.findViewById(R.id.iv_weixin02);
			viewHolder.iv_qq02 = (ImageView) convertView
					.findViewById(R.id.iv_qq02);
			viewHolder.tvComments = (TextView) convertView
					.findViewById(R.id.tvComments);

			// The holder is stored on the view so a recycled row skips the findViewById lookups in
			// the branch below.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//网络图片加载圆形头像
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				viewHolder.iv_head, R.drawable.touxiang, R.drawable.touxiang);
		imageLoader2.get(gonglue.getHeadUrl(), listener);
		// 加载界面数据（用户信息，攻略信息）
		String userName = gonglue.getUserName();
		viewHolder.tv_name.setText(PhoneUtils.fileterPhone(userName));// 字符串截取处理电话号码格式
		viewHolder.tv_TripName.setText(gonglue.getTitel());
		viewHolder.tvDate.setText(gonglue.getMinPubDate() + "-"
				+ gonglue.getMaxPubDate());
		viewHolder.tv_total_day.setText(gonglue.getTotalday()+"天");
		viewHolder.tv_zan2.setText(gonglue.getPraiseCount());
		viewHolder.tv_favour2.setText(gonglue.getCollectCount());
		viewHolder.tv_comment2.setText(gonglue.getReviewCount());
		// 自定义适配器,加载listview
		viewHolder.myListView.setAdapter(new ItemBaseAdapter(context, gonglue
				.getFeeling()));
		//评论总显示
		if (gonglue.getReview().size() > 0) {
			viewHolder.tvComments.setVisibility(View.VISIBLE);
			viewHolder.tvComments.setText("");
			for (int i = 0; i < gonglue.getReview().size(); i++) {
				String s = gonglue.getReview().get(i).getUserName();
				viewHolder.tvComments
						.append(PhoneUtils.fileterPhone(s) + ":");
				viewHolder.tvComments.append(PhoneUtils
						.getOneItem(gonglue.getReview().get(i).getReview()));
			}
		} else {
			viewHolder.tvComments.setVisibility(View.GONE);
		}


		// Labels are chosen again on every bind because views are recycled; an id recorded in
		// zanIds or favourIds keeps its done label after scrolling.
		viewHolder.tv_zan_bottom.setText(zanIds.contains(gonglue.getStrategyId()) ? "已赞" : "赞");
		viewHolder.tv_favour_bottom.setText(favourIds.contains(gonglue.getStrategyId()) ? "已收藏" : "收藏");
		// A fresh listener is made per bind so it carries this row's position rather than the
		// position of the row the view was first made for.
		viewHolder.tv_zan_bottom.setOnClickListener(new BottomClickListener(
				position));
		viewHolder.tv_favour_bottom.setOnClickListener(new BottomClickListener(
				position));
		viewHolder.tv_comment_bottom.setOnClickListener(new BottomClickListener(
				position));
		viewHolder.iv_xinlang02.setOnClickListener(new BottomClickListener(
				position));
		viewHolder.iv_weixin02.setOnClickListener(new BottomClickListener(
				position));
		viewHolder.iv_qq02.setOnClickListener(new BottomClickListener(position));
		return convertView;
	}

	class ViewHolder {
		private circleImage iv_head;
		private TextView tvDate;
		private TextView tv_total_day;
		private TextView tv_name;
		private TextView tv_TripName;
		private TextView tvComments;
		private TextView tv_comment;
		private TextView tv_zan2;
		private TextView tv_favour2;
		private TextView tv_comment2;
		private TextView tv_show;
		private Button btn;
		private LinearLayout linear_icon;
		private MyListView myListView;
		private ListView listViewComment;
		private TextView tvComments_Name;
		private RelativeLayout rlBottom;
		private TextView tv_zan_bottom;
		private TextView tv_favour_bottom;
		private TextView tv_comment_bottom;
		private ImageView iv_xinlang02;
		private ImageView iv_weixin02;
		private ImageView iv_qq02;

	}

	/**
	 * 底部三个点击事件处理
	 */

	 RelativeLayout comment_cantainer ;
	 EditText edtComment2 ;
	 InputMethodManager imm ;
	 View viewAll ;
	 String strategyId = "";
	 String title ;
	 private String uid ;
	 private String userid;
	 private String uName;

	class BottomClickListener implements View.OnClickListener {
		
		private int position;

		public BottomClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Row values come from gonglueDate at the captured position and user values from
			// shareManager; the activity views are looked up again on every click.
			ShareSDK.initSDK(context);
			strategyId = gonglueDate.get(position).getStrategyId();
			title = gonglueDate.get(position).getTitel();
			uid = shareManager.getInstance(context).getUserId();
			uName = shareManager.getInstance(context).getUserIdAccount();
			
			comment_cantainer = (RelativeLayout) activity.findViewById(R.id.comment_cantainer);
			edtComment2 = (EditText) activity.findViewById(R.id.etComment2);
			imm = (InputMethodManager) edtComment2
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			switch (v.getId()) {
			case R.id.tv_zan_bottom:
				
				// The label and the set change before the request is sent, whatever the server
				// later returns.
				TextView tz = (TextView) v;
				tz.setText("已赞");
				zanIds.add(strategyId);
				getSanButtomResponse("Praise", strategyId, "");
				break;
			case R.id.tv_favour_bottom:// 收藏
				 TextView tf = (TextView) v;
				 tf.setText("已收藏");
				 favourIds.add(strategyId);
				// Collecting sends the current user id; praise sends only the strategy id, and its
				// empty user id argument is ignored by getSanButtomResponse.
				getSanButtomResponse("addUcollectionApp", strategyId, uid);
				break;
			case R.id.tv_comment_bottom:// 评论
				// The input area opens only when LoginUtil returns a non-empty user id; otherwise
				// the click does nothing.
				String userId = LoginUtil.getUserId(activity);
				if (!"".equals(userId)) {
					comment_cantainer.setVisibility(View.VISIBLE);
					Button btnSendComment2 = (Button) activity.findViewById(R.id.btnSCFragment);
					// The send button gets a listener with this same position, so its click
					// attaches the review to this row.
					btnSendComment2.setOnClickListener(new BottomClickListener(position));
					// 软键盘弹出
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					edtComment2.setFocusable(true);
					edtComment2.requestFocus();
					// 全屏覆盖
					viewAll = activity.findViewById(R.id.v2);
					viewAll.setVisibility(View.VISIBLE);
					viewAll.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							imm.hideSoftInputFromWindow(edtComment2.getWindowToken(), 0);
							viewAll.setVisibility(View.GONE);
							comment_cantainer .setVisibility(View.INVISIBLE);
							return true;
						}
					});
				}
				break;
			
			//监听发送按钮
			case R.id.btnSCFragment:
				// Relies on viewAll having been set by an earlier comment click. With blank text,
				// the keyboard and overlay close but the input area stays and nothing is sent.
				imm.hideSoftInputFromWindow(edtComment2.getWindowToken(), 0);//隐藏软键盘
				viewAll.setVisibility(View.GONE);//隐藏全屏覆盖
				Review r = new Review();
				String m = edtComment2.getText().toString().trim();
				if(!"".equals(m)){
				r.setReview(m);
				r.setUserId(uid);
				r.setUserName(uName);
				Message msg = Message.obtain();
				// Example: row 3 with strategy id "42" gives what = 3, arg1 = 42 and obj = the new
				// Review.
				msg.what = position;
				msg.arg1 = Integer.parseInt(strategyId);
				msg.obj = r;
				handler.sendMessage(msg);
				comment_cantainer.setVisibility(View.INVISIBLE);
				}
				break;
			// Each share icon calls showShare in silent mode with a fixed platform name.
			case R.id.iv_xinlang02:
				showShare(true, "SinaWeibo", false);
				break;
			case R.id.iv_weixin02:
				showShare(true, "Wechat", false);
				break;
			case R.id.iv_qq02:
				showShare(true, "QQ", false);
				break;
			}

		}
	}

	/**
	 * Builds the share content from the title and strategyId fields left by the last click. Every
	 * link appends strategyId to the same page address. Silent mode with a platform shares
	 * straight to that platform, while a null platform skips setPlatform.
	 */
	private void showShare(boolean silent, String platform, boolean captureView) {
		OnekeyShare oks = new OnekeyShare();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.state, context.getString(R.string.app_name));

		// 设置标题，微信，QQ空间等使用
		oks.setAddress("12345678901");
		oks.setTitle(title);
		// 标题的超链接
		oks.setTitleUrl("http://www.travelapp.example/page/gl/strategyShow.aspx?id="
				+ strategyId);

		// text是分享文本，所有平台都需要这个字段
		oks.setText(title + "\n"
				+ "http://www.travelapp.example/page/gl/strategyShow.aspx?id="
				+ strategyId);

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://www.travelapp.example/page/gl/strategyShow.aspx?id="
				+ strategyId);

		oks.setImageUrl("http://www.travelapp.example/app/app_web1.png");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(context.getString(R.string.share));
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));

		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.travelapp.example/page/gl/strategyShow.aspx?id="
				+ strategyId);

		// venueName是分享社区名称，仅在Foursquare使用
		oks.setVenueName("丫丫旅途");

		// venueDescription是分享社区描述，仅在Foursquare使用
		oks.setVenueDescription("旅行，有我才完美");

		// 是否直接分享
		oks.setSilent(silent);
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		if (platform != null) {
			oks.setPlatform(platform);

		}

		oks.setDialogMode();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.show(context);
	}

	/**
	 * Chooses the request URL from the tool string: "Praise" or "addUcollectionApp". Any other
	 * value leaves the URL empty.
	 */
	public void getSanButtomResponse(String tools, String strategyid,
			String userId) {

		AsyncHttpClient client = new AsyncHttpClient();
		try {
			String url = "";

			if ("Praise".equals(tools)) {// 点赞功能
				url = urlBuilder.Praise(strategyid);
			} else if ("addUcollectionApp".equals(tools)) {// 收藏功能
				url = urlBuilder.addUcollection(strategyid, userId);
			}
			client.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Throwable arg1, String arg2) {

				}

				@Override
				public void onSuccess(int code, Header[] arg1, byte[] arg2) {
					String result = "";
					// The response bytes are decoded with the platform default charset and handed
					// to realOrNoDataUtil.touchData.
					result = new String(arg2);
					realOrNoDataUtil.touchData(context,result, null);

				}

			});
		} catch (Exception e) {
		}

	}
	

	/**
	 * This handler was created without a looper argument, so it runs on the looper of the thread
	 * that built the adapter. There it adds the review to its row and refreshes the list, so the
	 * comment shows at once. It then builds the addSReview2 URL from the user id, the text and the
	 * trip id, and starts asyncTask2 to upload it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int pos = msg.what;
			int tripId = msg.arg1;
			Review r = (Review) msg.obj;
			//添加评论到本地数据中
			gonglueDate.get(pos).getReview().add(r);
			notifyDataSetChanged();
			String url = urlBuilder.addSReview2(r.getUserId(), r.getReview(),tripId);
			// asyncTask类初始化
			asyncTask2 asyncTask = new asyncTask2(context, url);
			asyncTask.execute();
		}
	};
}
