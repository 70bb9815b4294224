/*
 * Fetches the detail of one fixed day tour with Volley on creation and hands the raw response to
 * realOrNoDataUtil.touchData, without using its return value. A network error is shown as a long
 * toast containing the error text.
 */
package com.torvolix.activity.tour2;

import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.model.ma.ImageCacheManager;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.view.yyProgressDialog;

public class asd extends baseActivity{
	
	private ImageLoader imageLoader2;
	private RequestQueue queue;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_tour_activity_new;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		
		queue = MyQueue.getRequestQueueInstance(this);
		// The image loader shares the same request queue and uses ImageCacheManager for cached
		// bitmaps.
		imageLoader2 = new ImageLoader(queue, new ImageCacheManager());

		getJsonData();
	}
	
	private yyProgressDialog progressDialog;
	
	public void getJsonData() {
		// The tour id in the query string is a fixed number, not one taken from the intent or from
		// datas.
		String url = "http://www.travel-app.example/ws/client/oneDay.svc/tourDetail?traListId=" + 2801;
		StringRequest request = new StringRequest(url, new Response.Listener<String>() { 
			
			@Override
			public void onResponse(String data) {
				// No file name is passed and the returned value is discarded, so the response only
				// passes through touchData.
				realOrNoDataUtil.touchData(getApplication(), data.toString(), null);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				toastUtil.showLong(getApplication(), arg0.toString());
			}
		});
		
		queue.add(request);
	}
	
}
