/*
 * Shows a sort-option list over a shadow and returns the tapped row. getIntentInfo keeps the
 * launch extras in bd, and initView uses their "position" to mark the current choice in
 * hotelSortAdapter, so bd must be set before initView runs. A row tap returns its index as "flag"
 * with RESULT_OK and plays the hide animations; a shadow tap or the back key only hides.
 */
package com.torvolix.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.adapter.hotelSortAdapter;
import com.torvolix.util.animUtils;

public class hotelSortActivity extends baseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private hotelSortAdapter adapter;
	private ListView lv;
	private LinearLayout hotelScreen;
	private Bundle bd;
	private RelativeLayout rlHSort;
	private LinearLayout llSortButtom;
	private View v;
	private LinearLayout rlSort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViewID() {
		return R.layout.hotel_sort;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		v = getView(R.id.vHotSort);
		animUtils.showExpnView(this, v);
		rlSort = (LinearLayout) getView(R.id.rlSort);
		animUtils.showUpView(this, rlSort);
		lv = (ListView) getView(R.id.lvHSort);
		adapter = new hotelSortAdapter(this);
		// Needs extras holding a "position" int; without any extras bd is null and this line
		// throws.
		adapter.setChecked(bd.getInt("position"));
		lv.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		super.setListener();
		lv.setOnItemClickListener(this);
		v.setOnClickListener(this);
	}

	@Override
	protected void getIntentInfo() {
		bd = getIntent().getExtras();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(hotelSortActivity.this,
				hotelListActivity.class);
		intent.putExtra("flag", position);// 返回点击的条目数
		setResult(Activity.RESULT_OK, intent);
		hideView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vHotSort:
			hideView();
			break;
		}
	}

	private void hideView() {
		animUtils.hideFoldView(this, v);
		animUtils.hiddenDownView(this, rlSort);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so hideView's animations run in place of the default finish; other keys
		// go to the base handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			hideView();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
