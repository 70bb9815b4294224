/*
 * Lets the signed-in user change their password. The account from shareManager is shown, and the
 * three fields are checked in order when confirm is tapped. Both passwords are then SHA-1 hashed
 * into the update URL, which asyncTask2 sends. The task field holds the one request in flight, and
 * both onBackSuccess and onBackFail cancel and clear it so another tap can send again. A reply of
 * 0 clears the stored password, flags the app as logged out and jumps to the login screen, 2 means
 * the old password was wrong, and anything else is a failure.
 */
package com.torvolix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolix.R;
import com.torvolix.activity.login.loginActivity;
import com.torvolix.app;
import com.torvolix.encrypt.sha1;
import com.torvolix.model.shareManager;
import com.torvolix.task.asyncTask2;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.topLayoutUtil;
import com.torvolix.util.urlBuilder;

public class modifyPwdActivity extends baseActivity implements View.OnClickListener,
		asyncTask2.OnRespListener {
	private shareManager shared;
	private TextView account;
	private EditText etOldPwd2, etNewPwd2, etPwdAgain;
	private Button confirm;
	private String num;
	private asyncTask2 task;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_pwd_modify;
	}

	@Override
	protected void getIntentInfo() {
		shared = shareManager.getInstance(this);
		// num is the stored account; getDatas shows it, and it goes into the update URL as the
		// account.
		num = shared.getAccount();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		RelativeLayout topView = (RelativeLayout) getView(R.id.cellTop30);
		topLayoutUtil.initTop(this, topView, "修改密码");
		((ImageView) getView(R.id.ivRight)).setVisibility(View.GONE);

		account = (TextView) getView(R.id.tvAccount2);
		etOldPwd2 = (EditText) getView(R.id.etOldPwd2);
		etNewPwd2 = (EditText) getView(R.id.etNewPwd2);
		etPwdAgain = (EditText) getView(R.id.etPwdAgain);
		confirm = (Button) getView(R.id.btnConfirm3);
	}

	@Override
	protected void setListener() {
		confirm.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		account.setText(num);
	}

	@Override
	public void onClick(View v) {
		String oldPwd = etOldPwd2.getText().toString().trim();
		String newPwd = etNewPwd2.getText().toString().trim();
		String newPwd2 = etPwdAgain.getText().toString().trim();
		// Checks run in order and only the first failing one shows a toast; e.g. a new password
		// "abc12" typed twice and differing from the old one passes every earlier check but stops
		// at the 6-character minimum, since 5 < 6.
		if ("".equals(oldPwd)) {
			toastUtil.showLong(this, "原密码不能为空");
		} else if ("".equals(newPwd)) {
			toastUtil.showLong(this, "新密码不能为空");
		} else if ("".equals(newPwd2)) {
			toastUtil.showLong(this, "确认密码不能为空");
		} else if (!newPwd.equals(newPwd2)) {
			toastUtil.showLong(this, "确认密码不一致");
		} else if(newPwd.equals(oldPwd)){
			toastUtil.showLong(this, "新旧密码相同");
		} else if(newPwd.length()<6){
			toastUtil.showLong(this, "密码至少为6位");
		}else {
			String encOldPwd = null, encNewPwd = null;
			try {
				// Both passwords are lowercased before hashing, so "Abc123" and "abc123" produce
				// the same hash.
				encOldPwd = sha1.SHA1(oldPwd.toLowerCase());
				encNewPwd = sha1.SHA1(newPwd.toLowerCase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			String url = urlBuilder.getUpdatePwdURL(num, encOldPwd, encNewPwd);
			// A non-null task means a request is still pending, so repeated taps send nothing
			// until a callback clears it.
			if (task == null) {
				task = new asyncTask2(this, url);
				task.setOnRespListener(this);
				task.execute();
			}
		}
	}

	@Override
	public void onBackSuccess(String result) {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		String json = realOrNoDataUtil.touchData(this, result, null);
		if (json != null) {
			// The reply body is read as a numeric status code rather than parsed as JSON.
			int num = Integer.parseInt(json);
			switch (num) {
				case 0:
					Toast.makeText(modifyPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					shared.setPwd("");								// 存储登陆密码, 修改密码时先清空, 跳转到登陆界面
					app.getInstance().setLoginAccount(false);		// 提醒其他界面注销
					skip(loginActivity.class, true);				// 跳转到登陆界面
					break;
				case 2:
					Toast.makeText(modifyPwdActivity.this, "原密码不正确", Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(modifyPwdActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}

	}

	@Override
	public void onBackFail(int code) {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
}
