/*
 * Binds the views of the two-leg order screen from layout activity_ticket_order3 and sends taps to
 * one click handler. initView fills every view field. It looks up each repeated section inside its
 * own container: the outbound and return details, the two price blocks and the two cellToa rows.
 * setListener then registers the activity as click listener on seven of those views, so it needs
 * initView to have run first. onClick is the single entry point for those taps and chooses by view
 * id.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

/**
 * Implements OnClickListener itself, so one onClick method serves every view registered in
 * setListener.
 */
public class tkOrderBothActivity extends baseActivity implements OnClickListener{

	//top
	private RelativeLayout cellTop9;
	private ImageView ivLeft;
	private TextView tvCenter;
	private ImageView ivRight;
	
	private TextView tvTkBothPrice;
	private LinearLayout llTkBothBook;
	private TextView tvTkRemain;
	
	//去程
	private LinearLayout cellTkDetail4;
	private TextView tvTdtMonth;
	private TextView tvTdtDay;
	private TextView tvTdtWeek;
	private TextView tvTdtFromCity;
	private TextView tvTdtFromTime;
	private TextView tvTdtFromAirport;
	private TextView tvTdtToCity;
	private TextView tvTdtToTime;
	private TextView tvTdtToAirport;
	/**
	 * Price block for the outbound leg; cellTiop2 further down holds the same six child ids for
	 * the return leg.
	 */
	private LinearLayout cellTiop1;
	private TextView tvTkAdultPrice;
	private TextView tvTkOilFee;
	private TextView tvTkAdultFee;
	private TextView tvTkChildPrice;
	private TextView tvTkOilFee2;
	private TextView tvTkChildFee;
	private RelativeLayout cellToa1;
	private TextView tvToa1;
	
	//返程
	private LinearLayout cellTkDetail5;
	private TextView tvTdtMonth2;
	private TextView tvTdtDay2;
	private TextView tvTdtWeek2;
	private TextView tvTdtFromCity2;
	private TextView tvTdtFromTime2;
	private TextView tvTdtFromAirport2;
	private TextView tvTdtToCity2;
	private TextView tvTdtToTime2;
	private TextView tvTdtToAirport2;
	private LinearLayout cellTiop2;
	private TextView tvTkAdultPrice2;
	/**
	 * Bound to R.id.tvTkOilFee inside cellTiop2, not to an id named tvTkOilFee3; likewise
	 * tvTkOilFee4 binds R.id.tvTkOilFee2 there.
	 */
	private TextView tvTkOilFee3;
	private TextView tvTkAdultFee2;
	private TextView tvTkChildPrice2;
	private TextView tvTkOilFee4;
	private TextView tvTkChildFee2;
	private RelativeLayout cellToa2;
	private TextView tvToa2;
	
	private TextView tvTkGoMeal;
	private TextView tvTkBackMeal;
	
	private TextView tvTkChangeTerm;
	//乘机人、联系人
	private LinearLayout cellToap2;
	private RelativeLayout rlTkPsgAdd;
	private TextView tvTkPsg;
	private RelativeLayout rlTkContactAdd;
	private TextView tvTkContact;
	private LinearLayout cellTcc3;
	private TextView tvTcc1;
	private TextView tvTcc2;
	
