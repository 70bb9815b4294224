/*
 * Binds a list of Gonglue trip entries into feed rows and handles each row's buttons. getView
 * reuses rows through the ViewHolder tag, fills in author, title, date range, day count and
 * counters, writes every review as "name:" plus its text into one TextView, and nests an
 * ItemBaseAdapter over the entry's Feeling list. All buttons share BottomClickListener, which
 * copies the tapped entry's strategy id and title into adapter fields before switching on the view
 * id, so showShare and the praise and collect requests read those fields afterwards. Commenting
 * takes two clicks: the comment button opens the activity's input panel and points its send button
 * at a listener for the same position; send posts a Message that handler turns into a local append
 * plus an upload task.
 */
package com.torvolix.adapter.ma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.torvolix.activity.tour2.CenterActivity;
import com.torvolix.datas;
import com.torvolix.model.ma.Gonglue;
import com.torvolix.model.ma.ImageCacheManager;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.model.ma.Review;
import com.torvolix.model.shareManager;
import com.torvolix.task.asyncTask2;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.PhoneUtils;
import com.torvolix.util.imageManager;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.ma.MyListView;
import com.torvolix.view.ma.circleImage;

import java.util.List;

import org.apache.http.Header;

public class QBaseAdapter extends BaseAdapter {
	private List<Gonglue> gonglueDate;
	private Context context;
	private Gonglue gonglue;
	private RequestQueue queue;
	private ImageLoader imageLoader2;
	private ListView listView;
	private boolean flag;
	private String userid;
	private String uName;
	
	private Activity activity;
	
	/**
	 * activity is used for the comment panel lookups, starting CenterActivity and LoginUtil;
	 * context serves inflation, sharing and the requests.
	 */
	public QBaseAdapter(Context context, List<Gonglue> gonglueDate,Activity activity) {
		this.context = context;
		this.gonglueDate = gonglueDate;
		this.activity=activity;
		queue = MyQueue.getRequestQueueInstance(context);
		imageLoader2 = new ImageLoader(queue, new ImageCacheManager());

	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public List<Gonglue> getList() {
		return gonglueDate;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Overwritten per call; click handling reads gonglueDate.get(position) instead, so it
		// always sees the tapped row's entry.
		gonglue = gonglueDate.get(position);
		// A row is inflated and its views cached in the tag only when convertView is null;
		// otherwise the cached holder is reused, so every view below has to be set on each call or
		// a recycled row keeps the previous entry's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_head = (circleImage) convertView.findViewById(R.id.imgHead);

			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tvName);					//name
			viewHolder.tv_TripName = (TextView) convertView.findViewById(R.id.tv_TripName);			//title
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDatetwo);
			viewHolder.tv_total_day = (TextView) convertView.findViewById(R.id.tv_total_day);		//days
			viewHolder.tv_zan2 = (TextView) convertView.findViewById(R.id.tv_zan2);					//praise
			viewHolder.tv_favour2 = (TextView) convertView.findViewById(R.id.tv_favour2);			//collection
			viewHolder.tv_comment2 = (TextView) convertView.findViewById(R.id.tv_comment2);			//comments
			
