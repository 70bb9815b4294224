/*
 * Shows a paged list of strategy entries loaded from a server, with keyword search, a type filter
 * popup, pull-to-refresh and load-more. Every load goes through getJsonData, which records the
 * keyword and type and starts an asyncTask whose reply arrives in onRegisterBack. That callback
 * parses the JSON into Gonglue items, appends them to gonglueDate (the list the adapter shows),
 * records the last item's strategy id and advances page. Searches, filters and refreshes clear the
 * list before requesting, while load-more reuses the stored cursor, keyword, type and page. For a
 * logged-in user, onStart fetches the id of an unfinished strategy into StringBack, which decides
 * what the publish button opens.
 */
package com.torvolix.activity.gonglue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.activity.login.LoginNewActivity;
import com.torvolix.adapter.ma.QBaseAdapter;
import com.torvolix.image.logUtil;
import com.torvolix.model.ma.Gonglue;
import com.torvolix.model.shareManager;
import com.torvolix.task.asyncTask;
import com.torvolix.task.asyncTask2;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.ma.PopupwindowBottom;
import com.torvolix.view.ma.XListView;
import com.torvolix.view.ma.circleImage;
import com.torvolix.view.messageDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class Gonglv_mian extends baseActivity implements XListView.IXListViewListener, View.OnClickListener, asyncTask.OnRegisterBackListener{
	private RelativeLayout rl;
	private XListView listView;
	private messageDialog isHaveTripDialog;
	/**
	 * Shared with QBaseAdapter and only changed in place (clear/addAll), each time followed by
	 * notifyDataSetChanged, so the adapter keeps seeing the same instance.
	 */
	private List<Gonglue> gonglueDate = new ArrayList<Gonglue>();
	private QBaseAdapter qBaseAdapter;
	private asyncTask task;
	/**
	 * Empty means no unfinished strategy; otherwise it is passed as strategyid to
	 * PublishedActivity. It stays empty until isHaveTrip gets a reply.
	 */
	private String StringBack = "";
	// 筛选弹窗选中后按类型重新加载第一页
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			gonglueDate.clear();
			qBaseAdapter.notifyDataSetChanged();
			page = 1;
			switch (msg.what) {
			case 1:
				getJsonData("0", "", "1", "" + page);
				break;
			case 2:
				getJsonData("0", "", "2", "" + page);
				break;
			case 3:
				getJsonData("0", "", "3", "" + page);
				break;
			case 4:
				getJsonData("0", "", "4", "" + page);
				break;
			case 5:
				getJsonData("0", "", "5", "" + page);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Cursor sent as the id on load-more; first-page requests send "0" instead.
	 */
	private String lastId = "0";
	// 当前列表的关键字和类型，加载更多时沿用
	private String curStr = "", curType = "1";
	private static int LOGINRESULT = 1;
	/**
	 * Next page to request, raised only after a reply parses: a first load with page 1 succeeds,
	 * page becomes 2, and onLoadMore then asks for "2".
	 */
	private int page = 1;
	private LinearLayout xlistMain;
	// 控件
	TextView tv_comment, tv_name, tv_xie, tv_comment_bottom;
	circleImage fr;
	private EditText edt_soso;
	private ImageView iv_back, iv_soso, iv_pop_botoom;
	shareManager share = null;
	String userId = "";
	String review;
	
	 
	protected int getContentViewID() {

		return R.layout.activity_gonglv;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initTop("城市攻略");
		rl = (RelativeLayout) getView(R.id.gonglueHead);
		tv_xie = (TextView) rl.findViewById(R.id.tvRight);
		tv_xie.setVisibility(View.VISIBLE);
		tv_xie.setText("发布");
		listView = (XListView) findViewById(R.id.listView);
		listView.setAdapter(qBaseAdapter);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.gonglv_sousuo, null);
		// The search box lives in a list header, so it scrolls with the items, and edt_soso and
		// iv_soso are looked up inside this header rather than in the activity layout.
		listView.addHeaderView(view);
		edt_soso = (EditText) view.findViewById(R.id.edt_soso);
		edt_soso.setFocusableInTouchMode(true);
		iv_soso = (ImageView) view.findViewById(R.id.iv_soso);
		iv_pop_botoom=(ImageView) findViewById(R.id.iv_pop_botoom);
		xlistMain = (LinearLayout) findViewById(R.id.xlist_mian);
		setAdapter();
		// Runs after setAdapter so the adapter exists when the first reply is appended.
		setData();
	
	}
	@Override
	protected void onStart() {
		super.onStart();
		share=shareManager.getInstance(getApplicationContext());
		userId=share.getUserId();
		// Only logged-in users are checked; because this runs in onStart, StringBack is refreshed
		// whenever the screen returns, for example after logging in from the publish button.
		if(!"".equals(userId)){
			isHaveTrip(userId);
		}
	}
	@Override
		protected void onResume() {
			super.onResume();
			
		}
	@Override
	protected void setListener() {
		super.setListener();
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		tv_xie.setOnClickListener(this);
		iv_pop_botoom.setOnClickListener(this);
		iv_soso.setOnClickListener(this);
		xlistMain = (LinearLayout) findViewById(R.id.xlist_mian);
		edt_soso.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the search action or Enter. Empty text is consumed without a request.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String soso = edt_soso.getText().toString();
					if (soso.equals("")) {
						return true;
					}
					gonglueDate.clear();
					qBaseAdapter.notifyDataSetChanged();
					page = 1;
					// Keyword search always asks for type "1", page "1", whatever filter was
					// active.
					getJsonData("0", soso, "1", "1");

				}
				// Returning false after a search leaves the event to the default editor handling.
				return false;
			}
		});

	}
	/**
	 * 设置adpter
	 * 
	 */
	private void setAdapter() {
		qBaseAdapter = new QBaseAdapter(getApplicationContext(), gonglueDate, this);
		listView.setAdapter(qBaseAdapter);
		xlistMain = (LinearLayout) findViewById(R.id.xlist_mian);
		qBaseAdapter.setListView(listView);

	}

	private void setData() {
		page = 1;
		getJsonData("0", "", "1","" + page);
	}

	/**
	 * Reloads the first page with no keyword and type "1", dropping any active search or filter.
	 */
	public void onRefresh() {
		page = 1;
		gonglueDate.clear();
		qBaseAdapter.notifyDataSetChanged();
		getJsonData("0", "", "1","" + page);
	}


	/**
	 * curStr and curType hold the last request's keyword and type, so paging continues within the
	 * same search or filter from lastId.
	 */
	public void onLoadMore() {
		getJsonData("" + lastId, curStr, curType, "" + page);
	}
	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 44) {
				review = data.getStringExtra("review");
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//筛选
		case R.id.iv_pop_botoom:
			  // The popup receives mHandler, whose messages reload the list by type.
			  new PopupwindowBottom(this,listView,mHandler);
			break;
		// 返回
		case R.id.iv_back:
			finish();
		
			break;
		// 搜索
		case R.id.iv_soso:
			// The list is cleared before the text is checked, so an empty search leaves an empty
			// list and sends nothing.
			gonglueDate.clear();
			qBaseAdapter.notifyDataSetChanged();
		    String 	soso = edt_soso.getText().toString().trim();
			if (!soso.equals("")) {
				getJsonData("0",soso, "1", "1");
			}
			break;
		// 跳到发布的页面
		case R.id.tvRight:
			// A missing user id opens login; onStart reloads userId when this screen comes back.
			if(userId.equals("")){
				Intent intent2=new Intent(this,LoginNewActivity.class);
				startActivity(intent2);
				
			}else{
				// 判断是否有未结束的行程
			    if(TextUtils.isEmpty(StringBack)){//为空 就跳到已发表页面
			    	// "test" 1 is used when there is no unfinished strategy; the dialog path sends
			    	// 0 together with strategyid.
			    	Intent intent = new Intent(this, PublishedActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("test", 1);
					startActivity(intent);
				}else{
				// 弹出进行中的行程
			    	showIsHaveTripDialog();
				}
			}
		}
	}

	//判断是否有未结束的攻略
	 private void isHaveTrip(String userid) {
			// The reply is reduced by realOrNoDataUtil.touchData into StringBack; a failure is
			// ignored and keeps the previous value.
			String url = urlBuilder.isHaveNoStategy(userid);
			asyncTask2 task = new asyncTask2(this, url);
			task.setOnRespListener(new asyncTask2.OnRespListener() {
				@Override
				public void onBackSuccess(String result) {
					StringBack = realOrNoDataUtil.touchData(Gonglv_mian.this, result, null);
				}
				@Override
				public void onBackFail(int code) {
				}
			});
			task.execute();
		}
	 // 弹出进行中的行程
		private void showIsHaveTripDialog() {
			// The dialog is built once and reused; the button listeners are set again on every
			// show, replacing the earlier ones.
			if (isHaveTripDialog == null) {
				isHaveTripDialog = new messageDialog(this, R.layout.dialog_trip_end);
			}
			isHaveTripDialog.show();
			isHaveTripDialog.setCanceledOnTouchOutside(true); 
			//继续编辑
			Button btnCancel = (Button) isHaveTripDialog.findViewById(R.id.btn_endCancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Gonglv_mian.this, PublishedActivity.class);
					intent.putExtra("test", 0);
					intent.putExtra("strategyid", StringBack);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					isHaveTripDialog.dismiss();
				}
			});
			// 结束
			Button btnYes = (Button) isHaveTripDialog.findViewById(R.id.btn_endYes);
			btnYes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					uploadMood(StringBack);
					isHaveTripDialog.dismiss();
				}
			});
		}

	 
		// 一键结束
		private void uploadMood(final String strategyid) {

			// On success, a touchData result of "0" reopens PublishedActivity with test 0 and the
			// current StringBack, while any other result opens it with test 1; a failure only
			// shows a toast.
			String url = urlBuilder.upMood(strategyid);
			FinalHttp fh = new FinalHttp();
			fh.get(url, new AjaxCallBack<Object>() {

				@Override
				public void onLoading(long count, long current) {

				}

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					toastUtil.showLong(getApplicationContext(), "正在结束攻略...");
					String responseSuccess = realOrNoDataUtil.touchData(Gonglv_mian.this, t.toString(), null);
					Intent intent = new Intent(Gonglv_mian.this, PublishedActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (!"0".equals(responseSuccess)) {
						intent.putExtra("test", 1);
					} else {
						intent.putExtra("test", 0);
						intent.putExtra("strategyid", StringBack);
					}
					startActivity(intent);
					isHaveTripDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					toastUtil.showLong(getApplicationContext(), "结束攻略失败，请查看你的网络连接");

				}
			});
		}
	
	
	/** 获取攻略列表 */
	public void getJsonData(String id,String keyword, String type, String page) {
		// Stored before the request is sent, so load-more follows the newest request even before
		// its reply arrives.
		curStr = keyword;
		curType = type;
		String url = urlBuilder.selStrategyList(id,keyword,type, page);
		task = new asyncTask(this, url);
		task.setOnRegisterBackListener(this);
		task.execute();
	}

	@Override
	public void onRegisterBack(String json) {
		// Both indicators are stopped whichever gesture started the load; pull-load is re-enabled
		// here and turned off below when the data ends.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setPullLoadEnable(true);
		if (task == null) {
			task.cancel(true);
			task = null;
			logUtil.i("gonglue", json);
		}
		String str = realOrNoDataUtil.touchData(this, json, null);
		// A null result from touchData is taken as no more data and disables load-more.
		if (str == null) {
			listView.setPullLoadEnable(false);
		} else {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<Gonglue>>() {
			}.getType();
			try {
				List<Gonglue> list = gson.fromJson(str, type);
				// An empty page disables load-more; if the whole list is still empty, fetching its
				// last item throws into the catch, so page does not advance.
				if(list.size()==0){
					listView.setPullLoadEnable(false);
				}
				gonglueDate.addAll(list);
				int i = gonglueDate.size();
				lastId = gonglueDate.get(i - 1).getStrategyId();
				qBaseAdapter.notifyDataSetChanged();
				page++;
			}catch (Exception e) {
					e.printStackTrace();
			}
		}
	}
	@Override
	public void onRegisterBackFail(int code) {
		// A failure leaves the list, lastId and page unchanged, so the next load-more requests the
		// same page again.
		listView.stopRefresh();
		listView.stopLoadMore();
		if (task == null) {
			task.cancel(true);
			task = null;
		}

	}
}
