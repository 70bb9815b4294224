/*
 * Changes the logged-in user's account name. The current account comes from shareManager and is
 * shown in tvAccount. The confirm button checks the inputs, hashes the lower-cased password with
 * SHA1 and sends one update request through asyncTask2. The numeric reply code picks a toast, and
 * on success the stored credentials are cleared, the user is logged out and the login screen is
 * opened.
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

/**
 * 修改账户
 */
public class modifyAccountActivity extends baseActivity implements View.OnClickListener,
        asyncTask2.OnRespListener{

	/**
	 * Current account name read in getIntentInfo; it is shown to the user, compared with the new
	 * name and sent as the old account in the request.
	 */
	private String num;
	private shareManager shared;
	/**
	 * Non-null while a request is pending, which blocks repeat submissions; both callbacks clear
	 * it so the user can try again.
	 */
	private asyncTask2 task;
	private EditText etPwd,etNewAcc;
	private Button btn;
	private TextView tvAccount;
	
	@Override
	protected int getContentViewID() { return R.layout.activity_account_modify;}

	@Override
	protected void getIntentInfo() {
		shared = shareManager.getInstance(this);
		num = shared.getAccount();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		RelativeLayout topView = (RelativeLayout) this.getView(R.id.cellTop29);
		topLayoutUtil.initTop(this, topView, "修改账户");
		ImageView up_ok = (ImageView) this.getView(R.id.ivRight);
		up_ok.setVisibility(View.GONE); 
		tvAccount = (TextView)this.getView(R.id.tvAccount);
		etPwd = (EditText)this.getView(R.id.etPwd);
		etNewAcc = (EditText)this.getView(R.id.etNewAcc);
		btn = (Button)this.getView(R.id.btnConfirm2);
	}

	@Override
	protected void setListener() {
		btn.setOnClickListener(modifyAccountActivity.this);	
	}

	@Override
	protected void getDatas() {
		tvAccount.setText(num);
	}

	@Override
	public void onClick(View v) {
		
        // Both fields are trimmed, so input made only of spaces counts as empty.
        final String pwd = etPwd.getText().toString().trim();
        final String acc = etNewAcc.getText().toString().trim();
        
        // The checks run in order and stop at the first failure: empty password, then empty new
        // account, then a new account equal to the current one.
        if ("".equals(pwd)) {
			toastUtil.showLong(modifyAccountActivity.this, "密码不能为空");
			return;
        }else if ("".equals(acc)) {
			toastUtil.showLong(modifyAccountActivity.this, "新账号不能为空");
			return;
		}else if (acc.equals(num)) {
			toastUtil.showLong(modifyAccountActivity.this, "新旧账号相同");
			return;
		}else{     	        

			String encPwd = null;
    		try {
    			// The password is lower-cased before hashing, so "Abc" and "abc" give the same
    			// hash.
    			encPwd = sha1.SHA1(pwd.toLowerCase());
    		} catch (Exception e1) {
    			e1.printStackTrace();
    		}
            String url = urlBuilder.getUpdateAccURL(num, acc, encPwd);
            if (task == null) {
                task = new asyncTask2(modifyAccountActivity.this, url);
                task.setOnRespListener(modifyAccountActivity.this);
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
		String json = realOrNoDataUtil.touchData(
				modifyAccountActivity.this, result, null);
		if (json != null) {
			// The local num here holds the reply code and hides the account field of the same
			// name; touchData is expected to give a bare integer.
			int num = Integer.parseInt(json);
			switch (num) {
			case 0:
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				// Account and password are cleared from storage and the login flag is dropped
				// before going to the login screen, so the user must sign in with the new account.
				shared.setAccount("");
				shared.setPwd("");
				app.getInstance().setLoginAccount(false);
				skip(loginActivity.class, true);
				break;
			case 1:
				Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(this, "新账号已存在", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(this, "新账号格式不正确", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(this, "密码不正确", Toast.LENGTH_SHORT).show();
				// Codes other than 0, 1, 3, 4 and 6 show nothing.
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
