/*
 * Sets up a ticket list screen with a title bar, a trip summary cell, a result bar holding the
 * radio button rbOverStop and day labels, a ticket list and a sort bar. Each child view is found
 * inside its own container layout. setListener sends clicks and rbOverStop's checked changes back
 * to the activity. Only the left title icon acts, by closing the screen; the other handlers change
 * nothing, and no adapter is set on lvTicket.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

public class tkBackActivity extends baseActivity implements OnClickListener,OnCheckedChangeListener{

	private RelativeLayout cellTop6;
	private ImageView ivLeft;
	private TextView tvCenter;
	private ImageView ivRight;
	
	private LinearLayout cellTicketGoInfo;
	private TextView tvGoOrBack;
	private TextView tvTkBoth1;
	private TextView tvTkBoth2;
	private LinearLayout cellTkList2;
	private TextView tvResult;
	private RadioButton rbOverStop;
	private TextView tvPreDay;
	private TextView tvToday1;
	private TextView tvToday2;
	private TextView tvNextDay;
	private ListView lvTicket;
	
	private LinearLayout cellTkSort2;
	private TextView tvSortPrice;
	private TextView tvSortTime;
	private TextView tvSortCpy;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_ticket_list2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Each group of children is looked up inside its container (cellTop6, cellTicketGoInfo,
		// cellTkList2, cellTkSort2), so an id that repeats across included cells, such as ivLeft,
		// resolves to this container's copy.
		cellTop6 = (RelativeLayout) getView(R.id.cellTop6);
		ivLeft = (ImageView) cellTop6.findViewById(R.id.ivLeft);
		tvCenter = (TextView) cellTop6.findViewById(R.id.tvCenter);
		ivRight = (ImageView) cellTop6.findViewById(R.id.ivRight);
		
		cellTicketGoInfo = (LinearLayout) getView(R.id.cellTicketGoInfo);
		tvGoOrBack = (TextView) cellTicketGoInfo.findViewById(R.id.tvGoOrBack);
		tvTkBoth1 = (TextView) cellTicketGoInfo.findViewById(R.id.tvTkBoth1);
		tvTkBoth2 = (TextView) cellTicketGoInfo.findViewById(R.id.tvTkBoth2);
		
		cellTkList2 = (LinearLayout) getView(R.id.cellTkList2);
		tvResult = (TextView) cellTkList2.findViewById(R.id.tvResult);
		rbOverStop = (RadioButton) cellTkList2.findViewById(R.id.rbOverStop);
		tvPreDay = (TextView) cellTkList2.findViewById(R.id.tvPreDay);
		tvToday1 = (TextView) cellTkList2.findViewById(R.id.tvToday1);
		tvToday2 = (TextView) cellTkList2.findViewById(R.id.tvToday2);
		tvNextDay = (TextView) cellTkList2.findViewById(R.id.tvNextDay);
		lvTicket = (ListView) cellTkList2.findViewById(R.id.lvTicket);
		
		cellTkSort2 = (LinearLayout) getView(R.id.cellTkSort2);
		tvSortPrice = (TextView) cellTkSort2.findViewById(R.id.tvSortPrice);
		tvSortTime = (TextView) cellTkSort2.findViewById(R.id.tvSortTime);
		tvSortCpy = (TextView) cellTkSort2.findViewById(R.id.tvSortCpy);
	}

	@Override
	protected void setListener() {
		super.setListener();
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		// rbOverStop reports through CompoundButton's checked-change listener rather than a click
		// listener, so its changes reach onCheckedChanged and not onClick.
		rbOverStop.setOnCheckedChangeListener(this);
		tvPreDay.setOnClickListener(this);
		tvNextDay.setOnClickListener(this);
		tvSortPrice.setOnClickListener(this);
		tvSortTime.setOnClickListener(this);
		tvSortCpy.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		super.getDatas();
		
	}

	@Override
	public void onClick(View view) {
		// tvPreDay, tvNextDay and the three sort labels also land here but match no case, so their
		// taps are ignored; tvToday1 and tvToday2 get no listener.
		switch (view.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.ivRight:
			
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (button.getId()) {
		case R.id.rbOverStop:
			break;
		
		}
	}

	
	
}
