/*
 * Passenger-list screen: the base activity inflates the layout returned by getContentViewID, and
 * initView binds the back and add icons, the list container and the confirm button. setListener
 * then sends clicks on the two icons and the button to this activity's onClick, while the list
 * container is only held in llPsgList.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

public class tkPsgListActivity extends baseActivity implements View.OnClickListener{
	private Button btnPsgConfirm;
	private ImageView ivPsgBack,ivPsgAdd;
	private LinearLayout llPsgList;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_ticket_psglist;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		
		ivPsgBack=(ImageView)getView(R.id.ivPsgBack);
		ivPsgAdd=(ImageView)getView(R.id.ivPsgAdd);
		llPsgList=(LinearLayout)getView(R.id.llPsgList);
		btnPsgConfirm=(Button)getView(R.id.btnPsgConfirm);
		
	}
	
	
	/**
	 * This needs initView to have run first, because the three listeners are set on fields that
	 * initView assigns, and a field still null here would throw.
	 */
	protected void setListener() {
		super.setListener();
		ivPsgBack.setOnClickListener(this);
		ivPsgAdd.setOnClickListener(this);
		btnPsgConfirm.setOnClickListener(this);
		
	}
	
	protected void getDatas() {
		super.getDatas();
		
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		default:
			break;
		}
		
	}
	

}
