/*
 * Main screen hosting three tabs in a FragmentTabHost driven by a RadioGroup bar, which also
 * checks connectivity, starts a version check and syncs the login flag at startup. The selected
 * tab is kept in the static index, so it outlives this activity instance. onResume restores both
 * the tab and the matching radio button from it. Pressing back twice within two seconds exits and
 * clears the login flag.
 */
package com.torvolix.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.torvolix.R;
import com.torvolix.activity.mainActivity;
import com.torvolix.activity.meActivity;
import com.torvolix.activity.settingActivity;
import com.torvolix.app;
import com.torvolix.constants;
import com.torvolix.model.shareManager;
import com.torvolix.util.toastFactory;
import com.torvolix.version.updateVer;

/**
 * fragment的管理、更换的总管理器 同样是主页面的实现类 没有参与到具体的事务，仅作为各个fragment的管理
 */
public class fragmentActivity extends FragmentActivity {
	/**
	 * Static so a recreated activity reopens the last tab; radio changes write it and onResume
	 * reads it.
	 */
	private static int index = 0;
	private FragmentTabHost mTabHost;
	private RadioGroup mTabRg; // 按钮的组
	/**
	 * Time of the last back press; starting at 0 means the first press always gets the hint.
	 */
	private long mExitTime = 0;
	private toastFactory toastFactory; // toast的工厂方法
	private app ap = app.getInstance();
	/**
	 * Array order fixes the index values: 0, 1 and 2 match the three radio ids used in onResume
	 * and in the change listener.
	 */
	private final Class[] fragments = {mainActivity.class,meActivity.class,settingActivity.class};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commom_bottom);
		initView(); // 初始化控件
		toastFactory = new toastFactory();
		// 开始网络检查
		if (isConnectInternet()) {
			// update checks connectivity again, so a connected start queries the network state
			// twice.
			update();
		}
		// Login is true if either the stored preference or the app object already says so;
		// otherwise it is forced to false.
		if (shareManager.getInstance(this).getLogin() || ap.getLoginAccount()) {
			ap.setLoginAccount(true);
		} else {
			ap.setLoginAccount(false);
		}
	}

	private void update() {
		if(isConnectInternet()){
			updateVer uv = new updateVer("http://update.example/app/app01.apk",
					"http://update.example/app/a/version.xml", this, 0);
			uv.checkVer();
		}
		
	}
	/**
	 * 检查网络连接状态
	 */
	public boolean isConnectInternet() {
		ConnectivityManager connMgr = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		boolean available = false;
		// A null NetworkInfo means no active network, the only case that shows the toast; an
		// existing but unavailable network returns false silently.
		if (networkInfo != null) {
			available = networkInfo.isAvailable();
		} else {
			Toast.makeText(this, "您没有开启网络", Toast.LENGTH_LONG).show();
		}
		return available;
	}

	@Override
	protected void onResume() {
		// 根据保存的index，切换到相应fragment
		mTabHost.setCurrentTab(index);
		switch (index) {
		case 0:
			// Checking a radio button also fires the change listener, which sets the same index
			// and tab again.
			mTabRg.check(R.id.appShouye);
			break;
		case 1:
			mTabRg.check(R.id.appMe);
			break;
		case 2:
			mTabRg.check(R.id.appSet);
			break;
		}
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// 选项卡

		int count = fragments.length;

		for (int i = 0; i < count; i++) {
			// Tab tags and indicators are just the index as text; the visible tab bar is the
			// RadioGroup.
			TabHost.TabSpec tabSpec = mTabHost
					.newTabSpec(i + "")
					.setIndicator(
							i + "");
			mTabHost.addTab(tabSpec, fragments[i], null);
		}

		// 每个tab选项卡
		mTabRg = (RadioGroup) findViewById(R.id.tabMenu);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabRg.getLayoutParams();
		params.width = constants.screenWidth;
		// Bar height is a fixed fraction of screen width: a 720 px wide screen gives (int)(720 ×
		// 0.15625) = 112 px.
		params.height = (int) (constants.screenWidth*0.15625);
		mTabRg.setLayoutParams(params);
		mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.appShouye:
					index = 0;
					break;
				case R.id.appMe:
					index = 1;
					break;
				case R.id.appSet:
					index = 2;
					break;
				}
				mTabHost.setCurrentTab(index);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// If more than 2000 ms have passed since the last press, the hint shows and the window
			// restarts; a second press within it finishes and clears the login flag.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出乐游天下", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				ap.setLoginAccount(false);
			}
			// Back is always consumed here, so the default back handling never runs; other keys
			// return false.
			flag = true;
			break;
		default:
			break;
		}
		return flag;
	}
}
