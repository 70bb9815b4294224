/*
 * Binds the widgets of the flight order submission screen. These are the title bar, the date and
 * route block, the passenger and contact rows, the add-passenger and add-contact rows, and the
 * bottom bar with fare, fee, total and submit button. initView looks up each group container and
 * then its children inside it. setListener registers this activity on the back and home icons, the
 * contact text, both add rows and the submit button, so it needs initView to have run first. Each
 * registered click reaches onClick, which switches on the clicked view's id.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

//机票 订单提交
public class tkOrderActivity extends baseActivity implements View.OnClickListener{
	
	
	private RelativeLayout cellTop7;//标题栏
	private ImageView ivLeft,ivRight;//左返回箭头 ，右首页小房子图标
	private TextView tvCenter;//页面标题
	
	private LinearLayout cellTkDetail2;
	
	private TextView tvTdtMonth;
	private TextView tvTdtDay;
	private TextView tvTdtWeek;
	private TextView tvTdtFromCity;
	private TextView tvTdtFromTime;
	private TextView tvTdtFromAirport;
	private TextView tvTdtToCity;
	private TextView tvTdtToTime;
	private TextView tvTdtToAirport;
	
	
	private LinearLayout cellToi1;
	
	private TextView tvToi1;//乘机人
	private TextView tvToi2;
	
	
	private LinearLayout cellTcc1;
	
	private TextView tvTcc1;//联系人
	private TextView tvTcc2;//（可点击 ）
	
	
	private LinearLayout cellToap1;
	
	private RelativeLayout rlTkPsgAdd;//添加乘机人
	private TextView tvTkPsg;
	private RelativeLayout rlTkContactAdd;//添加联系人
	private TextView tvTkContact;
	
	
	private LinearLayout cellTob1;
	private TextView tvTkPrice;//票价
	private TextView tvTkFee2;
	private TextView tvTkTotalPrice;//总价 联动价格
	private TextView tvTkOrderCmit;//提交订单按钮
	
	

	@Override
	protected int getContentViewID() {
		// Every id looked up in initView must exist in this layout, or the lookup yields null and
		// setListener fails on it with NullPointerException.
		return R.layout.activity_ticket_order1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Each cast assumes the layout element with that id has the cast type; any other type
		// throws ClassCastException when initView runs.
		cellTop7 = (RelativeLayout) getView(R.id.cellTop7);
		ivLeft = (ImageView) cellTop7.findViewById(R.id.ivLeft);
		tvCenter = (TextView) cellTop7.findViewById(R.id.tvCenter);
		ivRight = (ImageView) cellTop7.findViewById(R.id.ivRight);
		
		// The same nine date and route ids that the detail screen reads from cellTkDetail1 are
		// read here from cellTkDetail2.
		cellTkDetail2 = (LinearLayout) getView(R.id.cellTkDetail2);
		tvTdtMonth = (TextView) cellTkDetail2.findViewById(R.id.tvTdtMonth);
		tvTdtDay = (TextView) cellTkDetail2.findViewById(R.id.tvTdtDay);
		tvTdtWeek = (TextView) cellTkDetail2.findViewById(R.id.tvTdtWeek);
		tvTdtFromCity = (TextView) cellTkDetail2.findViewById(R.id.tvTdtFromCity);
		tvTdtFromTime = (TextView) cellTkDetail2.findViewById(R.id.tvTdtFromTime);
		tvTdtFromAirport = (TextView) cellTkDetail2.findViewById(R.id.tvTdtFromAirport);
		tvTdtToCity = (TextView) cellTkDetail2.findViewById(R.id.tvTdtToCity);
		tvTdtToTime = (TextView) cellTkDetail2.findViewById(R.id.tvTdtToTime);
		tvTdtToAirport = (TextView) cellTkDetail2.findViewById(R.id.tvTdtToAirport);
		
		cellToi1 = (LinearLayout) getView(R.id.cellToi1);
		tvToi1 = (TextView) cellToi1.findViewById(R.id.tvToi1);
		tvToi2 = (TextView) cellToi1.findViewById(R.id.tvToi2);
		
		// tvTcc1 and tvTcc2 are the same ids the payment screen searches inside cellTcc5; here
		// they are searched inside cellTcc1.
		cellTcc1 = (LinearLayout) getView(R.id.cellTcc1);
		tvTcc1 = (TextView) cellTcc1.findViewById(R.id.tvTcc1);
		tvTcc2 = (TextView) cellTcc1.findViewById(R.id.tvTcc2);
		
		cellToap1 = (LinearLayout) getView(R.id.cellToap1);
		// Each add row is a RelativeLayout that takes the click, and its label text is looked up
		// separately in the same container.
		rlTkPsgAdd = (RelativeLayout) cellToap1.findViewById(R.id.rlTkPsgAdd);
		tvTkPsg = (TextView) cellToap1.findViewById(R.id.tvTkPsg);
		rlTkContactAdd = (RelativeLayout) cellToap1.findViewById(R.id.rlTkContactAdd);
		tvTkContact = (TextView) cellToap1.findViewById(R.id.tvTkContact);
		
		cellTob1 = (LinearLayout) getView(R.id.cellTob1);
		tvTkPrice = (TextView) cellTob1.findViewById(R.id.tvTkPrice);
		tvTkFee2 = (TextView) cellTob1.findViewById(R.id.tvTkFee2);
		tvTkTotalPrice = (TextView) cellTob1.findViewById(R.id.tvTkTotalPrice);
		tvTkOrderCmit = (TextView) cellTob1.findViewById(R.id.tvTkOrderCmit);
		
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		// The contact text itself is clickable, while the passenger row cellToi1 gets no listener.
		tvTcc2.setOnClickListener(this);
		rlTkPsgAdd.setOnClickListener(this);
		rlTkContactAdd.setOnClickListener(this);
		// The submit control is a TextView, so it only reacts to taps because a click listener is
		// attached here.
		tvTkOrderCmit.setOnClickListener(this);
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
