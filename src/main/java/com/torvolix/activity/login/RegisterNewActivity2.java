/*
 * Step 3 of registration: reads a nickname and a password typed twice, validates them, and sends
 * the account, nickname and hashed password to the registration endpoint through asyncTask. The
 * phone number comes from datas.newPhone, which an earlier step must have set. A reply carrying a
 * non-empty "uid" saves the account and password in shareManager and opens RegisterIconActivity
 * with that uid.
 */
package com.torvolix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.encrypt.sha1;
import com.torvolix.model.shareManager;
import com.torvolix.task.asyncTask;
import com.torvolix.util.ma.SoftKeyBoard;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNewActivity2 extends baseActivity implements
		android.view.View.OnClickListener, asyncTask.OnRegisterBackListener {
	private RelativeLayout rlhide;
	private EditText edtRegNickName;
	private EditText edtRegPwd;
	private TextView tvRegNext2;
	private EditText edtRegPwd2;
	private asyncTask registerAsyncTask;
	private String nickName;
	private String pwd;
	private String pwd2;
	private String pho;
	private shareManager shar;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_register_new_activity2;
	}

	@Override
	protected void initView(Bundle b) {
		super.initView(b);
		shar = shareManager.getInstance(this);
		edtRegNickName = (EditText) getView(R.id.edtRegNickName);
		edtRegPwd = (EditText) getView(R.id.edtRegPwd);
		edtRegPwd2 = (EditText) getView(R.id.edtRegPwd2);
		tvRegNext2 = (TextView) getView(R.id.tvRegNext2);
		tvRegNext2.setOnClickListener(this);
		// Read only once at startup, so datas.newPhone must already hold the phone stored by
		// RegisterNewActivity.
		pho = datas.newPhone;
		rlhide = (RelativeLayout) getView(R.id.rlhide4);
		rlhide.setOnClickListener(this);
		initTop("注册（3/5）");
	}

	public void registerNext() {
		try {
			// The password is lowercased before SHA1, so "Abc123" and "abc123" produce the same
			// hash. If either exception is thrown it is only printed and no request is sent.
			String jiamiStr = sha1.SHA1(pwd.toLowerCase());
			String url = "http://www.travelservice.example/ws/u.svc/regAppNew?account="
					+ pho + "&nickName=" + URLEncoder.encode(nickName, "UTF-8") + "&pwd=" + jiamiStr;
			registerAsyncTask = new asyncTask(this, url);
			registerAsyncTask.setOnRegisterBackListener(this);
			registerAsyncTask.execute();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlhide4:
			SoftKeyBoard.hideSoft(getApplication(), v);
			break;
		case R.id.tvRegNext2:
			nickName = edtRegNickName.getText().toString();
			pwd = edtRegPwd.getText().toString();
			pwd2 = edtRegPwd2.getText().toString();
			// Checks run in this order: nickname not empty, password not empty, length 6 to 12,
			// then both entries equal. For example, a length of 6 passes and 13 fails. An empty
			// password produces no toast and no request.
			if (!"".equals(nickName)) {
				if (!"".equals(pwd)) {
					if (pwd.length() > 5 && pwd.length() < 13) {
						if (pwd.equals(pwd2)) {
							registerNext();
						} else {
							toastUtil.showLong(this, "两次输入密码不一致");
						}
					} else {
						toastUtil.showLong(this, "密码应该是6~12位的");
					}
				}
			} else {
				toastUtil.showLong(this, "昵称不能为空");
			}
			break;
		}
	}

	@Override
	public void onRegisterBack(String result) {
		// The filtered reply is parsed as JSON; a missing "uid" key throws JSONException, which is
		// only printed, so the screen stays open.
		String result2 = realOrNoDataUtil.touchData(this, result, null);
		try {
			String uid = new JSONObject(result2).getString("uid");
			if (uid != null && !"".equals(uid)) {
				// The typed password, not its hash, is what gets stored.
				shar.setAccount(pho);
				shar.setPwd(pwd);
				Intent intent = new Intent(this,
						RegisterIconActivity.class);
				intent.putExtra("uid", uid);
				startActivity(intent);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRegisterBackFail(int code) {
		toastUtil.showLong(this, "联网失败");

	}

}
