package com.torvolix.activity.gonglue;

import android.os.Bundle;
import android.view.View;

import com.torvolix.R;

/**
 * 攻略里的照片全屏浏览（只看不删），与 TripViewpager2 读同样的 photos、id
 */
public class TripViewpager extends TripViewpager2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.tv_delete).setVisibility(View.GONE);
	}
}
