/*
 * Binds the views of a passenger entry form from layout activity_ticket_psg. The header is
 * resolved inside cellTop10, and the form rows, edit fields and add button are fetched
 * screen-wide. setListener registers the activity on six views, so initView must have filled those
 * fields first. onClick receives those taps and chooses by view id.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

public class tkPsgActivity extends baseActivity implements OnClickListener{

	//top
	private RelativeLayout cellTop10;
	private ImageView ivLeft;
	private TextView tvCenter;
	private ImageView ivRight;

	private RelativeLayout rlTkPsgType;
	private TextView tvPsgType;
	private EditText etPsgName;
	private ImageView ivHelp;
	
	private RelativeLayout rlCarType;
	private TextView tvCarType;
	private LinearLayout llCarNum;
	private EditText etCarNum;
	private EditText etBirth;
	
	private LinearLayout llTkPhone;
	private EditText etTkPhone;
	
	private Button btnPsgAdd;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_ticket_psg;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		cellTop10 = (RelativeLayout) getView(R.id.cellTop10);
		ivLeft = (ImageView) cellTop10.findViewById(R.id.ivLeft);
		tvCenter = (TextView) cellTop10.findViewById(R.id.tvCenter);
		ivRight = (ImageView) cellTop10.findViewById(R.id.ivRight);
		
		// The row containers rlTkPsgType and rlCarType take the taps, while tvPsgType and
		// tvCarType are looked up separately as text views.
		rlTkPsgType = (RelativeLayout) getView(R.id.rlTkPsgType);
		tvPsgType = (TextView) getView(R.id.tvPsgType);
		
		etPsgName = (EditText) getView(R.id.etPsgName);
		ivHelp = (ImageView) getView(R.id.ivHelp);
		
		rlCarType = (RelativeLayout) getView(R.id.rlCarType);
		tvCarType = (TextView) getView(R.id.tvCarType);
		// llCarNum and llTkPhone are bound as containers in their own right; etCarNum and
		// etTkPhone are looked up screen-wide, not inside them.
		llCarNum = (LinearLayout) getView(R.id.llCarNum);
		etCarNum = (EditText) getView(R.id.etCarNum);
		etBirth = (EditText) getView(R.id.etBirth);
		
		llTkPhone = (LinearLayout) getView(R.id.llTkPhone);
		etTkPhone = (EditText) getView(R.id.etTkPhone);
		
		btnPsgAdd = (Button) getView(R.id.btnPsgAdd);
	}
	
	@Override
	protected void setListener() {
		// Each registration below dereferences a field set in initView, so this depends on
		// initView having run.
		super.setListener();
		
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		
		rlTkPsgType.setOnClickListener(this);
		ivHelp.setOnClickListener(this);
		rlCarType.setOnClickListener(this);
		btnPsgAdd.setOnClickListener(this);
	}
	
	@Override
	protected void getDatas() {
		super.getDatas();
	}
	
	@Override
	public void onClick(View v) {
		// Taps from ivLeft, ivRight, rlTkPsgType, ivHelp, rlCarType and btnPsgAdd arrive here; ids
		// without their own case fall to default and do nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
