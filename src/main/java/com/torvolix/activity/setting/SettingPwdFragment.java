/*
 * Changes the account password. onClick reads the three fields, hashes the lowercased old and new
 * passwords with sha1, validates them, and puts the account from shareManager and both hashes into
 * a query URL that asyncTask2 fetches. The result comes back through onBackSuccess or onBackFail.
 * The task field allows one request at a time, and both callbacks cancel and clear it so a later
 * tap can send again.
 */
package com.torvolix.activity.setting;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.torvolix.R;
import com.torvolix.activity.login.LoginNewActivity;
import com.torvolix.encrypt.sha1;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.model.shareManager;
import com.torvolix.task.asyncTask2;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.view.yyProgressDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class SettingPwdFragment extends Fragment implements View.OnClickListener,
		asyncTask2.OnRespListener {

	@SuppressWarnings("unused")
	private RequestQueue queue;
	private EditText tvSettingPwd, tvSettingNewPwd, tvSettingNewPwd2;

	// 旧密码 ,新密码
	private String pwdOld = "", pwdNew = "", pwdNew2 = "";
	/**
	 * The hashed old and new passwords that go into the request URL.
	 */
	private String pOld2 = "", pNew2 = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		queue = MyQueue.getRequestQueueInstance(getActivity());

	}

	private TextView tvSTPwdNext;
	private yyProgressDialog yy;
	private shareManager sm;
	private asyncTask2 task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_pwd, null);
		tvSettingPwd = (EditText) view.findViewById(R.id.tvSettingPwd);
		tvSettingNewPwd = (EditText) view.findViewById(R.id.tvSettingNewPwd);
		tvSettingNewPwd2 = (EditText) view.findViewById(R.id.tvSettingNewPwd2);
		tvSTPwdNext = (TextView) view.findViewById(R.id.tvSTPwdNext);
		tvSTPwdNext.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		pwdOld = tvSettingPwd.getText().toString().trim();
		pwdNew = tvSettingNewPwd.getText().toString().trim();
		pwdNew2 = tvSettingNewPwd2.getText().toString().trim();
		try {
			// Hashing runs on every click, before validation. Because the text is lowercased
			// first, "Abc123" and "abc123" give the same hash. If hashing throws, the previous
			// values (initially "") stay.
			pOld2 = sha1.SHA1(pwdOld.toLowerCase());
			pNew2 = sha1.SHA1(pwdNew.toLowerCase());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		switch (v.getId()) {

		case R.id.tvSTPwdNext:
			// If any field is empty, the method returns with no message.
			if (TextUtils.isEmpty(pwdOld) || TextUtils.isEmpty(pwdNew)
					|| TextUtils.isEmpty(pwdNew2)) {
				return;
			}

			// Checks the trimmed length: 5 or 13 characters is rejected, while 6 through 12
			// passes.
			if (pwdNew.length() < 6 || pwdNew.length() > 12) {
				toastUtil.showLong(getActivity(), "密码最少6位，最多12位");
				return;
			}
			if (!pwdNew.equals(pwdNew2)) {
				toastUtil.showLong(getActivity(), "两次输入的密码不一致，请重新输入");
				return;
			}
			sm = shareManager.getInstance(getActivity());
			String userAccount = sm.getAccount();
			String url = "http://www.app-server.example/ws/u.svc/upPwds?account="
					+ userAccount + "&oPwd=" + pOld2 + "&nPwd=" + pNew2;

			// A click while a request is running sends nothing.
			if (task == null) {
				task = new asyncTask2(getActivity(), url);
				task.setOnRespListener(this);
				task.execute();
			}
			break;

		}

	}

	@Override
	public void onBackSuccess(String result) {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		String json = realOrNoDataUtil.touchData(getActivity(), result, null);
		if (json != null) {
			// The unwrapped result is read as a code: 0 means changed, 2 means wrong old password,
			// and anything else means failure.
			int num = Integer.parseInt(json);
			switch (num) {
			case 0:// 修改成功,要重新登录

				Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT)
						.show();

				// 清空密码，重新登录
				sm.setPwd("");
				startActivity(new Intent(getActivity(), LoginNewActivity.class));
				getActivity().finish();
				break;
			case 2:
				Toast.makeText(getActivity(), "原密码不正确", Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}

		}
	}

	@Override
	public void onBackFail(int code) {
		// Failure only clears the task; no message is shown.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
}
