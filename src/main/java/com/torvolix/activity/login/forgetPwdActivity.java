/*
 * Lets a user set a new password for the phone number handed over by the previous screen, then
 * reports the server's answer. onCreate binds the views and reads the "userPhone" extra, so the
 * launching intent must carry it. onClick checks the two password fields and starts an asyncTask
 * with the hashed password, and the task reports back through onRegisterBack or
 * onRegisterBackFail.
 */
package com.torvolix.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolix.R;
import com.torvolix.app;
import com.torvolix.encrypt.sha1;
import com.torvolix.task.asyncTask;
import com.torvolix.task.asyncTask.OnRegisterBackListener;
import com.torvolix.util.urlBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * 找回密码
 * forgetPwdActivity
 */
public class forgetPwdActivity extends Activity implements OnClickListener,
		OnRegisterBackListener {

	private TextView tvforgetBack;// 返回
	private EditText etforgetPwd;// 新密码
	private EditText etaffirmPwd;// 确认密码
	private Button btnforgetCommit;// 完成

	/**
	 * Phone number from the launching intent; it is sent with the new password hash in the URL
	 * from urlBuilder.getForget.
	 */
	private String pho;
	/**
	 * Kept so onRegisterBackFail can cancel the running request.
	 */
	private asyncTask registerAsyncTask;

	private app ap = app.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		init();
		setListener();
	}

	private void init() {
		tvforgetBack = (TextView) findViewById(R.id.tvforgetBack);
		etforgetPwd = (EditText) findViewById(R.id.etforgetPwd);
		etaffirmPwd = (EditText) findViewById(R.id.etaffirmPwd);
		btnforgetCommit = (Button) findViewById(R.id.btnforgetCommit);

		Intent intent = getIntent();
		pho = intent.getExtras().getString("userPhone");
	}

	private void setListener() {
		btnforgetCommit.setOnClickListener(this);
		tvforgetBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String jiamiPwd = null;
		switch (v.getId()) {

		case R.id.tvforgetBack:
			finish();
			break;

		case R.id.btnforgetCommit:
			String forgetPwd = etforgetPwd.getText().toString();
			String affirmpwd = etaffirmPwd.getText().toString();

			// Both fields must be non-empty and equal before any request is sent; for example
			// "abc" and "abd" reach the mismatch toast.
			if (forgetPwd.equals("")) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			} else if (affirmpwd.equals("")) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			} else if (forgetPwd.equals(affirmpwd)) {

				try {
					// The password is lowercased before hashing, as loginActivity also does, so
					// "Abc" and "abc" give the same hash and a reset password still matches at
					// login.
					jiamiPwd = sha1.SHA1(affirmpwd.toLowerCase());
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				String url = urlBuilder.getForget(pho, jiamiPwd);
				registerAsyncTask = new asyncTask(this, url);
				registerAsyncTask.setOnRegisterBackListener(this);
				registerAsyncTask.execute();
			} else {
				Toast.makeText(this, "输入密码不匹配", Toast.LENGTH_LONG).show();
			}
		default:
			break;
		}

	}

	@Override
	public void onRegisterBack(String result) {
		if (result != null) {

			String loginStr = result;
			// The result code is the text between the first "(" and the first ")"; for example
			// "x(3)" gives "3". Codes other than 0 to 3 show no message.
			String errCode = loginStr.substring(
					loginStr.indexOf("(") + 1, loginStr.indexOf(")"));
			if (errCode.equals("0")) {
				Toast.makeText(this, "修改密码成功", Toast.LENGTH_LONG).show();

				Intent loginIntent = new Intent(this, loginActivity.class);
				// With CLEAR_TOP, if a loginActivity is already on the back stack, the activities
				// above it, including this one, are closed and login is shown again.
				loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loginIntent);

			} else if (errCode.equals("1")) {
				Toast.makeText(this, "修改密码失败", Toast.LENGTH_LONG).show();
			} else if (errCode.equals("2")) {
				Toast.makeText(this, "账号不存在", Toast.LENGTH_LONG).show();
			} else if (errCode.equals("3")) {
				Toast.makeText(this, "账号格式或密码含有特殊字符", Toast.LENGTH_LONG)
						.show();
			}

		} else {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onRegisterBackFail(int code) {
		if (registerAsyncTask != null) {
			registerAsyncTask.cancel(true);
			registerAsyncTask = null;
		}
		// A 200 code shows no toast, but the task is still cancelled and dropped.
		if (code != 200) {
			Toast.makeText(this, getString(R.string.netFail), Toast.LENGTH_SHORT)
					.show();
		}
	}

}
