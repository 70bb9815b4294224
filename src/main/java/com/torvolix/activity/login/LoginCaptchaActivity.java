package com.torvolix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.task.asyncTask;
import com.torvolix.util.ma.SoftKeyBoard;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.view.yyProgressDialog;

/**
 * 注册第二步 / 修改密码第二步：输入手机收到的验证码
 */
public class LoginCaptchaActivity extends baseActivity implements
		View.OnClickListener, asyncTask.OnRegisterBackListener {
	private EditText edtCaptcha;
	private TextView tvCaptchaResend;
	private asyncTask registerAsyncTask;
	private yyProgressDialog yy;
	private String pho;
	private boolean forget;
	private boolean checking;// true：校验验证码，false：重新发送
	private int seconds;
	private Handler handler = new Handler();

	// 重新获取验证码的倒计时
	private Runnable countdown = new Runnable() {
		@Override
		public void run() {
			if (seconds > 0) {
				tvCaptchaResend.setText(seconds + "秒后重新获取");
				tvCaptchaResend.setEnabled(false);
				seconds--;
				handler.postDelayed(this, 1000);
			} else {
				tvCaptchaResend.setText("重新获取");
				tvCaptchaResend.setEnabled(true);
			}
		}
	};

	@Override
	protected int getContentViewID() {
		return R.layout.activity_login_captcha;
	}

	@Override
	protected void initView(Bundle b) {
		super.initView(b);
		forget = getIntent().getBooleanExtra("forget2", false);
		pho = datas.newPhone;
		initTop(forget ? "修改密码（2/4）" : "注册（2/5）");
		getView(R.id.rlhide2).setOnClickListener(this);
		edtCaptcha = (EditText) getView(R.id.edtCaptcha);
		((TextView) getView(R.id.tvCaptchaPhone)).setText("验证码已发送至 " + pho);
		tvCaptchaResend = (TextView) getView(R.id.tvCaptchaResend);
		tvCaptchaResend.setOnClickListener(this);
		getView(R.id.tvCaptchaNext).setOnClickListener(this);
		yy = new yyProgressDialog(this);
		startCountdown();
	}

	private void startCountdown() {
		handler.removeCallbacks(countdown);
		seconds = 60;
		countdown.run();
	}

	private void request(String url, final boolean check) {
		registerAsyncTask = new asyncTask(this, url);
		registerAsyncTask.setOnRegisterBackListener(new asyncTask.OnRegisterBackListener() {
			@Override
			public void onRegisterBack(String result) {
				checking = check;
				LoginCaptchaActivity.this.onRegisterBack(result);
			}

			@Override
			public void onRegisterBackFail(int code) {
				LoginCaptchaActivity.this.onRegisterBackFail(code);
			}
		});
		registerAsyncTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlhide2:
			SoftKeyBoard.hideSoft(getApplication(), v);
			break;
		case R.id.tvCaptchaResend:
			request("http://www.travelservice.example/ws/u.svc/sendCodeByTelApp?Title="
					+ (forget ? "2" : "1") + "&tel=" + pho, false);
			startCountdown();
			break;
		case R.id.tvCaptchaNext:
			String code = edtCaptcha.getText().toString().trim();
			if ("".equals(code)) {
				toastUtil.showLong(this, "验证码不能为空");
				return;
			}
			yy.show();
			request("http://www.travelservice.example/ws/u.svc/checkCode?account="
					+ pho + "&validCode=" + code, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRegisterBack(String result) {
		yy.dismiss();
		String code = realOrNoDataUtil.touchData(this, result, null);
		if (!checking) {
			toastUtil.showLong(this, "0".equals(code) ? "验证码已发送" : "验证码发送失败");
		} else if ("0".equals(code)) {
			Intent intent = new Intent(this, forget ? AlterPwdActivity.class
					: RegisterNewActivity2.class);
			startActivity(intent);
			finish();
		} else if ("1".equals(code)) {
			toastUtil.showLong(this, "手机和验证码不匹配");
		} else if ("2".equals(code)) {
			toastUtil.showLong(this, "验证码不正确");
		} else {
			toastUtil.showLong(this, "格式不正确");
		}
	}

	@Override
	public void onRegisterBackFail(int code) {
		yy.dismiss();
		toastUtil.showLong(this, getString(R.string.netFail));
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(countdown);
		super.onDestroy();
	}
}