			viewHolder.myListView = (MyListView) convertView.findViewById(R.id.listView2);
            //praise, collection, comment
			viewHolder.tv_zan_bottom = (TextView) convertView.findViewById(R.id.tv_zan_bottom);
			viewHolder.tv_favour_bottom = (TextView) convertView.findViewById(R.id.tv_favour_bottom);
			viewHolder.tv_comment_bottom = (TextView) convertView.findViewById(R.id.tv_comment_bottom);
			//share
			viewHolder.iv_xinlang02 = (ImageView) convertView.findViewById(R.id.iv_xinlang02);
			viewHolder.iv_weixin02 = (ImageView) convertView.findViewById(R.id.iv_weixin02);
            viewHolder.iv_qq02 = (ImageView) convertView.findViewById(R.id.iv_qq02);
            viewHolder.tvComments = (TextView) convertView.findViewById(R.id.tvComments);
    
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (gonglue.getReview().size() > 0) {
			viewHolder.tvComments.setVisibility(View.VISIBLE);
			// Cleared first because the loop only appends, and a recycled row would otherwise keep
			// the earlier entry's reviews.
			viewHolder.tvComments.setText("");
			// Each review adds its name, passed through PhoneUtils.fileterPhone like the author
			// name, a colon, and then the HTML-rendered text from getOneItem, which ends in a line
			// break; two reviews give two lines.
			for (int i = 0; i < gonglue.getReview().size(); i++) {
				String s = gonglue.getReview().get(i).getUserName();
				viewHolder.tvComments.append(PhoneUtils.fileterPhone(s) + ":");
				viewHolder.tvComments.append(getOneItem(gonglue.getReview().get(i).getReview()));
			}
		} else {
			viewHolder.tvComments.setVisibility(View.GONE);
		}
		imageManager.loadImage(gonglue.getHeadUrl(), viewHolder.iv_head);
		// A new BottomClickListener is created per view on every bind, so a recycled row's buttons
		// always carry the position it currently shows.
		viewHolder.iv_head.setOnClickListener(new BottomClickListener(position));//头像跳转
		
		String userName = gonglue.getUserName();
		viewHolder.tv_name.setText(PhoneUtils.fileterPhone(userName));
		viewHolder.tv_TripName.setText(gonglue.getTitel());
		viewHolder.tvDate.setText(gonglue.getMinPubDate() + "--" + gonglue.getMaxPubDate());
		viewHolder.tv_total_day.setText("" + gonglue.getTotalday() + "天");
		viewHolder.tv_zan2.setText(gonglue.getPraiseCount());
		viewHolder.tv_favour2.setText(gonglue.getCollectCount());
		viewHolder.tv_comment2.setText(gonglue.getReviewCount());
		// A new ItemBaseAdapter is built on every bind over this entry's Feeling list.
		viewHolder.myListView.setAdapter(new ItemBaseAdapter(context, gonglue.getFeeling()));
		// Both labels are reset each bind because a click replaces their text, and a recycled row
		// would otherwise show that replaced label for another entry.
		viewHolder.tv_zan_bottom.setText("赞");
		viewHolder.tv_favour_bottom.setText("收藏");				
		viewHolder.tv_zan_bottom.setOnClickListener(new BottomClickListener(position));
		viewHolder.tv_favour_bottom.setOnClickListener(new BottomClickListener(position));
		viewHolder.tv_comment_bottom.setOnClickListener(new BottomClickListener(position));
		viewHolder.iv_xinlang02.setOnClickListener(new BottomClickListener(position));
		viewHolder.iv_weixin02.setOnClickListener(new BottomClickListener(position));
		viewHolder.iv_qq02.setOnClickListener(new BottomClickListener(position));

