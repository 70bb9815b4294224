package com.torvolix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.encrypt.sha1;
import com.torvolix.task.asyncTask;
import com.torvolix.util.ma.SoftKeyBoard;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * 修改密码第三步：输入两次新密码
 */
public class AlterPwdActivity extends baseActivity implements
		View.OnClickListener, asyncTask.OnRegisterBackListener {
	private EditText edtAlterPwd, edtAlterPwd2;
	private asyncTask registerAsyncTask;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_alter_pwd;
	}

	@Override
	protected void initView(Bundle b) {
		super.initView(b);
		initTop("修改密码（3/4）");
		getView(R.id.rlhide3).setOnClickListener(this);
		edtAlterPwd = (EditText) getView(R.id.edtAlterPwd);
		edtAlterPwd2 = (EditText) getView(R.id.edtAlterPwd2);
		getView(R.id.tvAlterNext).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlhide3:
			SoftKeyBoard.hideSoft(getApplication(), v);
			break;
		case R.id.tvAlterNext:
			String pwd = edtAlterPwd.getText().toString();
			String pwd2 = edtAlterPwd2.getText().toString();
			if (pwd.length() < 6 || pwd.length() > 12) {
				toastUtil.showLong(this, "密码应该是6~12位的");
			} else if (!pwd.equals(pwd2)) {
				toastUtil.showLong(this, "两次输入密码不一致");
			} else {
				try {
					String url = "http://www.travelservice.example/ws/u.svc/reSetPwd?account="
							+ datas.newPhone + "&pwd=" + sha1.SHA1(pwd.toLowerCase());
					registerAsyncTask = new asyncTask(this, url);
					registerAsyncTask.setOnRegisterBackListener(this);
					registerAsyncTask.execute();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRegisterBack(String result) {
		String code = realOrNoDataUtil.touchData(this, result, null);
		if ("0".equals(code)) {
			startActivity(new Intent(this, RegisterSuccess.class));
			finish();
		} else if ("2".equals(code)) {
			toastUtil.showLong(this, "账号不存在");
		} else if ("3".equals(code)) {
			toastUtil.showLong(this, "账号格式或密码含有特殊字符");
		} else {
			toastUtil.showLong(this, "修改密码失败");
		}
	}

	@Override
	public void onRegisterBackFail(int code) {
		toastUtil.showLong(this, getString(R.string.netFail));
	}
}
