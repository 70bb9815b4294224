/*
 * Shows a paged list of tours, filtered by travel mode (group or free) and by scenery category,
 * and opens a tour's detail screen when a row is tapped. Each filter change or refresh resets page
 * to 1 and sets isClear. getDatas then builds the search URL from travelType, sceneryType, page
 * and item and starts an asyncTask. onRegisterBack parses the JSON into tour objects that either
 * replace or extend both tours and the adapter's data. Load-more leaves isClear false so results
 * append, and page advances after each response that reaches onRegisterBack.
 */
package com.torvolix.activity.tour;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.adapter.tourTypeAdapter;
import com.torvolix.datas;
import com.torvolix.model.shareManager;
import com.torvolix.model.tour;
import com.torvolix.task.asyncTask;
import com.torvolix.util.menuManager;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.pullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/*
 * 功能：旅游类型
 */
public class tourTypeActivity extends baseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, asyncTask.OnRegisterBackListener,pullRefreshListView.PullRefreshListener {
	private ImageView back;
	private shareManager share;
	private menuManager mm;
	private RadioGroup rgTourType;
	private RadioButton rbGroup,rbFree;
	private pullRefreshListView lvTour;
	private RadioGroup rgTuType;
	private RadioButton culture,scenery,nearby,fun;
	/**
	 * 1 selects group tours and 2 selects free travel; it is sent to the URL builder as a string.
	 */
	private int travelType=1;
	/**
	 * Holds the rows in the same order as the adapter, so onItemClick can map a row position to a
	 * tour.
	 */
	private List<tour> tours=new ArrayList<tour>();
	private tourTypeAdapter adapter;
	/**
	 * True when the next response should replace the list rather than append to it; it also lets
	 * getDatas cancel a request still in flight.
	 */
	private boolean isClear=true;
	private asyncTask asyncTask;
	private Bundle bd=null;
	private int flag=0;
	private String sceneryType="文化";
	/**
	 * Next page to request; reset to 1 on any filter change or refresh and advanced in
	 * onRegisterBack.
	 */
	private int page=1;
	/**
	 * Page size, passed to the URL builder as a string.
	 */
	private String item="20";
	private View buttom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}
	@Override
	protected int getContentViewID() {
		
		return R.layout.activity_tour_type;
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		share=shareManager.getInstance(this);
		mm = new menuManager(this, R.id.bs1);
		back=(ImageView) getView(R.id.ivTBack);//返回
		rgTourType=(RadioGroup) getView(R.id.rgTourType);
		rbGroup=(RadioButton) getView(R.id.rbGroup);
		rbFree=(RadioButton) getView(R.id.rbFree);
		lvTour=(pullRefreshListView) getView(R.id.lvTour);
		// Pull-to-refresh is off; scrolling to the end triggers onLoadMore.
		lvTour.setCanRefresh(false);
		lvTour.setCanLoadMore(true);
		adapter=new tourTypeAdapter(this);//旅游adapter
		lvTour.setAdapter(adapter);
		
		initButtomView();//初始化旅游底层view
	}
	/**
	 * 初始化旅游底层view
	 */
	private void initButtomView() {
		buttom=getView(R.id.cellButtom);
		rgTuType=(RadioGroup) getViewFromView(buttom, R.id.rgTuType);//旅游类型
		culture=(RadioButton) getViewFromView(buttom,R.id.rbCulture);//文化
		scenery=(RadioButton) getViewFromView(buttom, R.id.rbScenery);//景点
		nearby=(RadioButton) getViewFromView(buttom, R.id.rbNearby);//周边
		fun=(RadioButton) getViewFromView(buttom,R.id.rbFun);//吃喝
	}
	@Override
	protected void setListener() {
		super.setListener();
		back.setOnClickListener(this);
		lvTour.setOnItemClickListener(this);
		// Both radio groups share onCheckedChanged, which tells them apart by group id.
		rgTourType.setOnCheckedChangeListener(this);
		rgTuType.setOnCheckedChangeListener(this);
		lvTour.setPullRefreshListener(this);
	}
	@Override
	protected void getIntentInfo() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTBack://返回
			this.finish();
			break;
		
		default:
			break;
		}
	}
	/**
	 * 获取数据   
	 */
	@Override
	protected void getDatas() {
		String Id="";
		String url=urlBuilder.getTourSearch(datas.cityId,datas.tourType,Id, travelType+"", sceneryType, page+"",item);
		// Only one request runs at a time. A fresh list request (isClear) cancels the one still
		// running; a load-more made while asyncTask is set is dropped. Both callbacks clear the
		// field.
		if(asyncTask!=null && isClear){
			asyncTask.cancel(true);
			asyncTask=null;
		}
		if(asyncTask==null){
			asyncTask=new asyncTask(this,url);
			asyncTask.setOnRegisterBackListener(this);
			asyncTask.execute();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are offset by one from tours: position 1 maps to tours.get(0).
		tour t=tours.get(position-1);
		Intent intent=new Intent(this, tourDetailActivity.class);
		intent.putExtra("tourId", t.getId());
		intent.putExtra("tourName", t.getName());
		intent.putExtra("shareState", "0");
		startActivity(intent);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any filter change restarts from page 1 and replaces the list, and isClear makes getDatas
		// cancel a request still running for the old filter. For example, checking rbFree sets
		// travelType to 2 and reloads page 1.
		isClear=true;
		page=1;
		switch (group.getId()) {
		case R.id.rgTourType://旅行类型
			switch (checkedId) {
			case R.id.rbGroup://跟团游
				travelType=1;
				break;
			case R.id.rbFree://自由行
				travelType=2;
				break;
			default:
				break;
			}
			getDatas();
			break;
		case R.id.rgTuType://旅游
			switch (checkedId) {
			case R.id.rbCulture://文化
				sceneryType="文化";
				break;
			case R.id.rbScenery://景点
				sceneryType="景点";
				break;
			case R.id.rbNearby://周边
				sceneryType="周边";
				break;
			case R.id.rbFun://吃喝
				sceneryType="吃喝";
				break;
			default:
				break;
			}
			getDatas();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the menu if it is open and consumes the key; otherwise the normal back
		// handling runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mm.isOpen()) {
			mm.quitMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onRegisterBack(String result) {
		// Both loading indicators are reset, whichever kind of request finished.
		lvTour.onRefreshComplete(null);
		lvTour.onLoadMoreComplete();
		// Clearing the field lets the next getDatas start a new request.
		if(asyncTask!=null){
			asyncTask.cancel(true);
			asyncTask=null;
		}
		// Advances before parsing, so a later load-more asks for the following page.
		page++;
		// The raw response goes through touchData under the name tourType.txt; a null return is
		// treated as no data.
		result=realOrNoDataUtil.touchData(this, result, "tourType.txt");
		if(result!=null){
	          Gson gson=new Gson();
	          Type type=new TypeToken<ArrayList<tour>>(){}.getType();
	          List<tour> tourss=gson.fromJson(result, type);
	          // On a fresh query the adapter is emptied and tours takes the parsed list. On
	          // load-more the parsed tours are appended to both, so tours and the adapter keep the
	          // same order.
	          if(isClear){
	        	  adapter.clear();
	        	  tours=tourss;
	          }else{
	        	  tours.addAll(tourss);
	          }
	          adapter.getData().addAll(tourss);
	          adapter.notifyDataSetChanged();
		}else if(isClear){
			// 换了条件却没有结果：清空列表
			adapter.clear();
			tours.clear();
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onRegisterBackFail(int errCode) {
		lvTour.onRefreshComplete(null);
		lvTour.onLoadMoreComplete();
		if(asyncTask!=null){
			asyncTask.cancel(true);
			asyncTask=null;
		}
		// An errCode of 200 shows no toast; any other code reports a network failure.
		if(errCode != 200){
			Toast.makeText(this, getString(R.string.netFail), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onRefresh() {//刷新
		page=1;
		isClear=true;
		getDatas();
	}
	@Override
	public void onLoadMore() {//加载
		// Keeps page as advanced by the last response and appends the results; if a request is
		// still running, getDatas drops this one.
		isClear=false;
		getDatas();
	}

}
