/*
 * Lets the user search flights by flight number or by route, with a radio group choosing which
 * input section is visible. initView binds the views, and setListener attaches the click and
 * checked-change listeners. getDatas then passes the route section's city picker layout to
 * citySelManager. onClick acts only on the back icon, by closing the screen.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.util.citySelManager;

public class fgtSearchActivity extends baseActivity implements
		OnClickListener, OnCheckedChangeListener{

	private ImageView back;
	private RadioGroup rgFgtSc;
	private RadioButton rbFgtNum;
	private RadioButton rbFgtCity;
	/**航班号**/
	private LinearLayout llFghNum;
	private EditText etFgtNum;
	private TextView tvFgtDate;
	/**按航线**/
	private LinearLayout llFgtCity;	
	private TextView fromCity;
	private ImageView ivConvert;
	private TextView toCity;
	private TextView tvFgtFromDate;
	private LinearLayout cellFgtCitySelect;
	private RelativeLayout rlFgtDateSel;
	
	private TextView fromDate;
	private TextView toDate;
	private Button btnFgtSc;
	
	private boolean isChanged;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_fligt_search;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		back = (ImageView) getView(R.id.ivBack11);
		
		rgFgtSc = (RadioGroup) getView(R.id.rgFgtSc);
		rbFgtNum = (RadioButton) getView(R.id.rbFgtNum);
		rbFgtCity = (RadioButton) getView(R.id.rbFgtCity);
		llFghNum = (LinearLayout) getView(R.id.llFghNum);
		etFgtNum = (EditText) getView(R.id.etFgtNum);
		tvFgtDate = (TextView) getView(R.id.tvFgtDate);
		llFgtCity = (LinearLayout) getView(R.id.llFgtCity);
		cellFgtCitySelect = (LinearLayout) getView(R.id.cellFgtCitySelect);
		rlFgtDateSel = (RelativeLayout) getView(R.id.rlFgtDateSel);
		tvFgtFromDate = (TextView) getView(R.id.tvFgtFromDate);
		btnFgtSc = (Button) getView(R.id.btnFgtSc);
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		back.setOnClickListener(this);
		// The two sections change visibility only through this listener, so the layout's starting
		// visibility decides what shows before the first switch.
		rgFgtSc.setOnCheckedChangeListener(this);
		tvFgtDate.setOnClickListener(this);
		rlFgtDateSel.setOnClickListener(this);
		btnFgtSc.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		super.getDatas();
		// Gives citySelManager this activity and the picker layout from the route section, then
		// calls setViewHidden on it; the manager lives only in this local variable.
		citySelManager csm = new citySelManager(
				fgtSearchActivity.this,cellFgtCitySelect);
		csm.setViewHidden();
	}

	@Override
	public void onClick(View view) {
		// tvFgtDate, rlFgtDateSel and btnFgtSc also send their clicks here but match no case, so
		// those taps do nothing.
		switch (view.getId()) {
		case R.id.ivBack11:							//返回
			finish();
			break;
		case R.id.ivConvert: 						//＜－＞
			break;                                  
		
		}
	}
	
	/**
	 * If checkedId matches neither button, for example -1 when the group's check is cleared, both
	 * sections are hidden.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 按航班号或按航线查询，只显示对应的一栏
		llFghNum.setVisibility(checkedId == R.id.rbFgtNum ? View.VISIBLE : View.GONE);
		llFgtCity.setVisibility(checkedId == R.id.rbFgtCity ? View.VISIBLE : View.GONE);

	}
}
