/*
 * Main settings screen: initView binds five rows and a logout button, labels them through
 * topLayoutUtil and shows the current cache size, and every click goes through one onClick. The
 * info, password and about rows open SettingActivity2 with keys 1, 2 and 3. The cache row asks for
 * confirmation in a dialog, and confirming deletes cached images and videos, then waits for
 * mhHandler to report completion. The logout button clears the login state through LoginUtil and
 * returns to MainActivity3.
 */
package com.torvolix.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.MainActivity3;
import com.torvolix.activity.baseActivity;
import com.torvolix.util.FileUtil;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.topLayoutUtil;
import com.torvolix.view.messageDialog;
import com.torvolix.view.yyProgressDialog;

public class SettingMainActivity extends baseActivity implements
		View.OnClickListener {
	private RelativeLayout rl, rl2, rl3, rl4,rl5;
	private Button btnforgetCommit;
	private messageDialog dialog;
	private yyProgressDialog yy;
	private TextView tvSize;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_setting_main;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initTop("设置");
		// 找控件
		rl = (RelativeLayout) getView(R.id.settingInfo);
		rl2 = (RelativeLayout) getView(R.id.settingPwd);
		rl3 = (RelativeLayout) getView(R.id.settingAbout);
		rl4 = (RelativeLayout) getView(R.id.settingCache);
		rl5 = (RelativeLayout) getView(R.id.settingPush);
		btnforgetCommit = (Button) getView(R.id.btnforgetCommit);
		rl.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);
		// The cache row reuses the tvVersion view id to show the cache size text.
		tvSize = (TextView) rl4.findViewById(R.id.tvVersion);
		tvSize.setVisibility(View.VISIBLE);
		tvSize.setText(FileUtil.getCacheSize());
		btnforgetCommit.setOnClickListener(this);
		topLayoutUtil.inSettingItem(this, rl, R.drawable.settingpesroninfo,
				"个人资料");
		topLayoutUtil.inSettingItem(this, rl2, R.drawable.settingpwd, "修改密码");
		topLayoutUtil.inSettingItem(this, rl3, R.drawable.settingabout, "关于我们");
		topLayoutUtil
				.inSettingItem(this, rl4, R.drawable.settingcache, "清除缓存");
		topLayoutUtil.inSettingItem(this, rl5, R.drawable.settingpush, "推送设置");
		yy = new yyProgressDialog(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler mhHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			yy.dismiss();
			toastUtil.showLong(getApplication(), "清除缓存成功");
			tvSize.setText(FileUtil.getCacheSize());
		}
	};

	private void showPhoneDialog() {
		// A new dialog is created on each tap, and its two buttons route to the btn_endCancel and
		// btn_endYes cases of onClick.
		dialog = new messageDialog(this, R.layout.dialog_deletecache);
		dialog.show();
		Button cancel = (Button) dialog.findViewById(R.id.btn_endCancel);
		Button sure = (Button) dialog.findViewById(R.id.btn_endYes);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	public void onClick(View v) {
		// The intent is started only in the three row cases, and the other cases ignore it.
		Intent intent = new Intent(this, SettingActivity2.class);
		switch (v.getId()) {
		case R.id.btnforgetCommit:
			Intent loginIntent = new Intent(this, MainActivity3.class);
			// With CLEAR_TOP, if MainActivity3 is already in the task, the activities above it are
			// closed instead of a new copy being stacked on top.
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			LoginUtil.loginOut(this);
			startActivity(loginIntent);
			break;
		case R.id.settingInfo:
			intent.putExtra("key", 1);
			startActivity(intent);
			break;
		case R.id.settingPwd:
			intent.putExtra("key", 2);
			startActivity(intent);
			break;
		case R.id.settingAbout:
			intent.putExtra("key", 3);
			startActivity(intent);
			break;
		case R.id.settingCache:
			showPhoneDialog();
			break;
		case R.id.btn_endCancel:
			dialog.dismiss();
			break;
		case R.id.btn_endYes:
			dialog.dismiss();
			// The progress dialog is shown before deleting, and only mhHandler dismisses it, so it
			// closes only once deleteVideoFile has posted to that handler.
			yy.show();
			// 删除缓存中的图片文件和视频文件
			FileUtil.deleteImageFile();
			FileUtil.deleteVideoFile(mhHandler);
			break;
		}
	}

}
