/*
 * Shows a paged, pull-to-refresh list of hotels fetched from one of two search URLs, chosen by a
 * type flag read from the shared datas and app objects. getIntentInfo loads the search parameters,
 * and getDatas shows them and starts the first request. requestData builds the URL from the
 * current page and filter fields, and executeTask starts at most one asyncTask at a time.
 * onRegisterBack parses the JSON into hotel objects, replacing or appending them depending on
 * isClear, and publishes the accumulated list to datas.hotels. The sort and filter screens return
 * indices that onActivityResult maps into the arrays at the bottom, and onResume reloads when the
 * shared city or dates have changed.
 */
package com.torvolix.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.adapter.distanceUtil;
import com.torvolix.adapter.hotelListAdapter;
import com.torvolix.app;
import com.torvolix.datas;
import com.torvolix.model.hotel;
import com.torvolix.task.asyncTask;
import com.torvolix.util.menuManager;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.pullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 *酒店列表界面
 */
public class hotelListActivity extends baseActivity implements View.OnClickListener,asyncTask.OnRegisterBackListener,pullRefreshListView.PullRefreshListener,AdapterView.OnItemClickListener{

	/**
	 * Compared against type1 and type2 in requestData; any other value makes requestData send no
	 * request at all.
	 */
	private String type;
	private pullRefreshListView listview;
	private LinearLayout listMap;
	private LinearLayout hotelScreen;
	private LinearLayout hotelSort;
	private EditText selectHotel;
	private ImageView selectBtn;
	private hotelListAdapter adapter;
	private asyncTask asyncTask;
	private String url;
	private String dayCount;
	private TextView listTime;//搜索时间
	private menuManager menuHelper;
	private LinearLayout hotelListButtom;
	private String latitude; 
	private String longitude;
	private String key;
	private String city;
	private String inTime;
	private String outTime;
	final private String type1="0";
	final private String type2="1";
	private List<hotel> hotels;
	private List<JSONObject> list=new ArrayList<JSONObject>();
	/**
	 * One-based page number sent with each request; reset to 1 whenever isClear is true and
	 * incremented by onLoadMore.
	 */
	private int page=1;
	/**
	 * Page size, passed as the item argument of both search URLs.
	 */
	private String item="8";
	private RelativeLayout topView;
	private RelativeLayout rlCityDate;
	private TextView hotelInTitle;
	private ImageView back;
	
	/**
	 * Filter values sent with every request. Only facilities starts with a value here; the others
	 * are filled by getIntentInfo and later replaced in onActivityResult request 1.
	 */
	private String strHotelPrice,starLevel,distance,facilities="0";
	private String isBreakfast,isWifi;
	private String cut;
	private String sort;
	
	private app appInstance=app.getInstance();
	/**
	 * -1 means no sort has been picked yet; it is sent to the sort screen as "position" and
	 * replaced by the returned "flag".
	 */
	private int sortIndex=-1;

	@Override
	protected int getContentViewID() {
		return R.layout.hotel_list;
	}
	
	@Override
	protected void getIntentInfo() {
		type=datas.hotelSeaType;
		longitude=appInstance.getLongitude();
		latitude=appInstance.getLatitude();
		key=datas.hotelKey;
		city=appInstance.getCity();
		inTime=appInstance.getInTime();
		outTime=appInstance.getOutTime();
		
		strHotelPrice=datas.priceLimit;
		starLevel=datas.starLevel;
		// Defaults used until the user applies a filter or a sort.
		distance="20000";
		sort="Default";
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		menuHelper=new menuManager(this,R.id.bs17,R.id.hotelListMenu);
		listMap=(LinearLayout) getView(R.id.listMap);
		hotelScreen=(LinearLayout) getView(R.id.hotelScreen);
		hotelSort=(LinearLayout) getView(R.id.hotelSort);
		selectHotel=(EditText) getView(R.id.selectHotel);
		selectBtn=(ImageView) getView(R.id.selectBtn);
		hotelListButtom=(LinearLayout) findViewById(R.id.hotelListButtom);
		listview=(pullRefreshListView) getView(R.id.hotelListView);
		listview.setPullRefreshListener(this);
		listview.setCanRefresh(true);
		listview.setCanLoadMore(true);
		adapter=new hotelListAdapter(this);
		listview.setAdapter(adapter);
		topView=(RelativeLayout) getView(R.id.cellHTop2);
		rlCityDate=(RelativeLayout) getViewFromView(topView,R.id.rlCityDate);
		hotelInTitle=(TextView) getViewFromView(topView,R.id.hotelInTitle);
		listTime=(TextView) getView(R.id.listTime);
		back=(ImageView) getViewFromView(topView,R.id.ivBack7);
	}

