/*
 * Signs a user in with a phone number or email and a password, and keeps the account, the password
 * and the auto-login choice through shareManager. onCreate fills the form from stored settings and
 * registers a receiver for "com.torvolix.action.login". Pressing login hashes the password and
 * then either sends a request through asyncTask or, from the fifth press on, passes the account
 * and hash to yanZhengMa. The receiver resends the request with the account and hash from the last
 * press. onRegisterBack parses the reply, stores the user's profile and closes the screen.
 */
package com.torvolix.activity.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.torvolix.R;
import com.torvolix.activity.yanZhengMa;
import com.torvolix.app;
import com.torvolix.encrypt.sha1;
import com.torvolix.model.loginModel;
import com.torvolix.model.shareManager;
import com.torvolix.task.asyncTask;
import com.torvolix.task.asyncTask.OnRegisterBackListener;
import com.torvolix.util.regularUtils;
import com.torvolix.util.shareLoginManager;
import com.torvolix.util.urlBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * 登录 loginActivity
 */
public class loginActivity extends Activity implements OnClickListener,
		OnRegisterBackListener {
	private LinearLayout loginBack;// 返回键
	private EditText loginUserName;// 账号
	private ImageView loginDelete;// 删除
	private EditText loginPwd;// 密码
	private LinearLayout login;// 登录
	private CheckBox remPwd;// 记住密码
	private CheckBox autoLg;// 自动登录
	private TextView findPwd;// 找回密码
	private TextView registerLg;// 注册
	private asyncTask registerAsyncTask;

	private int type;

	/**
	 * Whole error payloads, compared against the text taken from between the parentheses in
	 * onRegisterBack.
	 */
	private String loginfail = "{\"err\":1}";
	private String loginnoexist = "{\"err\":2}";
	private String logingeshi = "{\"err\":3}";
	private String loginjiyong = "{\"err\":4}";

	private shareManager shar;

	private loginReceiver receiver;
	// 点击登录的次数
	private int loginAttempts = 0;

	private sha1 sha1Encoder;
	private String shardAuto;

	boolean shardRemPwd = true;
	private app ap = app.getInstance();
	/**
	 * The hash, the lowercased password and the account are set in onClick and read again by the
	 * receiver and by onRegisterBack.
	 */
	private String jiamiStr = null;
	private String mimaStr;
	private String zhanghaoStr;
	private shareLoginManager slm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
		setListener();
		// The remembered account is always filled in, but the password is filled in only if
		// "remember password" was saved as on.
		loginUserName.setText(shar.getAccount());
		// 记住密码
		if (shar.getRemPwd()) {
			remPwd.setChecked(true);
			// 设置密码等于记住的密码
			loginPwd.setText(shar.getPwd());
		} else {
			remPwd.setChecked(false);
			loginPwd.setText("");
		}

		if (shar.getLogin()) {
			autoLg.setChecked(true);
		} else {
			autoLg.setChecked(false);
		}

		receiver = new loginReceiver();
		IntentFilter filter = new IntentFilter("com.torvolix.action.login");
		// This receiver is paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);

	}

	/** 收到广播后重新发起登录请求 */
	private class loginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast resends the login using zhanghaoStr and jiamiStr from the last login
			// press and routes the reply to this activity's callbacks.
			if ("com.torvolix.action.login".equals(intent.getAction())) {

				// 跳转到网络请求
				if (regularUtils.isMobileNO(zhanghaoStr)) {
					String url = urlBuilder.getLoginPhoURL(zhanghaoStr,
							jiamiStr);
					registerAsyncTask = new asyncTask(loginActivity.this, url);
					registerAsyncTask
							.setOnRegisterBackListener(loginActivity.this);
					registerAsyncTask.execute();
				} else if (regularUtils.isEmail(zhanghaoStr)) {
					String url = urlBuilder.getLoginEmailURL(zhanghaoStr,
							jiamiStr);
					registerAsyncTask = new asyncTask(loginActivity.this, url);
					registerAsyncTask
							.setOnRegisterBackListener(loginActivity.this);
					registerAsyncTask.execute();
				} else {
					Toast.makeText(loginActivity.this, "输入账号格式不正确",
							Toast.LENGTH_LONG).show();
				}
			}

		}

	}

	private void init() {
		loginBack = (LinearLayout) findViewById(R.id.loginBack);
		loginUserName = (EditText) findViewById(R.id.loginUserName);
		loginPwd = (EditText) findViewById(R.id.loginPwd);
		login = (LinearLayout) findViewById(R.id.login);
		remPwd = (CheckBox) findViewById(R.id.remPwd);
		autoLg = (CheckBox) findViewById(R.id.autoLg);
		findPwd = (TextView) findViewById(R.id.findPwd);
		registerLg = (TextView) findViewById(R.id.registerLg);
		loginDelete = (ImageView) findViewById(R.id.loginDelete);

		shar = shareManager.getInstance(this);

		// Both checkbox listeners write to shareManager as soon as they are toggled, so the
		// choices are saved even if login later fails.
		remPwd.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					shar.setRemPwd(true);

				} else {
					shar.setRemPwd(false);
				}
			}
		});

		autoLg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (autoLg.isChecked()) {
					shar.setLogin(true);
				} else {
					shar.setLogin(false);
				}
			}
		});
		
		slm = new shareLoginManager(this);
	}

	private void setListener() {
		login.setOnClickListener(this);
		loginBack.setOnClickListener(this);
		findPwd.setOnClickListener(this);
		registerLg.setOnClickListener(this);
		loginDelete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.loginBack:
			finish();
			break;

		case R.id.findPwd:
			Intent findIntent = new Intent(this, findPwdActivity.class);
			startActivity(findIntent);
			break;

		case R.id.loginDelete:
			loginUserName.setText("");
			break;

		case R.id.login:

			// The press is counted before the length check, so presses rejected for length also
			// move toward the limit of 5.
			loginAttempts++;
			zhanghaoStr = loginUserName.getText().toString();
			// The password is lowercased so the hash ignores case. The same lowercased text is
			// what gets stored when "remember password" is on.
			mimaStr = loginPwd.getText().toString().toLowerCase();

			int min = 5;
			int mix = 12;

			// min < length <= mix means 6 to 12 characters; for example 5 characters are rejected
			// and 12 are accepted, which matches the toast text.
			if (min < mimaStr.length() && mimaStr.length() <= mix) {
				try {
					jiamiStr = sha1.SHA1(mimaStr);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Presses 1 to 4 go to the server. On later presses yanZhengMa receives the
				// account, the hash and action 0.
				if (loginAttempts < 5) {
					// 如果账号是手机号
					if (regularUtils.isMobileNO(zhanghaoStr)) {
						String url = urlBuilder
								.getLoginPhoURL(zhanghaoStr, jiamiStr);
						registerAsyncTask = new asyncTask(this, url);
						registerAsyncTask.setOnRegisterBackListener(this);
						registerAsyncTask.setOnRegisterBackListener(this);
						registerAsyncTask.execute();
					} else if (regularUtils.isEmail(zhanghaoStr)) {
						String url = urlBuilder.getLoginEmailURL(zhanghaoStr,
								jiamiStr);
						registerAsyncTask = new asyncTask(this, url);
						registerAsyncTask.setOnRegisterBackListener(this);
						registerAsyncTask.execute();
					} else {
						Toast.makeText(this, "输入账号格式不正确",
								Toast.LENGTH_LONG).show();
					}
				} else if (loginAttempts >= 5) {
					Intent loginIntent = new Intent(this, yanZhengMa.class);
					loginIntent.putExtra("account", zhanghaoStr);
					loginIntent.putExtra("pwd", jiamiStr);
					loginIntent.putExtra("action", 0);
					startActivity(loginIntent);
				}
			} else {
				Toast.makeText(this, "密码应为6~12位", Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.registerLg:
			Intent registerLgIntent = new Intent(this, registerActivity.class);
			startActivity(registerLgIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRegisterBack(String result) {
		if (result == null) {
			Toast.makeText(this, "网络原因，登录失败", Toast.LENGTH_SHORT).show();
		} else if (regularUtils.isDate(result)) {
			String loginStr = result;
			// The payload is taken from between the parentheses; for example "x({\"err\":2})"
			// gives {"err":2}, which equals loginnoexist.
			String errCode = loginStr.substring(loginStr.indexOf("(") + 1,
					loginStr.indexOf(")"));
			if (errCode.equals(loginfail)) {
				Toast.makeText(this, "格式不正确", Toast.LENGTH_LONG).show();
			} else if (errCode.equals(loginnoexist)) {
				Toast.makeText(this, "账号未注册", Toast.LENGTH_LONG).show();
			} else if (errCode.equals(logingeshi)) {
				Toast.makeText(this, "密码不正确", Toast.LENGTH_LONG).show();
			} else if (errCode.equals(loginjiyong)) {
				Toast.makeText(this, "账号已禁用", Toast.LENGTH_LONG).show();
			} else {
				// Any text that is not one of the four error payloads is parsed as a loginModel
				// JSON object.
				Gson gson = new Gson();
				loginModel loginModel = gson.fromJson(errCode,
						com.torvolix.model.loginModel.class);

				shar.setAccount(zhanghaoStr);
				// If "remember password" is unchecked, the stored password is set to empty, so
				// onCreate shows a blank field next time.
				shar.setPwd(remPwd.isChecked() ? mimaStr : "");
				shar.setLoginUserId(loginModel.getUid());
				shar.setUserIdAccount(loginModel.getAccount());
				shar.setLoginRoleId(loginModel.getRoleId());
				shar.setHeadUrl(loginModel.getHeadUrl());
				shar.setNickName(loginModel.getNickName());

				// The app-wide login flag is set before this screen closes.
				ap.setLoginAccount(true);
				finish();
			}
		} else {
			// 返回数据格式不正确
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onRegisterBackFail(int code) {
		if (registerAsyncTask != null) {
			registerAsyncTask.cancel(true);
			registerAsyncTask = null;
		}
		// As on the password screen, a 200 code cancels the task without a toast.
		if (code != 200) {
			Toast.makeText(this, getString(R.string.netFail), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// Stops ShareSDK together with this screen, after the receiver is released.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

}
