/*
 * Binds the widgets of the single-flight detail screen: the title bar, the date and route block,
 * the airline, stopover, fee and cabin texts, and a list view. initView stores each widget in a
 * field, and setListener then registers this activity on the back and home icons, which needs
 * initView to have run first. Clicks from those two icons arrive in onClick, keyed on the view id.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

//机票明细
public class tkDetailActivity extends baseActivity implements View.OnClickListener{
	
	
	private RelativeLayout cellTop4;//标题栏
	private ImageView ivLeft,ivRight;//左返回箭头 ，右首页小房子图标
	private TextView tvCenter;//页面标题
	
	
	private LinearLayout cellTkDetail1;
	
	private TextView tvTdtMonth;
	private TextView tvTdtDay;
	private TextView tvTdtWeek;
	private TextView tvTdtFromCity;
	private TextView tvTdtFromTime;
	private TextView tvTdtFromAirport;
	private TextView tvTdtToCity;
	private TextView tvTdtToTime;
	private TextView tvTdtToAirport;
	
	private TextView tvTkPlane;//东方航空
	private TextView tvHavOverStop;//已过经停  ,  停留371分钟 
	private TextView tvTkFee;//燃油税及附加费
	
	private TextView tvMealMile;//经济舱充营养灯
	private TextView tvOverDetail;//已销售
	
	
	private ListView lvTKDetai;
	

	@Override
	protected int getContentViewID() {
		return R.layout.activity_ticket_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The title bar icons and text are found inside cellTop4, so another view with the same id
		// elsewhere in the layout is not matched.
		cellTop4 = (RelativeLayout) getView(R.id.cellTop4);
		ivLeft = (ImageView) cellTop4.findViewById(R.id.ivLeft);
		tvCenter = (TextView) cellTop4.findViewById(R.id.tvCenter);
		ivRight = (ImageView) cellTop4.findViewById(R.id.ivRight);

		// The nine date and route texts are found inside cellTkDetail1; the order screen binds the
		// same nine ids from its own cellTkDetail2 block.
		cellTkDetail1 = (LinearLayout) getView(R.id.cellTkDetail1);
		tvTdtMonth = (TextView) cellTkDetail1.findViewById(R.id.tvTdtMonth);
		tvTdtDay = (TextView) cellTkDetail1.findViewById(R.id.tvTdtDay);
		tvTdtWeek = (TextView) cellTkDetail1.findViewById(R.id.tvTdtWeek);
		tvTdtFromCity = (TextView) cellTkDetail1.findViewById(R.id.tvTdtFromCity);
		tvTdtFromTime = (TextView) cellTkDetail1.findViewById(R.id.tvTdtFromTime);
		tvTdtFromAirport = (TextView) cellTkDetail1.findViewById(R.id.tvTdtFromAirport);
		tvTdtToCity = (TextView) cellTkDetail1.findViewById(R.id.tvTdtToCity);
		tvTdtToTime = (TextView) cellTkDetail1.findViewById(R.id.tvTdtToTime);
		tvTdtToAirport = (TextView) cellTkDetail1.findViewById(R.id.tvTdtToAirport);
		
		// These texts and the list are looked up with getView directly instead of inside a
		// container, so each of their ids must appear once in the layout to resolve to the
		// intended view.
		tvTkPlane = (TextView) getView(R.id.tvTkPlane);
		tvHavOverStop = (TextView) getView(R.id.tvHavOverStop);
		tvTkFee = (TextView) getView(R.id.tvTkFee);
		tvMealMile = (TextView) getView(R.id.tvMealMile);
		tvOverDetail = (TextView) getView(R.id.tvOverDetail);
		
		lvTKDetai = (ListView) getView(R.id.lvTKDetai);
		
		
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Only the two title bar icons get a listener here; none of the detail texts or the list
		// respond to taps.
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		
		
	}

	@Override
	protected void getDatas() {
		super.getDatas();
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
