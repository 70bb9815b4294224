package com.torvolix.activity.setting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvolix.R;

/**
 * 设置模块:公司介绍（标题由SettingActivity2设置）
 */
public class SAProductFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.setting_product, container, false);
	}
}
