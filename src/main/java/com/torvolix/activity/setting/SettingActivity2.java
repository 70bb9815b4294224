/*
 * Single host screen for settings sub-pages: the int extra "key" selects which fragment fills
 * settingContainer and whether the top bar is titled or hidden. Keys 1 and 31 hide ticketTop, and
 * keys 2, 3 and 32 set a title through initTop.
 */
package com.torvolix.activity.setting;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvolix.R;
import com.torvolix.fragment.BaseFragmentActivity;

public class SettingActivity2 extends BaseFragmentActivity {
	private RelativeLayout ticketTop;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_setting_activity2);
		ticketTop = (RelativeLayout) findViewById(R.id.ticketTop);
		// The default is 100 when no key extra is present, which matches no case.
		int key = getIntent().getIntExtra("key", 100);
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		switch (key) {
		case 1:
			ticketTop.setVisibility(View.GONE);
			transaction.replace(R.id.settingContainer, new SettingMeInfoFragment());
			break;
		case 2:
			initTop("修改密码");
			transaction.replace(R.id.settingContainer, new SettingPwdFragment());
			break;
		case 3:
			initTop("关于我们");
			transaction.replace(R.id.settingContainer, new SettingAboutFragment());
			break;
		case 31:
			ticketTop.setVisibility(View.GONE);
			transaction.replace(R.id.settingContainer, new SACommentFragment());
			break;
		case 32:
			initTop("公司介绍");
			transaction.replace(R.id.settingContainer, new SAProductFragment());
			break;
		}
		// The transaction is committed even when no case matched, and it then changes nothing in
		// the container.
		transaction.commit();
	}
}
