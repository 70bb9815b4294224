/*
 * Signs a user in with a phone number or email and a password, then logs the same user into the
 * chat service and opens CenterActivity. A click on tvNext checks the input, hashes the lowercased
 * password with sha1, builds a request URL and runs an asyncTask. The task reports back through
 * onRegisterBack with the raw reply, or through onRegisterBackFail with a status value. On a good
 * reply the user fields go into shareManager, and loginIM starts the chat login; its success
 * callback fills the static datas fields and then switches screens. zhanghaoStr, mimaStr and
 * jiamiStr carry the values typed at the last click into these callbacks.
 */
package com.torvolix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.util.EMLog;
import com.google.gson.Gson;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.activity.tour2.CenterActivity;
import com.torvolix.app;
import com.torvolix.constants;
import com.torvolix.datas;
import com.torvolix.encrypt.sha1;
import com.torvolix.model.loginModel;
import com.torvolix.model.shareManager;
import com.torvolix.task.asyncTask;
import com.torvolix.util.animUtils;
import com.torvolix.util.bMapUtil;
import com.torvolix.util.ma.SoftKeyBoard;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.regularUtils;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.yyProgressDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class LoginNewActivity extends baseActivity implements View.OnClickListener,asyncTask.OnRegisterBackListener {
	private EditText tvAccount;
	private EditText tvPwd;
	private TextView tvNext;
	private TextView tvTextLogin;
	private TextView tvForget,tvRegister;

	private int clickIndex;
	private String zhanghaoStr;
	private String mimaStr;
	private asyncTask registerAsyncTask;
	private shareManager shar;
	private String shardAuto;
	/**
	 * The four err replies are compared as whole strings against the output of
	 * realOrNoDataUtil.touchData. Any other text is treated as a login record and parsed into a
	 * loginModel.
	 */
	private String loginfail = "{\"err\":1}";
	private String loginnoexist = "{\"err\":2}";
	private String logingeshi = "{\"err\":3}";
	private String loginjiyong = "{\"err\":4}";
	/**
	 * Set to true just before the chat login starts. Both chat callbacks return early while it is
	 * false.
	 */
	private boolean progressShow;

	private yyProgressDialog yy;

	private String url = "";
	/**
	 * The application singleton, taken when the activity is constructed. Its login flag is set
	 * once a login record has been parsed.
	 */
	private app ap = app.getInstance();

	@Override
	protected int getContentViewID() {
		return R.layout.activity_login_new;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		
		getView(R.id.rlhide0).setOnClickListener(this); // 隐藏软键盘
		getView(R.id.svLogin).setBackground(bMapUtil.covertBitmap2Drawable(bMapUtil.readBitMap(this, R.drawable.loginbg)));
		tvAccount = (EditText) getView(R.id.tvAccount);
		tvPwd = (EditText) getView(R.id.tvPwd);
		tvNext = (TextView) getView(R.id.tvNext);
		tvNext.setOnClickListener(this);
		tvTextLogin = (TextView) getView(R.id.tvTextLogin);
		tvForget = (TextView)getView(R.id.tvForget);
		tvForget.setOnClickListener(this);
		tvRegister = (TextView)getView(R.id.tvRegister);
		tvRegister.setOnClickListener(this);
		
		animUtils.anims(this, tvAccount, R.anim.left_in); // 左进
		animUtils.anims(this, tvPwd, R.anim.right_in); // 右进
		animUtils.anims(this, tvForget, R.anim.left_in); // 左进
		animUtils.anims(this, tvRegister, R.anim.left_in); // 左进
		animUtils.anims(this, tvNext, R.anim.right_in); // 右进
		
		shar = shareManager.getInstance(this);
		tvAccount.setText(shar.getAccount());
		
		// Integer division truncates before the multiply. With a screen height of 1925, for
		// example, y = (1925 / 10) * 2 = 192 * 2 = 384, which is about one fifth of the height.
		int height = constants.screenHeight;
		int width = constants.screenWidth;
		// 按屏幕宽高定位登录标题
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(tvTextLogin.getLayoutParams());
        // margin.width is the width taken from the title's layout params, converted with px2dip.
        // The x position is then half the screen width minus this value.
        int viewWidth = constants.px2dip(getApplication(), margin.width); 
        
		constants.setLayout(tvTextLogin, width / 2 - viewWidth, (height / 10) * 2);
		
		// The dialog is created once here and shown by loginIM.
		yy = new yyProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlhide0: // 隐藏软键盘
			SoftKeyBoard.hideSoft(getApplication(), v);
			break;
		case R.id.tvForget:
			Intent intent = new Intent(getApplication(), RegisterNewActivity.class);
			// The "forget" extra is all that tells RegisterNewActivity this is a password reset.
			// tvRegister opens the same class through skip, without the extra.
			intent.putExtra("forget", "forget");
			startActivity(intent);
			break;
		case R.id.tvNext:
			zhanghaoStr = tvAccount.getText().toString().trim();
			// The password is trimmed and lowercased before hashing, so "Abc123" and "abc123" give
			// the same hash. This lowercased form is also what may be saved later.
			mimaStr = tvPwd.getText().toString().trim().toLowerCase();
			
			// Length is checked after trimming. For example, 5 characters fail, 6 and 12 pass, and
			// 13 fails.
			if(5 < mimaStr.length() && mimaStr.length() <= 12){
				try {
					// jiamiStr is a field declared below onClick. It carries the hash into both
					// URL builders.
					jiamiStr = sha1.SHA1(mimaStr);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// Phone numbers are tested before email, so input that both checks accept is sent
				// as a phone login. Input that neither accepts stops here, and no request is made.
				if (regularUtils.isMobileNO(zhanghaoStr)) {
					url = "http://www.travel-app.example/ws/u.svc/loginByTel?tel=" + zhanghaoStr + "&pwd=" + jiamiStr;
				} else if (regularUtils.isEmail(zhanghaoStr)) {
					url = urlBuilder.getLoginEmailURL(zhanghaoStr, jiamiStr);
				} else {
					Toast.makeText(this, "输入账号格式不正确", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Each valid click creates a new task. Its result comes back to this activity
				// through onRegisterBack or onRegisterBackFail.
				registerAsyncTask = new asyncTask(this, url);
				registerAsyncTask.setOnRegisterBackListener(this);
				registerAsyncTask.execute();
			}else{
				Toast.makeText(this, "密码应为6~12位", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tvRegister:
			skip(RegisterNewActivity.class,false);
			break;
		default:
			break;
		}
	}

	private String jiamiStr = null;
	
	/**
	 * 重写接口，回调获取参数
	 */
	@Override
	public void onRegisterBack(String result) {
		
		// A null result is reported as no network, and nothing else is changed.
		if (result == null) {
			Toast.makeText(this, "没有网络，登录失败", Toast.LENGTH_SHORT).show();
		} else {
			String loginback = realOrNoDataUtil.touchData(getApplication(), result, null);
			if (loginback.equals(loginfail)) {
				Toast.makeText(this, "格式不正确", Toast.LENGTH_LONG).show();
			} else if (loginback.equals(loginnoexist)) {
				Toast.makeText(this, "账号未注册", Toast.LENGTH_LONG).show();
			} else if (loginback.equals(logingeshi)) {
				Toast.makeText(this, "密码不正确", Toast.LENGTH_LONG).show();
			} else if (loginback.equals(loginjiyong)) {
				Toast.makeText(this, "账号已禁用", Toast.LENGTH_LONG).show();
			} else {
				Gson gson = new Gson();
				loginModel loginModel1 = gson.fromJson(loginback, loginModel.class);
				shar.setAccount(zhanghaoStr);
				// The lowercased plain password is stored only when getRemPwd is true. Otherwise
				// an empty string replaces any saved one.
				shar.setPwd(shar.getRemPwd() ? mimaStr : "");
				shar.setLoginUserId(loginModel1.getUid());
				shar.setUserIdAccount(loginModel1.getAccount());
				shar.setLoginRoleId(loginModel1.getRoleId());
				shar.setHeadUrl(loginModel1.getHeadUrl());
				shar.setNickName(loginModel1.getNickName());
				ap.setLoginAccount(true);
				// The server uid becomes the chat user name.
				loginIM(loginModel1.getUid());
			}
		}
	}
	
	/**
	 * 登录
	 * 
	 */
	public void loginIM(String uid) {
		// The progress dialog is shown before any of the checks below run.
		yy.show();

		final String username = uid;
		final String password = "666666";
		// 判断是否输入账号和密码
		if (TextUtils.isEmpty(username)) {
			return;
		}
		if (TextUtils.isEmpty(password)) {
			return;
		}
		
		// 判断网络状态
		if (!CommonUtils.isNetWorkConnected(this)) {// 不可用
			Toast.makeText(this, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			// The chat nickname is the stored nickname when one exists, and the uid otherwise. For
			// example, an empty nickname with uid "42" gives "42".
			String uNickName = shar.getNickName();
			if (!TextUtils.isEmpty(uNickName)) {
				app.currentUserNick = uNickName;
			} else {
				app.currentUserNick = username;
			}

			progressShow = true;

			// The login is asynchronous. Its outcome arrives in one of the callback methods below.
			EMChatManager.getInstance().login(username, password, new EMCallBack() {

				@Override
				public void onSuccess() {
					if (!progressShow) {
						return;
					}
					// 登陆成功，保存用户名密码
					app.getInstance().setUserName(username);
					app.getInstance().setPassword(password);

					boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
							app.currentUserNick);
					// A failed nickname update is only logged, and the login flow continues.
					if (!updatenick) {
						EMLog.e("LoginActivity", "update current user nick fail");
					}

					// The static datas fields are filled and CenterActivity is started only if
					// this activity is not finishing. finish runs in both cases.
					if (!LoginNewActivity.this.isFinishing()){
						datas.userId = username;
						datas.nickName = shar.getNickName();
						datas.photoUrl = shar.getHeadUrl();
						startActivity(new Intent(LoginNewActivity.this,CenterActivity.class));
					}
					finish();
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(final int code, final String message) {
					if (!progressShow) {
						return;
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
						}
					});
				}
			});
		}
	}

	@Override
	public void onRegisterBackFail(int value) {
		// The task that reported the failure is cancelled and cleared before its status is
		// handled.
		if (registerAsyncTask != null) {
			registerAsyncTask.cancel(true);
			registerAsyncTask = null;
		}
		
		// Status 200 produces no message. Every other value shows the netFail string.
		switch (value) {
		case 200:
			break;
		default:
			Toast.makeText(this,getString(R.string.netFail), Toast.LENGTH_SHORT).show();
			break;
		}

	}
}
