/*
 * Lists tour packages for a city with paging, pull-to-refresh, keyword search, price filters and a
 * side menu that switches between tour types "2" and "3". Every query goes through
 * urlBuilder.tourSearchAppNew with the shared filter fields. A new query resets page and tours,
 * and onRegisterBack appends each returned page, advancing page only when that page is non-empty.
 * The chosen city is read from and written back to datas, and is changed through rollerActivity.
 * Scrolling toggles a back-to-top button and a filter button, and the search icon slides the city
 * title aside to reveal a search field.
 */
package com.torvolix.activity.tour2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.adapter2.TourAdapter;
import com.torvolix.app;
import com.torvolix.datas;
import com.torvolix.model.Tour2;
import com.torvolix.util.AniUtils;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.textUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.BottomViewManager;
import com.torvolix.view.TourSelPopWindow;
import com.torvolix.view.pullRefreshListView;
import com.torvolix.view.rollerActivity;
import com.torvolix.view.sideMenu.SideViewManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述：跟团（包车）游列表主页面
 */
public class TourActivity extends baseActivity implements 
		SideViewManager.OnMenuItemClickListener,
		pullRefreshListView.PullRefreshListener,
		AdapterView.OnItemClickListener,
		pullRefreshListView.MyOnScrollListener {
	
	private ImageView ivTBack;
	private TextView tvTCenter2;
	private TextView tvTCenter;
	private ImageView ivSearch;
	private pullRefreshListView plv;
	private EditText etSearch2;
	private View line;
	//侧拉栏
	private SideViewManager sideManager;
	private String [] titles;
	//侧拉栏结束
	
	private List<Tour2> tours;
	private TourAdapter adapter;
	//城市id(默认北京)
	private String cityId;
	//城市名
	private String cityName;
	//关键字
	private String search;
	/**
	 * 目的地类型
	 */
	private String sceneryType;
	//当前页
	private int page;
	/**
	 * Page size sent with each request; getIntentInfo sets it to "20".
	 */
	private String item;
	//类型:"2"或"3"
	private String tourType;
	private String travelType;
	/**
	 * City ids that run parallel to datas.hotCitys; the index returned by the city picker selects
	 * from both arrays.
	 */
	private int[] ids;
	
	private ViewTreeObserver vto;
	/**
	 * 标题是否已移动
	 */
	private boolean isMove;
	/**
	 * bottom
	 */
	private BottomViewManager bvManager;
	private RelativeLayout rlBottomView;
	
	/**
	 * Last visible list position at the start of a touch scroll. It is compared with the position
	 * when scrolling stops to tell the scroll direction.
	 */
	private int lvIndex;
	private TextView tvSelect;
	private TextView tvToTop;
	/**
	 * search条件选择
	 */
	private TourSelPopWindow tsPop;
	/**
	 * priceSort:排序，默认"0"
	 *priceInterval:区间价，默认"0"
	 */
	private String priceSort;
	private String priceInterval;
	
	public TourActivity() {
		page=0;
	}
	/**
	 * 获取搜索条件后的回调
	 */
	private TourSelPopWindow.CallBack callBack=new TourSelPopWindow.CallBack() {
		@Override
		public void notify(int orderStyle, int rangeStyle) {
			// The popup's two choices become string request parameters. onRefresh restarts from
			// page 0, so the new filters replace the current list instead of adding to it.
			priceSort=orderStyle+"";
			priceInterval=rangeStyle+"";
			onRefresh();
		}
	};
	
	@Override
	protected int getContentViewID() {
		return R.layout.act_tour_main;
	}

	@Override
	protected void getIntentInfo() {
		titles=getResources().getStringArray(R.array.sideMenuTour);
		app.getInstance();
		cityName=datas.currentCity;
		cityId=datas.cityId;
		// When no current city is stored, the screen falls back to the city with id "2".
		if(textUtil.getString(cityName).equals("")){
			cityName="北京";
			cityId="2";
		}
		item="20";
		tourType="2";
		search="";
		sceneryType="";
		travelType="1";
		priceSort="0";
		priceInterval="0";
		
		tours=new ArrayList<>();
		ids=getResources().getIntArray(R.array.cityId);
		// The resolved city is written back to datas, including when the default was applied.
		datas.cityId=cityId;
		datas.currentCity=cityName;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		ivTBack = (ImageView) getView(R.id.ivTBack);
		tvTCenter = (TextView) getView(R.id.tvTCenter);
		tvTCenter2 = (TextView) getView(R.id.tvTCenter2);
		tvTCenter.setText(cityName);
		tvTCenter2.setText(cityName);
		// The title's observer is kept so that setListener can register glListener on it;
		// glListener measures how far the title must slide.
		vto = tvTCenter.getViewTreeObserver();
		etSearch2=(EditText) getView(R.id.etSearch2);
		line = getView(R.id.line8);
		ivSearch = (ImageView) getView(R.id.ivSearch);

		sideManager = new SideViewManager(this, titles);
		
		plv=(pullRefreshListView) getView(R.id.plvTour);
		plv.setCanRefresh(true);
		adapter=new TourAdapter(this);
		plv.setAdapter(adapter);
		
		rlBottomView = (RelativeLayout) getView(R.id.rlBottomView);
		bvManager = new BottomViewManager(this, rlBottomView);
		
		tvSelect = (TextView) getView(R.id.tvSelect);
		tvToTop = (TextView) getView(R.id.tvToTop);
		View contentView = LayoutInflater.from(
				TourActivity.this).inflate(
				R.layout.tour_sel, null);
		tsPop=new TourSelPopWindow(TourActivity.this,contentView);
	}

	@Override
	protected void setListener() {
		ivTBack.setOnClickListener(this);
		tvTCenter.setOnClickListener(this);
		tvTCenter2.setOnClickListener(this);
		vto.addOnGlobalLayoutListener(glListener);
		ivSearch.setOnClickListener(this);
		
		sideManager.setOnMenuItemClickListener(this);
        plv.setOnItemClickListener(this);
        plv.setScrolListener(this);
        plv.setPullRefreshListener(this);
        tvSelect.setOnClickListener(this);
        tvToTop.setOnClickListener(this);
        tsPop.setCallBack(callBack);
	}

	@Override
	protected void getDatas() {
		// Keyword, page and tour type are reset, so the first load shows type "2" for the city
		// with no keyword.
		search="";
		page=0;
		tourType="2";
		tours.clear();
		executeRequest(urlBuilder.tourSearchAppNew
				(cityId,tourType,search,sceneryType,travelType,page+"",item,priceSort,priceInterval));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivTBack:
			finish();
			break;
		case R.id.tvTCenter2:
		case R.id.tvTCenter:
			Intent cityIntent=new Intent(TourActivity.this,rollerActivity.class);
			cityIntent.putExtra("dataType", 0);
			startActivityForResult(cityIntent, 1);
			break;
		case R.id.ivSearch:
			// The first tap slides the title out and opens the field, and isMove becomes true. The
			// second tap slides the title back, and only then, with isMove false, is the typed
			// text used as the keyword. Empty text leaves the current list and keyword unchanged.
			moveTitle();
			editSearch();
			if(!isMove){
				String content=etSearch2.getText().toString().trim();
				if(!"".equals(content)){
					search=content;
					etSearch2.setText("");
					page=0;
					tours.clear();
					executeRequest(urlBuilder.tourSearchAppNew
							(cityId,tourType,search,sceneryType,travelType,page+"",item,priceSort,priceInterval));
				}
			}
			break;
		case R.id.tvSelect:
			tsPop.showAtLocation(tvSelect, Gravity.BOTTOM,0,0);
			break;
		case R.id.tvToTop:
			// Position 1 is selected, the same one-row offset that onItemClick subtracts.
			plv.setSelection(1);
			tvToTop.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One is subtracted because list positions run one ahead of indices in tours, so row
		// position 1 is tours.get(0). The chosen id is passed to TourDetailActivity through
		// datas.tourId.
		datas.tourId=tours.get(position-1).getTraListId();
		skip(TourDetailActivity.class,false);
	}
	
	@Override
	public void menuItemClick(int position) {
		// Any menu click clears the keyword. Only items 1 and 2 set the type and reset page, but
		// the list is cleared and reloaded for every position.
		search="";
		switch (position) {
		case 1:
			page=0;
			tourType="2";
			break;
		case 2:
			page=0;
			tourType="3";
			break;
		default:
			break;
		}
		tours.clear();
		executeRequest(urlBuilder.tourSearchAppNew
				(cityId,tourType,search,sceneryType,travelType,page+"",item,priceSort,priceInterval));
	}
	@Override
	public void onRefresh() {
		page=0;
		tours.clear();
		executeRequest(urlBuilder.tourSearchAppNew
				(cityId,tourType,search,sceneryType,travelType,page+"",item,priceSort,priceInterval));
	}

	@Override
	public void onLoadMore() {
		// page is not reset here, so this requests the page after the last non-empty one received.
		executeRequest(urlBuilder.tourSearchAppNew
				(cityId,tourType,search,sceneryType,travelType,page+"",item,priceSort,priceInterval));
	}
	@Override
	public void onRegisterBack(String result) {
		super.onRegisterBack(result);
		// Both the refresh and the load-more indicators are stopped on every response, because
		// either kind of request may have led here. Load-more is re-enabled, and is turned off
		// again below only when an empty page arrives.
		plv.onRefreshComplete(new Date());
		plv.onLoadMoreComplete();
		plv.setCanLoadMore(true);
		String json = realOrNoDataUtil.touchData(TourActivity.this, result, null);
		// When touchData yields null, nothing is parsed and the adapter keeps its current data.
		if (json != null) {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<Tour2>>() {
			}.getType();
			List<Tour2> data = gson.fromJson(json, type);
			// An empty page marks the end of the data: page stays the same and further loading is
			// disabled. A non-empty page advances page, so after pages 0 and 1 arrive, the next
			// onLoadMore asks for page 2.
			if (data.size() == 0) {
				plv.setCanLoadMore(false);
				adapter.changeData(tours);
			} else {
				page++;
				tours.addAll(data);
				adapter.changeData(tours);
			}
		}
	}
	@Override
	public void onRegisterBackFail(int code) {
		super.onRegisterBackFail(code);
		plv.onRefreshComplete(new Date());
		plv.onLoadMoreComplete();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int scrolled = plv.getLastVisiblePosition();
			// The back-to-top button appears once the last visible row is past position 15; it
			// shows at 16 and hides at 15.
			if (scrolled > 15) {
				tvToTop.setVisibility(View.VISIBLE);
			} else {
				tvToTop.setVisibility(View.GONE);
			}
			// A larger last-visible position than at touch start means a downward scroll: the
			// bottom bar hides and the filter button slides in. A smaller position reverses both,
			// and the filter button disappears only when the fold animation ends. Equal positions
			// change neither.
			if (scrolled > lvIndex) {
				bvManager.setHidden();
				if (tvSelect.getVisibility() == View.GONE) {
					tvSelect.setVisibility(View.VISIBLE);
					AniUtils.showUpView(TourActivity.this, tvSelect);
				}
			} else if (scrolled < lvIndex) {
				bvManager.setVisible();
				if (tvSelect.getVisibility() == View.VISIBLE) {
					Animation anmiation = AnimationUtils.loadAnimation(ctx,
							R.anim.fold_anim);
					anmiation
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(
										Animation animation) {

								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									tvSelect.setVisibility(View.GONE);
									animation.setFillAfter(false);
								}
							});
					tvSelect.startAnimation(anmiation);
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			lvIndex = plv.getLastVisiblePosition();
			break;
		default:
			break;
		}
	
	}
	
	/**
	 * 显示、隐藏输入栏动画
	 */
	private void editSearch() {
		// moveTitle has already flipped isMove, so true here means the field is opening.
		if(isMove){
			etSearch2.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			AniUtils.showExpnView(TourActivity.this, etSearch2);
			AniUtils.showExpnView(TourActivity.this, line);
		}else{
			Animation anmiation = AnimationUtils
					.loadAnimation(ctx, R.anim.fold_anim);
			anmiation
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							animation.setFillAfter(false);
							etSearch2.setVisibility(View.GONE);
							line.setVisibility(View.GONE);
						}
					});
			// One animation instance runs on both views, and its end listener hides both of them.
			line.startAnimation(anmiation);
			etSearch2.startAnimation(anmiation);
		}
	}

	private int[] args = new int[2];

	private ViewTreeObserver.OnGlobalLayoutListener glListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			int[] location = new int[2];
			tvTCenter.getLocationOnScreen(location);
			int[] loca = new int[2];
			ivTBack.getLocationOnScreen(loca);
			args[0] = 0;
			// Horizontal screen distance from the back icon to the title, less 80 pixels. For
			// example, a title at x=400 and an icon at x=20 give 300, so the title slides 300 px
			// left. The value is recomputed on every global layout.
			args[1] = location[0] - loca[0] - 80;
		}
	};
	/**
	 * 移动标题
	 */
	private void moveTitle() {
		if (!isMove) {
			// Sliding out goes from 0 to -args[1], and fill-after keeps the title at its end
			// position. Sliding back runs from -args[1] to 0.
			moveAnimation(tvTCenter, args[0], -args[1]);
			isMove = true;
		} else {
			moveAnimation(tvTCenter, -args[1], args[0]);
			isMove = false;
		}
	}
	/**
	 * 标题水平平移动画
	 */
	private void moveAnimation(View view, float from, float to) {
		TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// When sliding back, isMove is already false, so tvTCenter2 hides and tvTCenter
				// shows at once. When sliding out, the swap happens at the end instead, leaving
				// tvTCenter2 visible in place of the shifted title.
				if (!isMove) {
					tvTCenter2.setVisibility(View.GONE);
					tvTCenter.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isMove) {
					animation.setFillAfter(false);
					tvTCenter.setVisibility(View.GONE);
					tvTCenter2.setVisibility(View.VISIBLE);
				}
			}
		});
		view.startAnimation(animation);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 1:
				// dataIndex indexes both ids and datas.hotCitys, and the default 0 picks the first
				// entry. Updating datas and both titles and then calling onRefresh reloads from
				// page 0 for the new city.
				int index=intent.getIntExtra("dataIndex", 0);
				cityId=ids[index]+"";
				datas.cityId=cityId;
				datas.currentCity=datas.hotCitys[index];
				tvTCenter.setText(datas.hotCitys[index]);
				tvTCenter2.setText(datas.hotCitys[index]);
				onRefresh();
				break;
			default:
				break;
			}
		}
	
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch on the screen first closes the bottom bar's menu and is then dispatched
		// normally.
		bvManager.hideMenu();
		return super.dispatchTouchEvent(ev);
	}
}
