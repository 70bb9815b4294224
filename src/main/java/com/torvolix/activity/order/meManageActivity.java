/*
 * Serves as the order menu: a back icon closes the screen and three rows react to clicks through
 * one onClick switch on the view id. The tour and hotel rows open tourOlistActivity and
 * hotelOlistActivity with plain intents carrying no extras, while the jipiaoOrder row opens
 * nothing.
 */
package com.torvolix.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torvolix.R;

public class meManageActivity extends Activity implements View.OnClickListener{

	private ImageView orderMeBack;
	private RelativeLayout tourOrder, hotelOrder, jipiaoOrder;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_manage);
		init();
		setListener();
	}
	private void init() {
		orderMeBack = (ImageView) findViewById(R.id.orderMeBack);
		tourOrder = (RelativeLayout) findViewById(R.id.tourOrder);
		hotelOrder = (RelativeLayout) findViewById(R.id.hotelOrder);
		jipiaoOrder = (RelativeLayout) findViewById(R.id.jipiaoOrder);
	}
	private void setListener() {
		orderMeBack.setOnClickListener(this);
		tourOrder.setOnClickListener(this);
		hotelOrder.setOnClickListener(this);
		jipiaoOrder.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderMeBack:
			finish();
			break;
		case R.id.tourOrder:
			Intent tourIntent = new Intent(meManageActivity.this, tourOlistActivity.class);
			startActivity(tourIntent);
			break;
		case R.id.hotelOrder:
			Intent hotelIntent = new Intent(meManageActivity.this, hotelOlistActivity.class);
			startActivity(hotelIntent);
			break;
		case R.id.jipiaoOrder:
			// This row has no target screen; a long toast is its whole response.
			Toast.makeText(meManageActivity.this, "正在建设中...", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	
}
