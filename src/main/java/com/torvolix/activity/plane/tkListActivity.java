/*
 * Binds the widgets of the flight list screen: the title bar, the results header, a stopover
 * toggle, previous-day and next-day links, the ticket list and the sort bar. initView stores them
 * in fields. setListener then registers this activity for clicks and for the toggle's checked
 * changes, so it relies on initView having run. onClick finishes the activity when the left arrow
 * is tapped.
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
public class tkListActivity extends baseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	
	private RelativeLayout cellTop2;//标题栏
	private ImageView ivLeft,ivRight;//左返回箭头 ，右首页小房子图标
	private TextView tvCenter;//页面标题
	
	private LinearLayout cellTkList;//机票列表
	private TextView tvResult;//机票查询结果
	private RadioButton rbOverStop;//包含经停
	private TextView tvPreDay;//前一天
	private TextView tvToday1;//7
	private TextView tvToday2;//26 今天
	private TextView tvNextDay;//后一天
	private ListView lvTicket;//列表
	
	private LinearLayout cellTkSort;
	private TextView tvSortPrice;//价格由低到高
	private TextView tvSortTime;//时间由早到晚
	private TextView tvSortCpy;//航司
	
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_ticket_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		cellTop2 = (RelativeLayout) getView(R.id.cellTop2);
		// Unlike the list and sort groups, the title bar icons and text are looked up with getView
		// directly instead of inside cellTop2, so their ids must be unique in the whole layout to
		// resolve to the title bar's views.
		ivLeft = (ImageView) getView(R.id.ivLeft);
		tvCenter = (TextView) getView(R.id.tvCenter);
		ivRight = (ImageView) getView(R.id.ivRight);


		
		// The list widgets are searched inside cellTkList and the sort options inside cellTkSort,
		// so these ids only need to be unique within their own group.
		cellTkList = (LinearLayout) getView(R.id.cellTkList);
		tvResult = (TextView) cellTkList.findViewById(R.id.tvResult);
		rbOverStop = (RadioButton) cellTkList.findViewById(R.id.rbOverStop);
		tvPreDay = (TextView) cellTkList.findViewById(R.id.tvPreDay);
		tvToday1 = (TextView) cellTkList.findViewById(R.id.tvToday1);
		tvToday2 = (TextView) cellTkList.findViewById(R.id.tvToday2);
		tvNextDay = (TextView) cellTkList.findViewById(R.id.tvNextDay);
		lvTicket = (ListView) cellTkList.findViewById(R.id.lvTicket);
		
		cellTkSort = (LinearLayout) getView(R.id.cellTkSort);
		tvSortPrice = (TextView) cellTkSort.findViewById(R.id.tvSortPrice);
		tvSortTime = (TextView) cellTkSort.findViewById(R.id.tvSortTime);
		tvSortCpy = (TextView) cellTkSort.findViewById(R.id.tvSortCpy);
		
		
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		// The stopover RadioButton uses a checked-change listener, which also fires when its state
		// is changed from code, not only on a tap.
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
			// Tapping the left arrow closes this screen through finish, returning to the previous
			// activity in the task.
			finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Dispatches on the id of the button whose checked state changed; isChecked carries the
		// new state.
		switch (buttonView.getId()) {
		default:
			break;
		}
	}

}