	@Override
	protected int getContentViewID() {
		// initView's lookups assume this layout declares every id it asks for, including
		// containers such as cellTkDetail4 and cellTkDetail5; a missing container makes the
		// following findViewById call throw NullPointerException.
		return R.layout.activity_ticket_order3;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		
		// The header is fetched first and its children are searched inside it, so ivLeft, tvCenter
		// and ivRight resolve to this header's copies even though other included cells reuse ids.
		cellTop9 = (RelativeLayout) getView(R.id.cellTop9);
		ivLeft = (ImageView) cellTop9.findViewById(R.id.ivLeft);
		tvCenter = (TextView) cellTop9.findViewById(R.id.tvCenter);
		ivRight = (ImageView) cellTop9.findViewById(R.id.ivRight);
		
		// Ids that occur once are looked up screen-wide; each cast throws ClassCastException
		// during initView if the layout puts a different widget type at that id.
		tvTkBothPrice = (TextView) getView(R.id.tvTkBothPrice);
		llTkBothBook = (LinearLayout) getView(R.id.llTkBothBook);
		tvTkRemain = (TextView) getView(R.id.tvTkRemain);
		
		// Every outbound child id is searched within cellTkDetail4, which keeps these views apart
		// from the identical ids under cellTkDetail5 bound below.
		cellTkDetail4 = (LinearLayout) getView(R.id.cellTkDetail4);
		tvTdtMonth = (TextView) cellTkDetail4.findViewById(R.id.tvTdtMonth);
		tvTdtDay = (TextView) cellTkDetail4.findViewById(R.id.tvTdtDay);
		tvTdtWeek = (TextView) cellTkDetail4.findViewById(R.id.tvTdtWeek);
		tvTdtFromCity = (TextView) cellTkDetail4.findViewById(R.id.tvTdtFromCity);
		tvTdtFromTime = (TextView) cellTkDetail4.findViewById(R.id.tvTdtFromTime);
		tvTdtFromAirport = (TextView) cellTkDetail4.findViewById(R.id.tvTdtFromAirport);
		tvTdtToCity = (TextView) cellTkDetail4.findViewById(R.id.tvTdtToCity);
		tvTdtToTime = (TextView) cellTkDetail4.findViewById(R.id.tvTdtToTime);
		tvTdtToAirport = (TextView) cellTkDetail4.findViewById(R.id.tvTdtToAirport);
		
		cellTiop1 = (LinearLayout) getView(R.id.cellTiop1);
		tvTkAdultPrice = (TextView) cellTiop1.findViewById(R.id.tvTkAdultPrice);
		tvTkOilFee = (TextView) cellTiop1.findViewById(R.id.tvTkOilFee);
		tvTkAdultFee = (TextView) cellTiop1.findViewById(R.id.tvTkAdultFee);
		tvTkChildPrice = (TextView) cellTiop1.findViewById(R.id.tvTkChildPrice);
		tvTkOilFee2 = (TextView) cellTiop1.findViewById(R.id.tvTkOilFee2);
		tvTkChildFee = (TextView) cellTiop1.findViewById(R.id.tvTkChildFee);
		// Same six ids as cellTiop1, resolved within cellTiop2: for example R.id.tvTkAdultPrice
		// yields tvTkAdultPrice in the first block and tvTkAdultPrice2 in this one.
		cellTiop2 = (LinearLayout) getView(R.id.cellTiop2);
		tvTkAdultPrice2 = (TextView) cellTiop2.findViewById(R.id.tvTkAdultPrice);
		tvTkOilFee3 = (TextView) cellTiop2.findViewById(R.id.tvTkOilFee);
		tvTkAdultFee2 = (TextView) cellTiop2.findViewById(R.id.tvTkAdultFee);
		tvTkChildPrice2 = (TextView) cellTiop2.findViewById(R.id.tvTkChildPrice);
		tvTkOilFee4 = (TextView) cellTiop2.findViewById(R.id.tvTkOilFee2);
		tvTkChildFee2 = (TextView) cellTiop2.findViewById(R.id.tvTkChildFee);
		
		cellToa1 = (RelativeLayout) getView(R.id.cellToa1);
		// Both cellToa1 and cellToa2 contain R.id.tvToa; only the container lookup makes tvToa1
		// and tvToa2 different views.
		tvToa1 = (TextView) cellToa1.findViewById(R.id.tvToa);
		
		cellToa2 = (RelativeLayout) getView(R.id.cellToa2);
		tvToa2 = (TextView) cellToa2.findViewById(R.id.tvToa);
		
		// Return-leg details reuse the cellTkDetail4 child ids, so they too must be searched
		// inside their own container.
		cellTkDetail5 = (LinearLayout) getView(R.id.cellTkDetail5);
		tvTdtMonth2 = (TextView) cellTkDetail5.findViewById(R.id.tvTdtMonth);
		tvTdtDay2 = (TextView) cellTkDetail5.findViewById(R.id.tvTdtDay);
		tvTdtWeek2 = (TextView) cellTkDetail5.findViewById(R.id.tvTdtWeek);
		tvTdtFromCity2 = (TextView) cellTkDetail5.findViewById(R.id.tvTdtFromCity);
		tvTdtFromTime2 = (TextView) cellTkDetail5.findViewById(R.id.tvTdtFromTime);
		tvTdtFromAirport2 = (TextView) cellTkDetail5.findViewById(R.id.tvTdtFromAirport);
		tvTdtToCity2 = (TextView) cellTkDetail5.findViewById(R.id.tvTdtToCity);
		tvTdtToTime2 = (TextView) cellTkDetail5.findViewById(R.id.tvTdtToTime);
		tvTdtToAirport2 = (TextView) cellTkDetail5.findViewById(R.id.tvTdtToAirport);		
		
		tvTkGoMeal = (TextView) getView(R.id.tvTkGoMeal);
		tvTkBackMeal = (TextView) getView(R.id.tvTkBackMeal);
		
		tvTkChangeTerm = (TextView) getView(R.id.tvTkChangeTerm);
		
		// Passenger and contact rows; rlTkPsgAdd and rlTkContactAdd become click targets in
		// setListener while tvTkPsg and tvTkContact stay plain text views.
		cellToap2 = (LinearLayout) getView(R.id.cellToap2);
		rlTkPsgAdd = (RelativeLayout) cellToap2.findViewById(R.id.rlTkPsgAdd);
		tvTkPsg = (TextView) cellToap2.findViewById(R.id.tvTkPsg);
		rlTkContactAdd = (RelativeLayout) cellToap2.findViewById(R.id.rlTkContactAdd);
		tvTkContact = (TextView) cellToap2.findViewById(R.id.tvTkContact);
		cellTcc3 = (LinearLayout) getView(R.id.cellTcc3);
		tvTcc1 = (TextView) cellTcc3.findViewById(R.id.tvTcc1);
		tvTcc2 = (TextView) cellTcc3.findViewById(R.id.tvTcc2);	
	}
	
	@Override
	protected void setListener() {
		// Every call below dereferences a field set in initView; running this before initView
		// would throw NullPointerException.
		super.setListener();
		
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		tvTkChangeTerm.setOnClickListener(this);

		tvTcc2.setOnClickListener(this);
		rlTkPsgAdd.setOnClickListener(this);
		rlTkContactAdd.setOnClickListener(this);
		llTkBothBook.setOnClickListener(this);
	}
	
	@Override
	protected void getDatas() {
		super.getDatas();
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; an id without a case of its own falls to default,
		// which does nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
