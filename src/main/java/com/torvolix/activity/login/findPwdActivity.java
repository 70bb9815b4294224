/*
 * Password recovery. The user enters a phone number or an email address, requests a code (answered
 * in onCommonBack), then submits the code (answered in onRegisterBack), and a successful submit
 * opens forgetPwdActivity with the entered account. Both answers carry a status code inside
 * parentheses, which is cut out by substring. A Timer posts a countdown from 59 to 0 to a Handler,
 * and the Handler updates the resend button on the UI thread.
 */
package com.torvolix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.task.asyncTask;
import com.torvolix.util.regularUtils;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;

import java.util.Timer;
import java.util.TimerTask;

public class findPwdActivity extends baseActivity implements View.OnClickListener, asyncTask.OnRegisterBackListener, asyncTask.OnCommonBackListener {

	private TextView tvPwdBack;
	private EditText etUserPhone;
	private TextView tvGetCheckNum;
	private EditText etCheckNum;
	private TextView tvPhoneNotice;
	private Button btnFpCommit;
	private asyncTask registerAsyncTask;
	private String userPhone;
	private Timer timer;
	private Handler handler;

	@Override
	protected int getContentViewID() {
		return  R.layout.activity_find_pwd;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView(Bundle b) {
		super.initView(b);
		tvPwdBack = (TextView) getView(R.id.tvPwdBack);
		etUserPhone = (EditText) getView(R.id.etUserPhone);
		tvGetCheckNum = (TextView) getView(R.id.tvGetCheckNum);
		etCheckNum = (EditText) getView(R.id.etCheckNum);
		tvPhoneNotice = (TextView) getView(R.id.tvPhoneNotice);
		btnFpCommit = (Button) getView(R.id.btnFpCommit);
		//倒计时
		handler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(msg.what>0){
					tvGetCheckNum.setText(msg.what+"后重新获取");
					tvGetCheckNum.setEnabled(false);
				}else{
					tvGetCheckNum.setText("重新获取");
					tvGetCheckNum.setEnabled(true);
				}
			}
			
		};
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		tvPwdBack.setOnClickListener(this);
		tvGetCheckNum.setOnClickListener(this);
		btnFpCommit.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		super.getDatas();
		//设置提示文本颜色
		SpannableString sp = new SpannableString("请在30分钟内提交验证，逾期无效");
		// The span covers characters 2 and 3 of the notice, which are the digits "30".
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tishi)), 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvPhoneNotice.setText(sp);
	}

	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tvPwdBack:
			finish();
			break;
		case R.id.tvGetCheckNum:
			userPhone = etUserPhone.getText().toString();
			// A phone number is tried first and an email second; both send a code request and
			// start the countdown, while any other input only shows a toast.
			if(regularUtils.isMobileNO(userPhone)){
				String url = urlBuilder.getFindVerify(userPhone);
				registerAsyncTask = new asyncTask(this,url);
				registerAsyncTask.setOnCommonBackListener(this);
				registerAsyncTask.execute();
				time();		//验证码倒计时
			}else if((regularUtils.isEmail(userPhone))){
				String url = urlBuilder.getEmailVerify(userPhone);
				registerAsyncTask = new asyncTask(this,url);
				registerAsyncTask.setOnCommonBackListener(this);
				registerAsyncTask.execute();
				time();
			}else{
				Toast.makeText(this, "输入账号格式不正确", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnFpCommit:
			userPhone = etUserPhone.getText().toString();
			String checkNum = etCheckNum.getText().toString();
			// The code is only checked for being non-empty; the account is read again so the
			// submit uses the current text.
			if(!checkNum.equals("")){
				String urlFind = urlBuilder.getCheck(userPhone, checkNum);
				registerAsyncTask = new asyncTask(this,urlFind);
				registerAsyncTask.setOnRegisterBackListener(this);
				registerAsyncTask.execute();
			}else{
				toastUtil.showLong(this, "验证码不能为空");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRegisterBack(String result) {
		if(result != null){
			String loginStr = result;
			// The status is the text between the first "(" and the first ")"; for example "x(2)"
			// gives "2". 0 opens the reset screen, 1 to 3 show specific errors, and any other
			// value is ignored.
			String q = loginStr.substring(loginStr.indexOf("(")+1, loginStr.indexOf(")"));
			if(q.equals("0")){
				Intent backIntent = new Intent(this,forgetPwdActivity.class);
				backIntent.putExtra("userPhone", userPhone);
				startActivity(backIntent);
			}else if(q.equals("1")){
				Toast.makeText(this, "手机和验证码不匹配", Toast.LENGTH_LONG).show();
			}else if(q.equals("2")){
				Toast.makeText(this, "验证码不正确", Toast.LENGTH_LONG).show();
			}else if(q.equals("3")){
				Toast.makeText(this, "格式不正确", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onRegisterBackFail(int code) {
		// The failed task is cancelled and cleared; the toast appears only when the code is not
		// 200.
		if (registerAsyncTask != null) {
			registerAsyncTask.cancel(true);
			registerAsyncTask = null;
		}
		if(code != 200)
		{
			Toast.makeText(this, getString(R.string.netFail), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCommonBack(String str) {
		if (str != null) {
			final String loginStr = str;
			String q = loginStr.substring(loginStr.indexOf("(") + 1,
					loginStr.indexOf(")"));
			if (q.equals("0")) {
				Toast.makeText(this, "验证码已发送", Toast.LENGTH_LONG).show();
			} else if (q.equals("1")) {
				Toast.makeText(this, "发送失败", Toast.LENGTH_LONG).show();
			} else if (q.equals("2")) {
				Toast.makeText(this, "账号不存在", Toast.LENGTH_LONG).show();
			} else {
				// Any status other than 0, 1 or 2 is shown in the toast as the code itself.
				Toast.makeText(this, "您发送的验证码是" + q, Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCommonBackFail(int code) {
		if (registerAsyncTask != null) {
			registerAsyncTask.cancel(true);
			registerAsyncTask = null;
		}
		if(code != 200)
		{
			Toast.makeText(this, getString(R.string.netFail), Toast.LENGTH_SHORT).show();
		}
	}
	
	//验证码倒计时
	public void time(){
		// First fires after 1 s and then every 1 s, sending 59, 58 and so on down to 0. After
		// sending 0 the counter drops to -1 and the timer cancels itself. Each call creates a new
		// Timer and replaces the field.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			int seconds = 59;
			public void run(){
				Message msg = new Message();
				msg.what = seconds--;
				handler.sendMessage(msg);
				if(seconds<0){
					timer.cancel();
				}
			}
		}, 1000, 1000);
	}

}
