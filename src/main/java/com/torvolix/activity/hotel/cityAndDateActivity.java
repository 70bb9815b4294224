/*
 * Shows a panel for choosing the hotel city and the stay dates, seeded from the shared app
 * singleton. Choosing a city or dates launches selectCtiyListActivity (request 0) or
 * calendarActivity (request 1), and their results update only this activity's fields and labels.
 * The edits are written back to the app singleton only when btnChange is pressed. Tapping the
 * backdrop view, pressing back or pressing btnChange all run the same hide animations.
 */
package com.torvolix.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.app;
import com.torvolix.util.animUtils;

public class cityAndDateActivity extends baseActivity implements
		View.OnClickListener {

	/**
	 * The app singleton is both where the initial values come from and where confirmed choices are
	 * stored.
	 */
	private app ap = app.getInstance();

	private LinearLayout llCityDate;
	private View vCityDate;
	private TextView tvNull, tvHotelCity, tvCheckDate, tvLeaveDate;
	private Button btnChange;
	private RelativeLayout cityView, date;

	/**
	 * These are working copies of the app values, changed by child results and committed only in
	 * the btnChange case.
	 */
	private String city, inTime, outTime, nightCount;

	@Override
	protected int getContentViewID() {

		return R.layout.hotel_city_date;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		llCityDate = (LinearLayout) getView(R.id.llCityDate);

		animUtils.showDownView(this, llCityDate);

		tvNull = (TextView) getView(R.id.tvNull);
		vCityDate = getView(R.id.vCityDate);
		animUtils.showExpnView(this, vCityDate);
		cityView = (RelativeLayout) getView(R.id.rlHotelCity);
		date = (RelativeLayout) getView(R.id.rlHotelDate);
		tvHotelCity = (TextView) getView(R.id.tvHotelCity);
		tvCheckDate = (TextView) getView(R.id.tvCheckDate);
		tvLeaveDate = (TextView) getView(R.id.tvLeaveDate);
		btnChange = (Button) getView(R.id.btnChange);
		// Gives the spacer view a height equal to the app's stored top height, so the content
		// starts below that band.
		tvNull.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ap.getTopHight()));
	}

	@Override
	protected void setListener() {
		super.setListener();
		cityView.setOnClickListener(this);
		date.setOnClickListener(this);
		btnChange.setOnClickListener(this);
		vCityDate.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		// Loads the current city, check-in and check-out dates, and night count from the app, then
		// fills the three labels.
		inTime = ap.getInTime();
		outTime = ap.getOutTime();
		nightCount = ap.getNightCount();
		city = ap.getCity();

		tvHotelCity.setText(city);
		tvCheckDate.setText(inTime + "  入住");
		// Html.fromHtml turns the font tag into a coloured span around the night count.
		String lt = outTime + "   离开  " + "共 " + "<font color=\"#0ca5ab\">"
				+ nightCount + "</font>" + " 晚";
		tvLeaveDate.setText(Html.fromHtml(lt));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.vCityDate:
			hiddenView();
			break;
		case R.id.rlHotelCity:
			int top = tvNull.getHeight();
			intent = new Intent(this, selectCtiyListActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.rlHotelDate:
			intent = new Intent(this, calendarActivity.class);
			// calendarActivity parses these two strings with the pattern yyyy-MM-dd to pre-select
			// the range.
			intent.putExtra("time1", inTime);
			intent.putExtra("time2", outTime);
			startActivityForResult(intent, 1);
			break;
		case R.id.btnChange:
			// This is the only place the working values reach the shared app state; every other
			// way of closing leaves the app unchanged.
			ap.setCity(city);
			ap.setNightCount(nightCount);
			ap.setInTime(inTime);
			ap.setOutTime(outTime);
			hiddenView();
			break;
		}
	}

	private void hiddenView() {
		animUtils.hideFoldView(this, vCityDate);
		animUtils.hiddenUpView(this, llCityDate);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Consumes every key; back hides the panel instead of finishing directly.
			hiddenView();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child results are ignored, so the previous values stay.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:// 城市
				city = data.getStringExtra("cityName");
				tvHotelCity.setText(city);
				break;
			case 1:// 日历
				// These keys match the extras put by calendarActivity.OnGetStartAndEndDate.
				inTime = data.getStringExtra("start");
				outTime = data.getStringExtra("end");
				nightCount = data.getStringExtra("dayCount");

				tvHotelCity.setText(city);
				tvCheckDate.setText(inTime + "  入住");
				// Unlike getDatas, this label is set as plain text, without the HTML colour span.
				tvLeaveDate.setText(outTime + "  离开  " + "共" + nightCount + "晚");
				break;
			}
		}
	}
}