	@Override
	protected void setListener() {
		listMap.setOnClickListener(this);
		selectBtn.setOnClickListener(this);
		hotelScreen.setOnClickListener(this);
		hotelSort.setOnClickListener(this);
		rlCityDate.setOnClickListener(this);
		back.setOnClickListener(this);
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void getDatas() {
		selectHotel.setText(key);
		hotelInTitle.setText(city);//城市
		listTime.setText(inTime+"入住 "+"-"+outTime+"离店");
		isClear=true;
		requestData();
	}

	/**
	 * 数据请求
	 */
	private void requestData(){
		if(isClear) page=1;
		// The type1 URL also carries the coordinates and the distance limit, while the type2 URL
		// carries neither.
		if(type.equals(type1)){
			url = urlBuilder.getPlaceSearchHotel(key,
					page + "", item, datas.cityId, longitude, latitude, inTime, outTime,strHotelPrice, starLevel,
					distance, facilities, sort);//根据景点交通信息搜索酒店
			// executeTask ignores the call while a previous request is still pending.
			executeTask(url);
		}else if(type.equals(type2)){
			url = urlBuilder.getHotelSearch(key, datas.cityId, inTime, outTime,
					item, page + "", strHotelPrice, starLevel, facilities, sort);
			executeTask(url);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack7:
			finish();// 返回
			break;
		case R.id.rlCityDate:
			// Stores the bar height plus 5 in the shared app object before the city and date
			// screen opens.
			appInstance.setTopHight(rlCityDate.getHeight()+5);
			Intent cityIntent=new Intent(this,cityAndDateActivity.class);
			startActivity(cityIntent);
			break;
		case R.id.selectBtn:// 关键字搜索
			key = selectHotel.getText().toString().trim();
			datas.hotelKey = key;
			isClear=true;
			adapter.clean();
			requestData();
			break;
		case R.id.listMap:
			// The map opens only after a non-empty response has set hotels. A tap within 1000 ms
			// of the last one only moves the timestamp, and because mExitTime starts at
			// construction time, a tap in the first second is ignored as well.
			if(hotels!=null){
				if(System.currentTimeMillis()-mExitTime<1000){
					mExitTime=System.currentTimeMillis();
				}else{
					mExitTime=System.currentTimeMillis();
					Intent mapIntent=new Intent(this,baiduMapActivity.class);
					startActivity(mapIntent);
					overridePendingTransition(R.anim.slide_right_in,R.anim.alpha_out); 
				}
				
			}
			break;
		case R.id.hotelScreen:// 筛选
			Intent intent = new Intent(this,hotelSelActivity2.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.hotelSort:// 排序
			// Disabled so that repeated taps cannot open several sort screens; onResume enables it
			// again.
			hotelSort.setEnabled(false);
			Intent sortIntent=new Intent(this,hotelSortActivity.class);
			sortIntent.putExtra("position", sortIndex);
			startActivityForResult(sortIntent,0);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:// 排序
				// The flag defaults to 0 and indexes sortType, which has two entries, so only 0 or
				// 1 are valid.
				sortIndex = data.getIntExtra("flag",0);
				isClear=true;
				sort=sortType[sortIndex];
				requestData();
				break;
			case 1:// 筛选
				// The three entries index prices (7 values), levels (6) and distances (5), in that
				// order.
				int[] checkNums = data.getIntArrayExtra("data");
				strHotelPrice = prices[checkNums[0]];
				starLevel = levels[checkNums[1]];
				distance = distances[checkNums[2]];
				facilities="0";
				isClear=true;
				adapter.clean();
				requestData();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		hotelSort.setEnabled(true);
		String city2 = appInstance.getCity();
		String inTime2 = appInstance.getInTime();
		String outTime2 = appInstance.getOutTime();

		// With the same city and dates, only the saved scroll position is restored. Otherwise the
		// screen switches to the type2 search, updates its labels and reloads from page 1.
		if (city.equals(city2) && inTime.equals(inTime2)
				&& outTime.equals(outTime2)) {

			int position = listview.getRecordPosition();
			listview.setSelection(position);

		} else {
			//城市改变或时间改变，刷新数据
			datas.hotelSeaType = "1";
			type = type2;
			city = city2;
			inTime = inTime2;
			outTime = outTime2;
			hotelInTitle.setText(city);//城市
			listTime.setText(inTime + "入住 " + outTime	+ "离店");
			isClear = true;
			adapter.clean();
			requestData();
		}
		super.onResume();
	}

	@Override
	public void onRegisterBack(String result) {
		// Clearing the field lets executeTask start the next request.
		if(asyncTask!=null){
			asyncTask.cancel(true);
			asyncTask=null;
		}
		// Both completions are signalled because the response may answer either a refresh or a
		// load-more.
		listview.onRefreshComplete(null);
		listview.onLoadMoreComplete();
		// A null result means there is nothing to parse, and the list stays as it is.
		String json=realOrNoDataUtil.touchData(this, result,null);
		if(json!=null){
			Gson gson=new Gson();
			Type type=new TypeToken<ArrayList<hotel>>(){}.getType();
			List<hotel> hotelList=gson.fromJson(json, type);
			// An empty page keeps the list and page as they are. For example, after an empty page
			// 3, the next load-more asks for page 4.
			if(hotelList.size()==0){
				//没有请求的数据
				Toast.makeText(this, "加载无内容", Toast.LENGTH_SHORT).show();
			}else{
				// A refresh replaces hotels with the new list, while load-more appends to the same
				// list. The adapter receives the new rows in both cases, so the two stay in step.
				if (isClear) {//刷新
					page = 1;
					adapter.clean();
					hotels=hotelList;
				} else {//加载更多
					// A load-more answer that arrives before any refresh result is dropped.
					if(hotels==null){
						return;
					}
					hotels.addAll(hotelList);
				}
				adapter.getData().addAll(hotelList);
				adapter.notifyDataSetChanged();
				// Distances are computed over the whole accumulated list, not just the new page.
				distanceUtil.initHotelDistance(hotels);
				
				datas.hotels=hotels;
			}
		}
	}
	
	@Override
	public void onRegisterBackFail(int code) {
		listview.onRefreshComplete(null);
		listview.onLoadMoreComplete();
		if(asyncTask!=null){
			asyncTask.cancel(true);
			asyncTask=null;
		}
		// The toast is shown only when the code is not 200.
		if(code!=200){
			Toast.makeText(this, getString(R.string.netFail), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Starts true, so the first response is treated as a refresh.
	 */
	private boolean isClear=true;
	@Override
	public void onRefresh() {
		isClear=true;
		adapter.clean();
		requestData();
	}
	
	@Override
	public void onLoadMore() {
		isClear=false;
		page++;//数据请求的偏移量，自动加1，每次加载更多
		requestData();
	}

	private void executeTask(String url){
		if(asyncTask==null){
			asyncTask=new asyncTask(this, url);
			asyncTask.setOnRegisterBackListener(this);
			asyncTask.execute();
		}
	}

	private long mExitTime=System.currentTimeMillis(); 
	@Override	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is lowered by one before indexing the adapter, so list position 1 is
		// adapter item 0; the same index is stored as datas.mapIndex.
		hotel item=adapter.getItem(position-1);
		String id1=item.getHotelId();
		app.getInstance().setHotelId(id1);
		Intent intent=new Intent(this,hotelDetailsActivity.class);
		appInstance.setHotelId(id1);
		appInstance.setHotelName(item.getName());
		appInstance.setRecomTour(item.getTravel());
		
		datas.mapIndex=position-1;
		startActivity(intent);
	}
	
//	筛选酒店
	
	private String[] prices={"0-100000", "0-200", "200-400","400-600", "600-800", "800-1000", "1000-100000"};
	/**
	 * Indexed by the second filter value; each index lines up with the filter screen's choices.
	 */
	private String[] levels={"-2", "2", "3","4", "5", "7"};
	private String[] distances={"6000","500","2000","3000","4000"};
	private String[] meals={"1","0"};
	private String[] wifis={"1","0"};
	/**
	 * Indexed by the returned sort flag; the "Default" sort set in getIntentInfo is not in this
	 * table.
	 */
	private String[] sortType={"RateAsc","DistanceAsc"};
}
