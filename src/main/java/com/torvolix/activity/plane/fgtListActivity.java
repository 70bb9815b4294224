/*
 * Binds a flight list screen's back icon, city and weekday labels, refresh label and list view,
 * and wires the back icon and the refresh label to onClick. The switch in onClick has no cases,
 * onItemClick is empty, and no adapter is set on the list, so none of these taps changes anything.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

public class fgtListActivity extends baseActivity implements OnClickListener,
		OnItemClickListener {
	
	private ImageView ivFgtBack;
	private TextView tvFgtCity;
	private TextView tvFgtWeek;
	private TextView tvFgtRefresh;
	private ListView lvFgt;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_fight_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		
		ivFgtBack = (ImageView) getView(R.id.ivFgtBack);
		tvFgtCity = (TextView) getView(R.id.tvFgtCity);
		tvFgtWeek = (TextView) getView(R.id.tvFgtWeek);
		tvFgtRefresh = (TextView) getView(R.id.tvFgtRefresh);
		lvFgt = (ListView) getView(R.id.lvFgt);
	}

	@Override
	protected void setListener() {
		// Only two click listeners are set here; the class implements OnItemClickListener, but it
		// is not registered on lvFgt.
		super.setListener();
		ivFgtBack.setOnClickListener(this);
		tvFgtRefresh.setOnClickListener(this);
		
	}

	@Override
	protected void getDatas() {
		super.getDatas();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		
	}
}
