/*
 * Account settings menu with two rows, change account and change password. The base-class hooks
 * build the views, attach the click listeners and fill in the row labels. Every click first checks
 * the login state: a user who is not logged in is sent to loginActivity, and a logged-in user goes
 * to the modify screen that matches the row.
 */
package com.torvolix.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.activity.modifyAccountActivity;
import com.torvolix.activity.modifyPwdActivity;
import com.torvolix.app;
import com.torvolix.model.shareManager;
import com.torvolix.util.topLayoutUtil;

public class accountActivity extends baseActivity implements View.OnClickListener {
	private RelativeLayout rlAccount;//修改帐户
	private RelativeLayout rlPwd;//修改密码
	private TextView tvAccount;
	private TextView tvPwd;
	private shareManager shared;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_account;
	}
	@Override
	protected void initView(Bundle b) {
		RelativeLayout topView = (RelativeLayout) getView(R.id.cellTop28); 
		topLayoutUtil.initTop(this, topView, "我的账户");
		//hide the right icon
		ImageView iv = (ImageView) getView(R.id.ivRight);  
		iv.setVisibility(View.GONE);
		rlAccount = (RelativeLayout) getView(R.id.ceModifyNum); 
		// Both rows contain a view with the id content, so each label is looked up inside its own
		// row rather than across the whole layout.
		tvAccount = (TextView) getViewFromView(rlAccount, R.id.content);
		rlPwd = (RelativeLayout) getView(R.id.ceModifyPwd); 
		tvPwd = (TextView) getViewFromView(rlPwd, R.id.content);
	}
	@Override
	protected void setListener() {
		rlAccount.setOnClickListener(this);
		rlPwd.setOnClickListener(this);
	}
	@Override
	protected void getDatas() {
		tvAccount.setText("修改账户");
		tvPwd.setText("修改密码");
		shared = shareManager.getInstance(this);
	}
	@Override
	public void onClick(View v) {
		// Login is checked when the row is tapped rather than at setup, so a login made elsewhere
		// takes effect on the next tap.
		if(!app.getInstance().getLoginAccount()){
			skip(loginActivity.class,false);
		}else{
			switch(v.getId()){
				case R.id.ceModifyNum:
					skip(modifyAccountActivity.class,true);
					break;
				case R.id.ceModifyPwd:
					skip(modifyPwdActivity.class,true);
					break;
			}
		}
	}
}
