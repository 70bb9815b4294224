/*
 * Collects a phone number, asks the server whether it is already registered, and then either
 * requests a verification code or stops with a toast. Which answer lets the user continue depends
 * on the mode: registration, or password change when a non-empty "forget" extra is present.
 * Control passes from onClick to isExist (a Volley request), then checkExist, then sendCode2 (an
 * asyncTask), whose callback onRegisterBack feeds checkSend. The progress dialog yy is shown on
 * the button click, and every branch that ends the chain has to dismiss it. On success the phone
 * is stored in datas.newPhone and LoginCaptchaActivity is started.
 */
package com.torvolix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.task.asyncTask;
import com.torvolix.util.ma.SoftKeyBoard;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.regularUtils;
import com.torvolix.util.toastUtil;
import com.torvolix.view.yyProgressDialog;

public class RegisterNewActivity extends baseActivity implements
		android.view.View.OnClickListener, asyncTask.OnRegisterBackListener {
	private EditText edtRegAccount;
	private asyncTask registerAsyncTask;
	private TextView tvRegNext;
	private RequestQueue queue;
	private yyProgressDialog yy;
	private String pho;
	private RelativeLayout rlHide;
	private String key;
	private String activatefail = "{\"err\":1}";
	private String pwd = "{\"err\":2}";
	private String cunzai = "{\"err\":3}";
	private String geshierr = "{\"err\":4}";
	private String session = "{\"err\":5}";
	private String SHIA_BAI = "1";
	private String OLD = "2";
	private String geshi = "3";
	/**
	 * True only in password-change mode; set once in initView and read by checkExist and checkSend
	 * to pick the branch.
	 */
	private boolean flag;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_register_new;
	}

	@Override
	protected void initView(Bundle b) {
		super.initView(b);
		getView(R.id.rlHide).setOnClickListener(this);
		edtRegAccount = (EditText) getView(R.id.edtRegAccount);
		getView(R.id.tvRegNext).setOnClickListener(this);
		queue = MyQueue.getRequestQueueInstance(this);
		yy = new yyProgressDialog(this);
		key = getIntent().getStringExtra("forget");
		// For example, a "forget" extra of "x" sets flag, changes the hint and shows step 1 of 4;
		// a missing or empty extra leaves registration mode, which shows step 1 of 5.
		if (key != null && !key.equals("")) {
			edtRegAccount.setHint(R.string.edthint);
			flag = true;
			initTop("修改密码（1/4）");
		} else {
			initTop("注册（1/5）");
		}
	}

	public void hideSoft(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlHide:
			SoftKeyBoard.hideSoft(getApplication(), v);
			break;
		case R.id.tvRegNext:
			// The dialog is shown before validation, so the invalid-number branch below must
			// dismiss it itself.
			yy.show();
			hideSoft(v);
			pho = edtRegAccount.getText().toString();
			// Only numbers that pass isMobileNO reach the network; anything else ends here with a
			// toast.
			if (regularUtils.isMobileNO(pho)) {
				isExist();
			} else {
				yy.dismiss();
				toastUtil.showLong(getApplication(), "手机号码不正确");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the phone to the existence check and filters the raw reply through touchData; only a
	 * non-null filtered result reaches checkExist. A network error just dismisses the dialog.
	 */
	public void isExist() {
		String url = "http://www.travelservice.example/ws/u.svc/existTel?tel=" + pho;
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						String result = realOrNoDataUtil.touchData(
								getApplication(), arg0, null);
						if (result != null) {
							checkExist(result);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						yy.dismiss();
					}
				});
		queue.add(request);
	}

	/**
	 * The activity registers itself as listener, so the reply comes back through onRegisterBack or
	 * onRegisterBackFail.
	 */
	public void sendCode2(String url) {
		registerAsyncTask = new asyncTask(this, url);
		registerAsyncTask.setOnRegisterBackListener(this);
		registerAsyncTask.execute();

	}

	/**
	 * "1" means not registered and "0" means registered. Registration continues only on "1",
	 * sending Title=1, and password change only on "0", sending Title=2. The opposite case
	 * dismisses the dialog with a toast, and any other value does nothing.
	 */
	public void checkExist(String result) {
		if (result.equals("1")) {// 表示没有注册
			if (flag) {
				yy.dismiss();
				toastUtil.showLong(getApplication(), "这个手机号未注册");
			} else {
				// The phone is shared through datas.newPhone so that later steps can read it.
				datas.newPhone = pho;
				String url = "http://www.travelservice.example/ws/u.svc/sendCodeByTelApp?Title=1"
						+ "&tel=" + pho;
				sendCode2(url);
			}

		} else if (result.equals("0")) {// 表示注册过了
			if (flag) {
				String url = "http://www.travelservice.example/ws/u.svc/sendCodeByTelApp?Title=2"
						+ "&tel=" + pho;
				sendCode2(url);
			} else {
				yy.dismiss();
				toastUtil.showLong(this, "这个手机号已注册过了");
			}
		}
	}

	/**
	 * On "0" the phone is stored again and LoginCaptchaActivity is started, with forget2=true in
	 * password-change mode, before this screen finishes. On "1" a send-failure toast is shown, and
	 * an empty result only dismisses the dialog.
	 */
	public void checkSend(String result2) {
		if (TextUtils.isEmpty(result2)) {
			yy.dismiss();
		} else {
			if (result2.equals("0")) {
				datas.newPhone = pho;
				Intent intent = new Intent(getApplication(),
						LoginCaptchaActivity.class);
				if (flag) {
					intent.putExtra("forget2", true);
				}
				startActivity(intent);
				yy.dismiss();
				finish();
			} else if (result2.equals("1")) {
				yy.dismiss();
				toastUtil.showLong(getApplication(), "验证码发送失败");
			}
		}
	}

	@Override
	public void onRegisterBack(String result) {
		// The raw task result goes through the same touchData filter as the existence check before
		// checkSend reads it.
		String result2 = realOrNoDataUtil.touchData(getApplication(), result,
				null);
		checkSend(result2);
	}

	@Override
	public void onRegisterBackFail(int code) {
		yy.dismiss();
		toastUtil.showLong(this, "验证码发送失败");

	}

}
