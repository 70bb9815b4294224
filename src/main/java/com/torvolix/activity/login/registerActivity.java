/*
 * Drives a two-step sign-up screen where the user registers with either a mobile number or an
 * email address. Step one checks the account format and sends a register request through
 * asyncTask. onRegisterBack parses the reply, switches to the activation panel and starts a
 * 60-second resend countdown, which a Timer thread reports to the UI through handler. Step two
 * hashes the password with sha1 and sends an activation request, and onCommonBack opens
 * loginActivity on success. From the fifth activation click on, the flow goes through yanZhengMa
 * instead, and registerReceiver replays the stored activation URL when the register broadcast
 * arrives.
 */
package com.torvolix.activity.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolix.R;
import com.torvolix.activity.yanZhengMa;
import com.torvolix.encrypt.sha1;
import com.torvolix.task.asyncTask;
import com.torvolix.util.regularUtils;
import com.torvolix.util.urlBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 以下注册方式可以是手机或邮箱
 */
public class registerActivity extends Activity implements View.OnClickListener, asyncTask.OnRegisterBackListener,
		asyncTask.OnCommonBackListener {

	private TextView activeHint;
	private EditText textusername, emPwd, registerPwd, registerAccount;
	private ImageView ivBack8;
	private RadioButton registerPho, registerEmail;
	private LinearLayout registerNext, registerPhoLay, registerActiveLay, registerEmailLay, registerEmailNext,
			registerActivate, emailActivate, emailActiveLay, timerLay,emailTextLay;
	private asyncTask registerAsyncTask;
	private Timer timer;
	private sha1 sha1Encoder;
	private Handler handler,handlerc;
    private TextView tvTimer,emailText;
	/**
	 * stepPho and stepEmail record how far each flow has got, so a click on its radio button
	 * reopens the matching panel.
	 */
	private int stepPho, stepEmail,select;
	private registerReceiver receiver;
	/**
	 * Codes the register reply can carry between its parentheses. Any other value counts as
	 * success.
	 */
	private String SHIA_BAI = "1",OLD = "2",geshi = "3";
	/**
	 * Whole JSON texts that the activation reply is compared against, so its parenthesised part
	 * must match one of them exactly.
	 */
	private String activatefail = "{\"err\":1}", pwd = "{\"err\":2}", cunzai = "{\"err\":3}", geshierr = "{\"err\":4}",
			session = "{\"err\":5}";
	/**
	 * activateAttempts counts activation clicks across both the phone and email flows and is never
	 * reset here. regType is 1 for phone and 2 for email, and it picks which label the countdown
	 * updates and which panel a successful reply opens.
	 */
	private int activateAttempts = 0,regType;
	/**
	 * Static so the activation URL stored before yanZhengMa opens is still there when
	 * registerReceiver replays it.
	 */
	private static String url;
	private String pho,email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init();
		setListener();
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        receiver = new registerReceiver();
        IntentFilter filter = new IntentFilter("com.torvolix.action.register");
        this.registerReceiver(receiver, filter);
	}

	private void init() {
		registerAccount = (EditText) findViewById(R.id.registerAccount);
		registerNext = (LinearLayout) findViewById(R.id.registerNext);
		ivBack8 = (ImageView) findViewById(R.id.ivBack8);
		registerPho = (RadioButton) findViewById(R.id.registerPho);
		registerEmail = (RadioButton) findViewById(R.id.registerEmail);
		registerPhoLay = (LinearLayout) findViewById(R.id.registerPhoLay);
		registerEmailLay = (LinearLayout) findViewById(R.id.registerEmailLay);
		registerActiveLay = (LinearLayout) findViewById(R.id.registerActiveLay);
		activeHint = (TextView) findViewById(R.id.activeHint);
		textusername = (EditText) findViewById(R.id.textusername);
		registerEmailNext = (LinearLayout) findViewById(R.id.registerEmailNext);
		registerPwd = (EditText) findViewById(R.id.rePwd);
		registerActivate = (LinearLayout) findViewById(R.id.registerActivate);
		emPwd = (EditText) findViewById(R.id.emPwd);
		emailActiveLay = (LinearLayout) findViewById(R.id.emailActiveLay);
		emailActivate = (LinearLayout) findViewById(R.id.emailActivate);
		timerLay = (LinearLayout) findViewById(R.id.timer);
		tvTimer = (TextView) findViewById(R.id.tvTimer);
		emailText =(TextView) findViewById(R.id.emailText);
		emailTextLay=(LinearLayout) findViewById(R.id.emailTextLay);
		// Created in onCreate on the main thread, so handleMessage runs there and can change views
		// even though the Timer posts from its own thread. msg.what is the number of seconds left:
		// above zero shows the count and disables the resend control, and zero restores the label
		// and enables it again.
		handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (regType) {
				case 1:
					if (msg.what > 0) {
						tvTimer.setText(msg.what + "后重新获取");
						timerLay.setEnabled(false);
					} else {
						tvTimer.setText("重新获取");
						timerLay.setEnabled(true);
					}
					break;
				case 2:
					if (msg.what > 0) {
						emailText.setText(msg.what + "后重新获取");
						emailTextLay.setEnabled(false);
					} else {
						emailText.setText("重新获取");
						emailTextLay.setEnabled(true);
					}
					break;
				}
				
			}
			
		};

	}

	private void setListener() {
		ivBack8.setOnClickListener(this);
		registerNext.setOnClickListener(this);
		registerPho.setOnClickListener(this);
		registerEmail.setOnClickListener(this);
		registerEmailNext.setOnClickListener(this);
		registerActivate.setOnClickListener(this);
		emailActivate.setOnClickListener(this);
		timerLay.setOnClickListener(this);
		emailTextLay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 手机注册
		case R.id.registerPho:
			// A stepPho of 0 shows the number entry panel, and 1 shows the password activation
			// panel.
			switch (stepPho) {
			case 0:
				registerPhoLay.setVisibility(View.VISIBLE);
				registerActiveLay.setVisibility(View.GONE);
				registerEmailLay.setVisibility(View.GONE);
				emailActiveLay.setVisibility(View.GONE);
				break;
			case 1:
				registerActiveLay.setVisibility(View.VISIBLE);
				registerPhoLay.setVisibility(View.GONE);
				emailActiveLay.setVisibility(View.GONE);
				registerEmailLay.setVisibility(View.GONE);
				break;
			}
			break;
			// 邮箱注册
		case R.id.registerEmail:
			// A stepEmail of 0 or 1 shows the email entry panel, and 2 shows the email activation
			// panel.
			switch (stepEmail) {
			case 0:
				registerEmailLay.setVisibility(View.VISIBLE);
				registerPhoLay.setVisibility(View.GONE);
				emailActiveLay.setVisibility(View.GONE);
				registerActiveLay.setVisibility(View.GONE);
				break;
			case 1:
				registerEmailLay.setVisibility(View.VISIBLE);
				registerPhoLay.setVisibility(View.GONE);
				emailActiveLay.setVisibility(View.GONE);
				registerActiveLay.setVisibility(View.GONE);
				break;
			case 2:
				emailActiveLay.setVisibility(View.VISIBLE);
				registerPhoLay.setVisibility(View.GONE);
				registerEmailLay.setVisibility(View.GONE);
				registerActiveLay.setVisibility(View.GONE);
				break;
			}
			break;
			// 返回
		case R.id.ivBack8:
			finish();
			break;
			

		case R.id.registerNext:
			// Set before the request so that onRegisterBack knows which panel to open when the
			// reply arrives.
			regType = 1;
			pho = registerAccount.getText().toString();
			if (regularUtils.isMobileNO(pho)) {
				String url = urlBuilder.getRegisterPhoURL(pho);
				registerAsyncTask = new asyncTask(this, url);
				registerAsyncTask.setOnRegisterBackListener(this);
				registerAsyncTask.execute();
			}
			else
			{
				Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_LONG).show();
			}
			
			
			break;
		case R.id.registerEmailNext:
			regType = 2;
			email = textusername.getText().toString();
			if (regularUtils.isEmail(email)) {
				String urlEa = urlBuilder.getRegisterEmailURL(email);
				registerAsyncTask = new asyncTask(this, urlEa);
				registerAsyncTask.setOnRegisterBackListener(this);
				registerAsyncTask.execute();
			}
			else
			{
				Toast.makeText(this, "邮箱格式错误", Toast.LENGTH_LONG).show();
			}

			break;
		// The phone resend reuses the current text without the format check. It starts the
		// countdown at once rather than waiting for the reply.
		case R.id.timer:
			pho = registerAccount.getText().toString();
			String url = urlBuilder.getRegisterPhoURL(pho);
			registerAsyncTask = new asyncTask(this, url);
			registerAsyncTask.setOnRegisterBackListener(this);
			registerAsyncTask.execute();
			time();
			break;
		case R.id.registerActivate:
			// Counted before the check, so clicks 1 to 4 send the activation request directly and
			// the fifth and later clicks go to yanZhengMa.
			activateAttempts++;
			String strregisterPwd = registerPwd.getText().toString();
			String encPwd = "";
			// If hashing throws, the error is only printed and the request still goes out with
			// encPwd as initialised.
			try {
				encPwd = sha1.SHA1(strregisterPwd);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String urlRe = urlBuilder.getActivatePhoURL(pho, encPwd);
			if (activateAttempts < 5) {
				registerAsyncTask = new asyncTask(this, urlRe);
				registerAsyncTask.setOnCommonBackListener(this);
				registerAsyncTask.execute();
			} else {
				Intent loginIntent = new Intent(this, yanZhengMa.class);
				loginIntent.putExtra("account", pho);
				loginIntent.putExtra("pwd", encPwd);
				loginIntent.putExtra("action", 1);
				// Stored in the static field so registerReceiver can send this same request when
				// the broadcast arrives. The receiver uses url as it stands, so this assignment
				// must come first.
				registerActivity.url = urlRe;
				startActivity(loginIntent);
			}

			break;
		// The email resend works like the phone one: no format check, and the countdown starts
		// immediately.
		case R.id.emailTextLay:
			email = textusername.getText().toString();
			String urlEamil = urlBuilder.getRegisterEmailURL(email);
			registerAsyncTask = new asyncTask(this, urlEamil);
			registerAsyncTask.setOnRegisterBackListener(this);
			registerAsyncTask.execute();
			
			time();
			break;
		case R.id.emailActivate:
			activateAttempts++;
			String strEmPwd = emPwd.getText().toString();
			String encPwd2 = "";
			try {
				encPwd2 = sha1.SHA1(strEmPwd);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The email flow builds its activation URL with the same builder as the phone flow,
			// passing the email as the account.
			String urlEmail = urlBuilder.getActivatePhoURL(email, encPwd2);
			if (activateAttempts < 5) {
				registerAsyncTask = new asyncTask(this, urlEmail);
				registerAsyncTask.setOnCommonBackListener(this);
				registerAsyncTask.execute();
			} else {
				Intent loginIntent = new Intent(this, yanZhengMa.class);
				loginIntent.putExtra("account", email);
				loginIntent.putExtra("pwd", strEmPwd);
				loginIntent.putExtra("action", 1);
				registerActivity.url = urlEmail;
				startActivity(loginIntent);
			}
		// With no break, the emailActivate case falls through to default, which only breaks.
		default:
			break;
		}
	}

	@Override
	public void onRegisterBack(String result) {
		// Only a result that regularUtils.isDate accepts is parsed. Any other reply shows the
		// data-failure toast.
		if (regularUtils.isDate(result)) {

			String text = result;

			// Takes the text between the first ( and the first ), so a reply such as cb(2) yields
			// 2, which shows the already-registered message.
			errorCode = text.substring(text.indexOf("(") + 1, text.indexOf(")"));
			
			if (errorCode.equals(SHIA_BAI)) {
				Toast.makeText(this, "注册失败", Toast.LENGTH_LONG).show();
			} else if (errorCode.equals(OLD)) {
				Toast.makeText(this, "已经注册", Toast.LENGTH_LONG).show();
			} else if (errorCode.equals(geshi)) {
				Toast.makeText(this, "格式不正确", Toast.LENGTH_LONG).show();
			} else {
				// Any other code means success. This branch starts the resend countdown, shows the
				// activation panel and records the step so the radio button can restore it.
				time();

				switch (regType) {

				case 1:
					registerPhoLay.setVisibility(View.GONE);
					registerActiveLay.setVisibility(View.VISIBLE);
					activeHint.setText("接收密码的手机号是：" + pho);
					stepPho = 1;
					break;
				case 2:
					registerEmailLay.setVisibility(View.GONE);
					emailActiveLay.setVisibility(View.VISIBLE);
					stepEmail = 2;
					break;
				}
			}
		} else {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onRegisterBackFail(int code) {
		// Drops the finished task so that onDestroy has nothing left to cancel. The toast appears
		// only when code is not 200.
		if (registerAsyncTask != null) {
			registerAsyncTask.cancel(true);
			registerAsyncTask = null;

		}
		if (code != 200) {

			Toast.makeText(this, getString(R.string.netFail), Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * The last parsed code. Both reply callbacks share it, and each reply overwrites it.
	 */
	String errorCode = null;

	@Override
	protected void onDestroy() {
		// Cancels any request still held before the receiver is unregistered.
		if (registerAsyncTask != null) {
			registerAsyncTask.cancel(true);
			registerAsyncTask = null;

		}
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onCommonBack(String result) {

		if (regularUtils.isDate(result)) {

			String text = result;
			// Here the parenthesised part is a whole JSON object, so x({"err":5}) gives {"err":5},
			// the lost-session case. Anything not in the list is treated as success.
			errorCode = text.substring(text.indexOf("(") + 1, text.indexOf(")"));
			if (errorCode.equals(activatefail)) {
				Toast.makeText(this, "注册失败", Toast.LENGTH_LONG).show();
			} else if (errorCode.equals(pwd)) {
				Toast.makeText(this, "密码不正确", Toast.LENGTH_LONG).show();
			} else if (errorCode.equals(cunzai)) {
				Toast.makeText(this, "账号已存在", Toast.LENGTH_LONG).show();
			} else if (errorCode.equals(geshierr)) {
				Toast.makeText(this, "格式不正确", Toast.LENGTH_LONG).show();
			} else if (errorCode.equals(session)) {
				Toast.makeText(this, "session丢失", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(this, loginActivity.class);
				// If loginActivity is already on the back stack, every activity above it is
				// cleared, including this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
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
		// The toast appears only when code is not 200.
		if (code != 200) {

			Toast.makeText(this, "联网失败", Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Each call makes a new Timer whose task first fires after one second and then every second.
	 * It sends 59, 58 and so on down to 0, which is 60 messages. After 0 is sent, countdown
	 * becomes -1 and the timer cancels itself.
	 */
	public void time() {

		timer = new Timer();

		timer.schedule(new TimerTask() {
			int countdown = 59;

			public void run() {
				// 定时任务的代码
				// 创建Message实例
				Message msg = new Message();
				// 创建msg.what的值为剩余时间
				msg.what = countdown--;
				// 发送msg
				handler.sendMessage(msg);
				// 剩余时间小于0时执行如下代码
				if (countdown < 0) {
					// 关闭定时器
					timer.cancel();
				}
			}
		}, 1000, 1000);
	}

    /**
     * Replays the activation request stored in the static url when the register action is
     * broadcast. The answer comes back through onCommonBack, the same as for a direct activation
     * click.
     */
    private class registerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context , Intent intent) {
            String action = intent.getAction();
            if("com.torvolix.action.register".equals(action)) {
                registerAsyncTask = new asyncTask(registerActivity.this, url);
                registerAsyncTask.setOnCommonBackListener(registerActivity.this);
                registerAsyncTask.execute();
            }
        }
    }
}
