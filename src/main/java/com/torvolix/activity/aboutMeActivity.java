package com.torvolix.activity;

import android.os.Bundle;

import com.torvolix.R;
import com.torvolix.util.topLayoutUtil;

/**
 * 关于我们：产品介绍的静态页面
 */
public class aboutMeActivity extends baseActivity {

	@Override
	protected int getContentViewID() {
		return R.layout.aboutme;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		topLayoutUtil.initTop(this, getView(R.id.cellTopAbout), "关于我们");
	}
}
