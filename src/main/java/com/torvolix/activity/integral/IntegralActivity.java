/*
 * Shows the logged-in user's available and total points and links to the points shop, points
 * detail list and exchange record screens. getDatas requests the points for the id from LoginUtil
 * through the shared Volley queue. The response passes through realOrNoDataUtil.touchData and is
 * read as a JSON object whose "avapoint" and "totalPoint" values fill the two text views. The
 * available value is also stored as an int in datas.usedIntegral for other screens. The progress
 * dialog opened in initView is closed on success and on error.
 */
package com.torvolix.activity.integral;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.yyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralActivity extends baseActivity implements View.OnClickListener {
	private ImageView ivLeft;
	private ImageView ivRight;
	private TextView tvCenter;
	private RelativeLayout rlInterShopEntry;
	private RelativeLayout rlIntelDetailEntry;
	private RelativeLayout rlInterExchangeExcoEntry;
	private TextView integralExplain;
	private TextView availJifen;
	private TextView totalJifen;
	private RequestQueue queue;
	private yyProgressDialog yy;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_integral;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		ivLeft = (ImageView) getView(R.id.ivLeft);
		ivRight = (ImageView) getView(R.id.ivRight);
		tvCenter = (TextView) getView(R.id.tvCenter);
		tvCenter.setText("我的积分");
		ivRight.setVisibility(View.GONE);
		rlInterShopEntry = (RelativeLayout) getView(R.id.rlInterShopEntry);
		rlIntelDetailEntry = (RelativeLayout) getView(R.id.rlIntelDetailEntry);
		rlInterExchangeExcoEntry = (RelativeLayout) getView(R.id.rlInterExcRecEntry);
		integralExplain = (TextView) getView(R.id.integralExplain);
		availJifen = (TextView) getView(R.id.availJifen);
		totalJifen = (TextView) getView(R.id.totalJifen);
		queue = MyQueue.getRequestQueueInstance(this);
		yy = new yyProgressDialog(this);
		// Opened before the request is queued; both the success and error listeners dismiss it.
		yy.show();
	}

	@Override
	protected void setListener() {
		ivLeft.setOnClickListener(this);
		rlInterShopEntry.setOnClickListener(this);
		rlIntelDetailEntry.setOnClickListener(this);
		rlInterExchangeExcoEntry.setOnClickListener(this);
		integralExplain.setOnClickListener(this);
	}

	@Override
	protected void getIntentInfo() {

	}

	@Override
	protected void getDatas() {
		String url = urlBuilder.selUserPointById(LoginUtil.getUserId(this));
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						yy.dismiss();
						String jsonDatas = realOrNoDataUtil.touchData(getApplicationContext(), arg0, null);
						try {
							// getString throws JSONException when a key is missing; views already
							// set keep their text. For example, with "avapoint" present and
							// "totalPoint" missing, availJifen is updated, totalJifen keeps its
							// old text and datas.usedIntegral is not changed.
							JSONObject jsonObject = new JSONObject(jsonDatas);
							availJifen.setText(jsonObject.getString("avapoint"));
							totalJifen.setText(jsonObject.getString("totalPoint"));
							// Runs after both texts are set. A non-integer avapoint such as "12.5"
							// makes parseInt throw NumberFormatException, which is caught below.
							datas.usedIntegral = Integer.parseInt(jsonObject.getString("avapoint"));
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						yy.dismiss();
					}
				});
		queue.add(request);
	}

	@Override
	public void onClick(View v) {
		// The exchange-record entry is bound from R.id.rlInterExcRecEntry, which is the id matched
		// here; the detail and record entries show a short toast before opening their screen.
		switch (v.getId()) {
		case R.id.rlInterShopEntry:
			skip(IntegralShopActivity.class, false);
			break;
		case R.id.rlIntelDetailEntry:
			toastUtil.showLong(this, "2");
			skip(IntegralListActivity.class, false);
			break;
		case R.id.rlInterExcRecEntry:
			toastUtil.showLong(this, "3");
			skip(IntegralRecordActivity.class, false);
			break;
		case R.id.integralExplain:
			// This entry only shows a toast and opens no other screen.
			toastUtil.showLong(this, "4");
			break;
		case R.id.ivLeft:
			finish();
			break;
		}
	}
}
