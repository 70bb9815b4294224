/*
 * Shows one hotel's detail screen: a header with a picture gallery, hotel name and stay dates
 * above a list that switches between room types, a description and recommended tours through a
 * radio group. initView reads the hotel id, dates and night count from the shared app instance and
 * detailsList starts the image and room requests. Every request goes through executeTask, which
 * keeps at most one task per slot in task1 to task4. Each listener empties its slot on success or
 * failure, parses the JSON with Gson, sets the list adapter and records tag, which onItemClick
 * reads to choose the screen to open. Picking new dates in the calendar screen reloads the room
 * list.
 */
package com.torvolix.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.activity.tour.tourDetailActivity;
import com.torvolix.adapter.hotelDescAdapter;
import com.torvolix.adapter.hotelDetailsGalleryAdapter;
import com.torvolix.adapter.recomTourAdapter;
import com.torvolix.adapter.roomTypeAdapter;
import com.torvolix.app;
import com.torvolix.datas;
import com.torvolix.model.hotelInfo;
import com.torvolix.model.hotelInfoImage;
import com.torvolix.model.hotelRoom;
import com.torvolix.model.hotelTour;
import com.torvolix.model.imageUrl;
import com.torvolix.model.room;
import com.torvolix.task.asyncTask;
import com.torvolix.util.menuManager;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.textUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.pullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class hotelDetailsActivity extends baseActivity implements View.OnClickListener, pullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener{
	
	private ImageView detailsBack;
	private Gallery detailsGallery;
	private TextView detailsMap;
	private TextView hotelName;
	private TextView detailStart,tvDayCount;
	private TextView detailLeave;
	private LinearLayout detailsTime;
	private RadioGroup rgHotDetail;
	private RadioButton rbHotBook,rbHotIntor,rbHotTour;
	private Bundle savedBundle;
	
	private pullRefreshListView listView;
	private RelativeLayout topBar;
	private hotelDetailsGalleryAdapter galleryAdapter;
	int page=1;
	
	private roomTypeAdapter roomAdapter = new roomTypeAdapter(this);
	private hotelDescAdapter descAdapter = new hotelDescAdapter(this);
	private recomTourAdapter tourAdapter = new recomTourAdapter(this);
	
	/**
	 * Which list is on screen: 0 for rooms, 1 for recommended tours, 2 for the description;
	 * onItemClick uses it to pick the target screen.
	 */
	private int tag = 0;
	/**
	 * Flattened room rows filled by listener2 through setRoomValue; the booking tab reuses them
	 * while non-empty.
	 */
	private List<room> rooms = new ArrayList<room>();
	List<hotelInfo> info = new ArrayList<hotelInfo>();
	private List<hotelTour> tourList = new ArrayList<hotelTour>();
	private ScrollView scrollView;
	
	private View view;
	private LinearLayout detailInSv;
	int flag;
	private String hotelId;
	private List<hotelInfoImage> imageUrls = new ArrayList<hotelInfoImage>();
	int type;
	private String inTime,outTime;
	private String nightCount;
	private String recomTour;
	private menuManager menuHelper;
	
	/**
	 * One slot per request kind; a non-null slot means that request has not yet reported back, so
	 * executeTask will not start another.
	 */
	private asyncTask task1,task2,task3,task4;
	
	private app ap = app.getInstance();
	@Override
	protected int getContentViewID() {
		return R.layout.activity_hotel_details;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initTop("酒店详情");
		
		topBar = (RelativeLayout) getView(R.id.hotelDetailTop);
		detailsMap = (TextView) topBar.findViewById(R.id.tvRight);
		
		
		
		//判断是否显示地图
		int lon = (int) (Float.parseFloat(ap.getLongitude()) * 1E6);
		if (lon != 0) {
			detailsMap.setBackgroundResource(R.drawable.location_hotel);
			detailsMap.setVisibility(View.VISIBLE);
		} else {
			detailsMap.setVisibility(View.GONE);
		}
		
		listView = (pullRefreshListView) findViewById(R.id.detailsListView);
		view = LayoutInflater.from(this).inflate(R.layout.hotel_details_garlly, null);
		
		detailsGallery = (Gallery) view.findViewById(R.id.detailsGallery);
		detailsGallery.setBackgroundResource(R.drawable.yudinglunbomoren);
		galleryAdapter = new hotelDetailsGalleryAdapter(this);
		detailsGallery.setAdapter(galleryAdapter);
		
		hotelName = (TextView) view.findViewById(R.id.hotelListName);
		
		rgHotDetail = (RadioGroup) view.findViewById(R.id.rgHotDetail);
		rbHotBook = (RadioButton) view.findViewById(R.id.rbHotBook);
		rbHotIntor = (RadioButton) view.findViewById(R.id.rbHotIntor);
		rbHotTour = (RadioButton) view.findViewById(R.id.rbHotTour);
		
		detailsTime = (LinearLayout) view.findViewById(R.id.detailsTime);
		detailStart = (TextView) view.findViewById(R.id.detailStart);
		detailLeave = (TextView) view.findViewById(R.id.detailLeave);
		tvDayCount = (TextView) view.findViewById(R.id.dayCount);

		// The gallery, name, tabs and date row go into a list header, so they scroll with
		// whichever adapter is set.
		listView.addHeaderView(view);
		listView.setPullRefreshListener(this);
		listView.setCanRefresh(false);
		listView.setCanLoadMore(false);
		
		// These values are read once here; onActivityResult later updates both the fields and the
		// app instance.
		recomTour = ap.getRecomTour();
		inTime = ap.getInTime();
		outTime = ap.getOutTime();
		hotelId = ap.getHotelId();
		nightCount = ap.getNightCount();
		
		detailStart.setText(inTime);
		detailLeave.setText(outTime);
		tvDayCount.setText("共" + nightCount + "晚");
		hotelName.setText(ap.getHotelName());
		
		// The tour tab is hidden, so only booking and description can be picked.
		rbHotTour.setVisibility(View.GONE);
		detailsList();
	}
	
	
	// 请求网络数据
	private void detailsList() {
		
		// Both requests use the hotel id and the stay dates converted by textUtil.getDateStr;
		// listener1 fills the gallery and listener2 the room list.
		String imageUrls = urlBuilder.getHotelDetailImg(hotelId, textUtil.getDateStr(inTime), textUtil.getDateStr(outTime));
		String tourUrl = urlBuilder.getHotelInfor(hotelId, textUtil.getDateStr(inTime), textUtil.getDateStr(outTime));
		executeTask(task1, listener1, imageUrls);
		executeTask(task2, listener2, tourUrl);
	}
	
	/**
	 * Java passes the slot's current value, so a new task has to be stored back into the matching
	 * field by comparing the listener. A null argument starts a request; a non-null one is
	 * skipped, so each slot runs one request at a time.
	 */
	private void executeTask(asyncTask task, asyncTask.OnRegisterBackListener listener, String url) {
		if(task == null) {
			
			task = new asyncTask(this, url);
			task.setOnRegisterBackListener(listener);
			if (listener == listener1) {
				task1 = task;
			} else if (listener == listener2) {
				task2 = task;
			} else if (listener == listener3) {
				task3 = task;
			} else if (listener == listener4) {
				task4 = task;
			}
			task.execute();
		}
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		
		detailsMap.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		detailsTime.setOnClickListener(this);
		rgHotDetail.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tvRight:
					Intent intent = new Intent(this, hotelRouteActivity.class);
					startActivity(intent);
			break;
			
		case R.id.detailsTime://点击选择入住离开时间
			Intent timeIntent = new Intent(this, calendarActivity.class);
			timeIntent.putExtra("time1", inTime);
			timeIntent.putExtra("time2", outTime);
			// Request code 1 is handled in onActivityResult, which reads the chosen dates back.
			startActivityForResult(timeIntent, 1);
			break;
			
		default:
			break;
		}
	}
	
	
	private asyncTask.OnRegisterBackListener listener1 = new asyncTask.OnRegisterBackListener() {

		@Override
		public void onRegisterBackFail(int code) {
			// Emptying task1 on failure as well as success lets a later executeTask call for
			// images start again.
			if(task1 != null) {
				task1.cancel(true);
				task1 = null;
			}
			
			if (code != 200) {
				Toast.makeText(hotelDetailsActivity.this, getString(R.string.netFail), Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void onRegisterBack(String result) {
			if(task1 != null) {
				task1.cancel(true);
				task1 = null;
			}
			String json = realOrNoDataUtil.touchData(hotelDetailsActivity.this, result, null);
			if (json != null) {
				Gson gson = new Gson();
				imageUrl urls = gson.fromJson(json, imageUrl.class);
				// The image field is one comma-separated string, so "a.jpg,b.jpg" gives two
				// gallery entries; they are appended to imageUrls, which this listener does not
				// clear.
				String[] urlss = urls.getImageUrl().split(",");
				int n = urlss.length;
				for (int i = 0; i < n; i++) {
					hotelInfoImage image = new hotelInfoImage();
					image.setImgUrl(urlss[i]);
					imageUrls.add(image);
				}
				galleryAdapter.setData(imageUrls);
				galleryAdapter.notifyDataSetChanged();
			} 
		}
	};
	
	
	private asyncTask.OnRegisterBackListener listener2 = new asyncTask.OnRegisterBackListener() {
		
		@Override
		public void onRegisterBackFail(int code) {
			if(task2 != null) {
				task2.cancel(true);
				task2 = null;
			}
			
			if (code != 200) {
				Toast.makeText(hotelDetailsActivity.this, getString(R.string.netFail), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onRegisterBack(String result) {
			if(task2 != null) {
				task2.cancel(true);
				task2 = null;
			}
			
			// touchData returns JSON text or null; on null the room list and tag keep their
			// current values.
			String json = realOrNoDataUtil.touchData(hotelDetailsActivity.this, result, "roomType.txt");
			if (json != null) {
				Gson gson = new Gson();
				
				Type type = new TypeToken<ArrayList<hotelRoom>>(){}.getType();
				List<hotelRoom> romms = gson.fromJson(json, type);
				// Cleared first so a reload after a date change replaces the rows instead of
				// adding to them.
				rooms.clear();
				
				// Each hotelRoom carries its own list of room entries from getRt, and every entry
				// becomes one row; two hotel rooms with 3 and 2 entries give 5 rows in that order.
				int n = romms.size();
				for (int i = 0; i < n; i++) {
					List<room> roo = romms.get(i).getRt();
					hotelRoom hr = romms.get(i);
					int k = roo.size();
					for (int j = 0; j < k; j++) {
						setRoomValue(roo.get(j), hr);
					}
				}
				
				roomAdapter.changeData(rooms);
				listView.setAdapter(roomAdapter);
				tag = 0;
			} 
		}
	};
	

	private asyncTask.OnRegisterBackListener listener3 = new asyncTask.OnRegisterBackListener() {
		
		@Override
		public void onRegisterBackFail(int code) {
			if(task3 != null) {
				task3.cancel(true);
				task3 = null;
			}
			
			if (code != 200) {
				Toast.makeText(hotelDetailsActivity.this, getString(R.string.netFail), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onRegisterBack(String result) {
			if(task3 != null) {
				task3.cancel(true);
				task3 = null;
			}
			// tag is set before parsing, so the description counts as shown even when touchData
			// returns null and the adapter keeps its old data.
			tag = 2;
			String json = realOrNoDataUtil.touchData(hotelDetailsActivity.this, result, "introduce.txt");
			if (json == null) {
				listView.setAdapter(descAdapter);
			} else {
				Gson gson = new Gson();
				hotelInfo hotInfo = gson.fromJson(json, hotelInfo.class);
				// A fresh one-element list; once it is filled, the description tab reuses it
				// without another request.
				info = new ArrayList<hotelInfo>();
				info.add(hotInfo);
				listView.setAdapter(descAdapter);
				descAdapter.changeData(info);
			}
		}
	};
	
	
	private asyncTask.OnRegisterBackListener listener4 = new asyncTask.OnRegisterBackListener() {
		
		@Override
		public void onRegisterBackFail(int code) {
			if(task4 != null) {
				task4.cancel(true);
				task4 = null;
			}
			
			if (code != 200) {
				Toast.makeText(hotelDetailsActivity.this, getString(R.string.netFail), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onRegisterBack(String result) {
			if(task4 != null) {
				task4.cancel(true);
				task4 = null;
			}
			String json = realOrNoDataUtil.touchData(hotelDetailsActivity.this, result, "tourRecom.txt");
			if (json != null) {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<hotelTour>>(){}.getType();
				tourList = gson.fromJson(json, type);
				listView.setAdapter(tourAdapter);
				tourAdapter.changeData(tourList);
				
				// Set only after a parsed response; on null the list stays empty from the tab
				// change and tag keeps its old value.
				tag = 1;
			}
		}
	};

	/**
	 * Left empty because initView turns off both refresh and load-more on the list.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions below 2 are leading rows, not data; position 2 maps to index 0 of rooms or
		// tourList.
		if (position < 2) {
			return;
		}
		// tag 2 has no case, so description rows open nothing.
		switch (tag) {
		case 0://订房
			Intent intent = new Intent(this, roomDetailActivity.class);
			intent.putExtra("room", rooms.get(position - 2));
			startActivity(intent);
			break;
			
		case 1://推荐一日
			Intent int2 = new Intent(this, tourDetailActivity.class);
			int2.putExtra("tourId", tourList.get(position - 2).getId());
			startActivity(int2);
			break;
			
		

		default:
			break;
		}
	}
	
	/**
	 * Copies the parent hotelRoom's shared fields onto ro in place and appends ro to rooms, so
	 * each row carries its parent's details.
	 */
	public void setRoomValue(room ro, hotelRoom hr) {
		ro.setRoomId(hr.getRoomId());
		ro.setImage(hr.getImage());
		ro.setWifi(hr.getWifi());
		ro.setFloor(hr.getFloor());
		ro.setSmoke(hr.getSmoke());
		ro.setBed(hr.getBed());
		ro.setOther(hr.getOther());
		ro.setM2(hr.getM2());
		ro.setRoomName(hr.getRoomName());
		
		rooms.add(ro);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled, and only with RESULT_OK; a cancelled calendar leaves the
		// dates unchanged.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				inTime = data.getStringExtra("start");
				outTime = data.getStringExtra("end");
				nightCount = data.getStringExtra("dayCount");
				// Written back to the app instance so later reads from it see the new stay.
				ap.setInTime(inTime);
				ap.setOutTime(outTime);
				ap.setNightCount(nightCount);
				detailStart.setText(inTime);
				detailLeave.setText(outTime);
				tvDayCount.setText("共" + nightCount + "晚");
				String tourUrl = urlBuilder.getHotelInfor(hotelId, textUtil.getDateStr(inTime), textUtil.getDateStr(outTime));
				// The old room request is cancelled and its slot emptied first; otherwise
				// executeTask would see a busy slot and skip the reload.
				if(task2 != null) {
					task2.cancel(true);
					task2 = null;
				}
				executeTask(task2, listener2, tourUrl);
				break;
	
			default:
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbHotBook:
			// Each tab first detaches the adapter, so the list stays empty until cached data or
			// the listener's adapter is set.
			listView.setAdapter(null);
			detailsTime.setVisibility(View.VISIBLE);
			// Rooms already loaded are reused; otherwise they are fetched, and listener2 sets the
			// adapter and tag.
			if (rooms.size() > 0) {
				roomAdapter.changeData(rooms);
				listView.setAdapter(roomAdapter);
				tag = 0;
			} else {
				String roomUrl = urlBuilder.getHotelInfor(hotelId, textUtil.getDateStr(inTime), textUtil.getDateStr(outTime));
				executeTask(task2, listener2, roomUrl);
			}
			
			break;

		case R.id.rbHotIntor:
			listView.setAdapter(null);
			detailsTime.setVisibility(View.GONE);
			if (info.size() > 0) {
				listView.setAdapter(descAdapter);
				descAdapter.changeData(info);
				tag = 2;
			} else {
				String infoUrl = urlBuilder.getHotelDescs(hotelId, textUtil.getDateStr(inTime), textUtil.getDateStr(outTime));
				executeTask(task3, listener3, infoUrl);
			}
			
			break;

		case R.id.rbHotTour:
			listView.setAdapter(null);
			detailsTime.setVisibility(View.GONE);
			// Tours are not cached, so each selection requests them again unless a tour request is
			// still running.
			String tourUrl = urlBuilder.getHotelOneDay(hotelId);
			executeTask(task4, listener4, tourUrl);
			break;

		default:
			break;
		}
	}
	
}
