/*
 * Binds the widgets of a flight list screen: its own title bar, the results header, a
 * direct-flight toggle, previous-day and next-day links, the ticket list, and a sort bar with
 * price, time and airline options. initView fills the fields, and setListener then registers this
 * activity as the click listener and as the toggle's checked-change listener, so initView has to
 * run first. onClick finishes the activity when the back arrow is tapped. The toggle's checked
 * changes go to onCheckedChanged, which switches on the button's id.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

//机票列表
public class tkGoActivity extends baseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	
	private RelativeLayout cellTop5;//标题栏
	private ImageView ivLeft,ivRight;//左返回箭头 ，右首页小房子图标
	private TextView tvCenter;//页面标题
	
	private LinearLayout cellTkList1;
	private TextView tvResult;//查询结果
	private RadioButton rbOverStop;//只看直飞航班
	private TextView tvPreDay;//前一天
	private TextView tvToday1;//7
	private TextView tvToday2;//26 今天
	private TextView tvNextDay;//后一天
	private ListView lvTicket;//列表
	
	private LinearLayout cellTkSort1;
	private TextView tvSortPrice;//价格由低到高
	private TextView tvSortTime;//时间由早到晚
	private TextView tvSortCpy;//航司
	
	
	@Override
	protected int getContentViewID() {
		// Its own layout holds cellTop5, cellTkList1 and cellTkSort1.
		return R.layout.activity_ticket_list1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Each group container is found first and its children are searched inside it, so a child
		// id only needs to be unique within its group.
		cellTop5 = (RelativeLayout) getView(R.id.cellTop5);
		ivLeft = (ImageView) cellTop5.findViewById(R.id.ivLeft);
		tvCenter = (TextView) cellTop5.findViewById(R.id.tvCenter);
		ivRight = (ImageView) cellTop5.findViewById(R.id.ivRight);
		
		cellTkList1 = (LinearLayout) getView(R.id.cellTkList1);
		tvResult = (TextView) cellTkList1.findViewById(R.id.tvResult);
		rbOverStop = (RadioButton) cellTkList1.findViewById(R.id.rbOverStop);
		tvPreDay = (TextView) cellTkList1.findViewById(R.id.tvPreDay);
		tvToday1 = (TextView) cellTkList1.findViewById(R.id.tvToday1);
		tvToday2 = (TextView) cellTkList1.findViewById(R.id.tvToday2);
		tvNextDay = (TextView) cellTkList1.findViewById(R.id.tvNextDay);
		lvTicket = (ListView) cellTkList1.findViewById(R.id.lvTicket);
		
		cellTkSort1 = (LinearLayout) getView(R.id.cellTkSort1);
		tvSortPrice = (TextView) cellTkSort1.findViewById(R.id.tvSortPrice);
		tvSortTime = (TextView) cellTkSort1.findViewById(R.id.tvSortTime);
		tvSortCpy = (TextView) cellTkSort1.findViewById(R.id.tvSortCpy);
		
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		// The direct-flight RadioButton reports through OnCheckedChangeListener, which fires on
		// each change of checked state, including one made by setChecked from code, rather than
		// through a click listener.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			// finish closes this screen, and Android returns the user to the activity below it in
			// the task.
			finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Receives the toggle's checked changes; buttonView identifies which button changed and
		// isChecked gives its new state.
		switch (buttonView.getId()) {
		default:
			break;
		}
	}

}