		return convertView;
	}

	class ViewHolder {

		private circleImage iv_head;
		private ImageView iv_qq02,iv_weixin02,iv_xinlang02;
		private TextView tv_name, tv_TripName, tv_zan2, tv_favour2, tv_total_day, tv_comment2, tv_show,tv_zan_bottom,tv_favour_bottom,tv_comment_bottom;
		private TextView tvComments, tvComments_Name, tv_comment, tvDate;
		private LinearLayout linear_icon;
		private MyListView myListView;
		private ListView listViewComment;
		private Button btn;

	}

	// 显示app分享 java开源控件
	String strategyId = "";
	/**
	 * strategyId and title are shared across rows and rewritten by every click; showShare builds
	 * its links from them, so they must be set before it runs, and strategyId must be numeric for
	 * the send branch.
	 */
	String title;

	/**
	 * Builds a OnekeyShare whose title, text, URL and site URL all end in the current strategyId,
	 * applies silent and, if given, a single platform, then shows it in dialog mode with SSO
	 * disabled for authorization.
	 */
	private void showShare(boolean silent, String platform, boolean captureView) {
		final OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.state, context.getString(R.string.app_name));
		// address是接收人地址
		oks.setAddress("12345678901");
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.tripshare.example/page/gl/strategyShow.aspx?id=" + strategyId );
		// text是分享文本
		oks.setText(title + "\n" + "http://www.tripshare.example/page/gl/strategyShow.aspx?id=" + strategyId );
		// url是分享内容的链接
		oks.setUrl("http://www.tripshare.example/page/gl/strategyShow.aspx?id=" + strategyId);
		oks.setImageUrl("http://www.tripshare.example/app/app_web1.png");
		// comment是我对这条分享的评论
		oks.setComment(context.getString(R.string.share));
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.tripshare.example/page/gl/strategyShow.aspx?id=" + strategyId );
		oks.setVenueName("出行伙伴");
		oks.setVenueDescription("旅行，有我才完美");
		oks.setSilent(silent);
		// All three callers pass a platform name.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setDialogMode();
		// 授权时不使用SSO
		oks.disableSSOWhenAuthorize();

		oks.show(context);
	}

	/**
	 * Wraps the text in an HTML body in grey with a trailing <br> and converts it to a Spanned, so
	 * each appended review ends its own line.
	 */
	private Spanned getOneItem(String content) {
		String result1 = "<html>";
		String result2 = "<head></head>";
		String result3 = "<body>" + "<font color=\"#444444\">" + content + "</font><br>" + "</body>";
		String result4 = "</html>";
		Spanned fromHtml = Html.fromHtml(result1 + result2 + result3 + result4);
		return fromHtml;
	}

	/**
	 * Returns the id with a full-width colon appended and attaches no span.
	 */
	private SpannableString getClickableSpan(String Id) {
		SpannableString spanableInfo = new SpannableString(Id + "：");
		return spanableInfo;
	}
    //-------------------------保存收藏的返回
	
	/**
	 * 异步赞和收藏请求
	 */
	public void getSanButtomResponse(final String tools, String strategyid, String userId) {
		// Only "Praise" and "addUcollectionApp" select a URL: praise uses just the strategy id,
		// collect also sends the user id; any other value leaves url empty.
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			String url = "";
			if ("Praise".equals(tools)) {
				url = urlBuilder.Praise(strategyid);
			} else if ("addUcollectionApp".equals(tools)) {
				url = urlBuilder.addUcollection(strategyid,userId);
			}

			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Decodes with the platform default charset and hands the body to
					// realOrNoDataUtil.touchData; failures produce no feedback.
					String s = new String(responseBody);
					realOrNoDataUtil.touchData(context, s, null);
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
				}
			});

		} catch (Exception e) {
		}

	}

   //发送后的handler处理
	private Handler handler=new Handler(){
		// Created without an explicit Looper, so it runs on the looper of the thread that builds
		// the adapter.
		@Override
		public void handleMessage(Message msg){
			// what carries the row position, arg1 the numeric strategy id and obj the Review, as
			// packed in the send branch.
			int pos= msg.what;
			int tripId=msg.arg1;
			Review r=(Review) msg.obj;
			// The review is added locally and the list refreshed before the upload starts, so it
			// appears without waiting for the server.
			gonglueDate.get(pos).getReview().add(r);			
			notifyDataSetChanged();
			String url=urlBuilder.addSReview2(r.getUserId(), r.getReview(), tripId);
			new asyncTask2(context, url).execute();
		}
	};
	/**
	 * Shared field reassigned in each getView rather than a local holder.
	 */
	ViewHolder viewHolder = null;
	private int i = 0;

	/**
	 * Refreshed from shareManager at the start of every click.
	 */
	private String uid;

	/**
	 * Panel views are looked up from the activity on each click; viewAll is set only in the
	 * comment branch, so the send branch depends on that branch having run first.
	 */
	RelativeLayout comment_cantainer;
	InputMethodManager imm;
	EditText edtComment2;
	View viewAll;

	class BottomClickListener implements View.OnClickListener {
		private int position;

		public BottomClickListener(int position) {
			this.position = position;

		}

		@Override
		public void onClick(View v) {
			// Every click reinitialises ShareSDK and copies the entry's id and title into the
			// shared fields before dispatching.
			ShareSDK.initSDK(context);
			strategyId = gonglueDate.get(position).getStrategyId();
			title = gonglueDate.get(position).getTitel();
			uid = shareManager.getInstance(context).getUserId();
			uName = shareManager.getInstance(context).getUserIdAccount();
			// 评论框
			comment_cantainer = (RelativeLayout) activity.findViewById(R.id.comment_cantainer_gl);
			edtComment2 = (EditText) activity.findViewById(R.id.etGl);
			imm = (InputMethodManager) edtComment2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (v.getId()) {

			// Only reachable after the comment branch attached a listener to btnGlSend.
			case R.id.btnGlSend:
				String ll=uid+"////"+uName;
				imm.hideSoftInputFromWindow(edtComment2.getWindowToken(), 0);
				viewAll.setVisibility(View.GONE);
				Review r=new Review();
				String m = edtComment2.getText().toString().trim();
				// Input that is empty after trimming only hides the keyboard and overlay; the
				// panel stays visible and nothing is sent.
				if (!("").equals(m)) {
					r.setReview(m);
					r.setUserId(uid);
					r.setUserName(uName);
					Message msg= Message.obtain();
					msg.what=position;
					// Integer.parseInt throws NumberFormatException if the strategy id is not a
					// decimal integer.
					msg.arg1=Integer.parseInt(strategyId);
					msg.obj=r;
					handler.sendMessage(msg);
					edtComment2.setText("");
					comment_cantainer.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.imgHead:
				Intent intent = new Intent(context, CenterActivity.class);
				// The target screen's user id, nickname and head image path are passed through
				// static fields of datas set before the start.
				datas.userId = gonglueDate.get(position).getUserId();
				datas.nickName = gonglueDate.get(position).getUserName();
				String s=gonglueDate.get(position).getHeadUrl();
				// Keeps the last path segment: "a/b/c.png" gives photoUrl "/img/im/head/c.png".
				String ss=s.substring(s.lastIndexOf("/")+1);
				datas.photoUrl="/img/im/head/"+ss;
				activity.startActivity(intent);
				break;

			case R.id.tv_comment_bottom:// 评论
				String userInfo=uid+"////"+uName;
				String u1 = LoginUtil.getUserId(activity);
				// The panel opens only when LoginUtil.getUserId returns a non-empty id.
				if (!"".equals(u1)) {

					comment_cantainer.setVisibility(View.VISIBLE);
					Button btnSendComment2 = (Button) activity.findViewById(R.id.btnGlSend);
					// Each comment tap replaces the send button's listener with one for this row,
					// so the next send goes to this entry.
					btnSendComment2.setOnClickListener(new BottomClickListener(position));
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					edtComment2.setFocusable(true);
					edtComment2.requestFocus();
					viewAll = activity.findViewById(R.id.v2);
					viewAll.setVisibility(View.VISIBLE);
					// Touching the overlay hides the keyboard, overlay and panel and consumes the
					// touch.
					viewAll.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// 实现点击View 让软键盘不能弹出
							imm.hideSoftInputFromWindow(edtComment2.getWindowToken(), 0);
							viewAll.setVisibility(View.GONE);
							comment_cantainer.setVisibility(View.INVISIBLE);
							return true;
						}
					});
				}
				break;
			case R.id.tv_zan_bottom:// 赞
				// The label changes right away and is not touched again, whatever the request's
				// outcome.
				TextView tv_zan = (TextView) v;
				tv_zan.setText("已赞");
				// Praise passes an empty user id because urlBuilder.Praise takes only the strategy
				// id.
				getSanButtomResponse("Praise", strategyId,"");
				break;
			case R.id.tv_favour_bottom:// 收藏
				TextView tv_favour = (TextView) v;
				tv_favour.setText("已收藏");
				getSanButtomResponse("addUcollectionApp", strategyId, uid);
				break;
			case R.id.iv_xinlang02:
				// All three share buttons open the share silently for one fixed platform;
				// captureView is passed but showShare does not read it.
				showShare(true, "SinaWeibo", false);
				break;
			case R.id.iv_weixin02:
				showShare(true, "Wechat", false);
				break;
			case R.id.iv_qq02:
				showShare(true, "QQ", false);
				break;
			default:
				break;
			}

		}
	}

}
