/*
 * Lists insurance products and opens the chosen one's detail page in webViewActivity. The product
 * ids come from the insureId string array resource. A tapped row's position picks the id at the
 * same index, so the adapter's rows and that array must stay in the same order.
 */
package com.torvolix.activity.tour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.adapter.insureAdapter;
import com.torvolix.util.topLayoutUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.webView.webViewActivity;

/**
 * 保险
 *
 */
public class insureActivity extends baseActivity implements AdapterView.OnItemClickListener {
	private RelativeLayout topView;  
	private ListView lv;
	private insureAdapter adapter;
	private String pids[];
	@Override
	protected int getContentViewID() {
		return R.layout.activity_insure;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		topView = (RelativeLayout) getView(R.id.cellTop27);
		topLayoutUtil.initTop(this, topView, "购买保险");
		// Hides the right-hand icon of the shared top bar on this screen.
		getViewFromView(topView, R.id.ivRight).setVisibility(View.GONE);
		
		lv = (ListView) getView(R.id.lvInsure);
		adapter = new insureAdapter(this);
		lv.setAdapter(adapter);

	}

	@Override
	protected void setListener() {
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void getIntentInfo() {
		pids = ctx.getResources().getStringArray(R.array.insureId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent insurIntent = new Intent(this, webViewActivity.class);
		// No header row is added to this list, so position indexes pids directly and the two must
		// have matching lengths.
		insurIntent.putExtra("result", urlBuilder.getInsureUrl(pids[position]));
		insurIntent.putExtra("type", 1);
		insurIntent.putExtra("title", "保险详情");
		startActivity(insurIntent);
	}

}
