/*
 * Lets the user pick a year and a month from two spinners and turns them into a date range for the
 * order search. Each spinner listener stores its pick with the final unit character removed. The
 * confirm button then builds the range and writes it to the shared datas fields with the order id
 * cleared. Finally it asks OrderSearchActivity to show the list fragment, which reads those
 * fields.
 */
package com.torvolix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;

import com.torvolix.R;
import com.torvolix.activity.tour2.OrderSearchActivity;
import com.torvolix.datas;

public class SearchDateFragment extends baseFragment {
	private Button btnConfirm6;
	private EditText etYear;
	private EditText etMonth;
	private Spinner mSpinner;
	private Spinner mSpinner2;
	/**
	 * These stay "" until the matching spinner reports a selection; onClick does nothing while
	 * either one is empty.
	 */
	private String year="";
	private String month="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fm_search_orderdate, container,
				false);
		return v;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		etYear=(EditText) getView(R.id.etYear);
		etMonth=(EditText) getView(R.id.etMonth);
		btnConfirm6=(Button) getView(R.id.btnConfirm6);
		mSpinner = (Spinner) getView(R.id.spinner1);
		mSpinner2 = (Spinner) getView(R.id.spinner2);
		// Both arrays come from resources, and each item ends in one unit character that the
		// listeners strip.
		String[] mItems = getResources().getStringArray(R.array.spinnerYear);
		String[] mItems2 = getResources().getStringArray(R.array.spinnerMonth);
		
		ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, mItems);
		ArrayAdapter<String> _Adapter2 = new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, mItems2);
		mSpinner.setAdapter(_Adapter);
		mSpinner2.setAdapter(_Adapter2);
	}

	@Override
	protected void setListener() {
		btnConfirm6.setOnClickListener(this);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				String bb = parent.getItemAtPosition(position)
						.toString();
				// 去掉选项末尾的单位字
				year = parent.getItemAtPosition(position)
						.toString();
				// Drops the last character, so an item of n characters keeps n-1. What remains
				// must be digits, because onClick passes it to parseInt.
				year=year.substring(0, year.length()-1);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// 去掉选项末尾的单位字
				month = parent.getItemAtPosition(position)
						.toString();
				month=month.substring(0, month.length()-1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	protected void getDatas() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(!"".equals(year)&&!"".equals(month)){
			String beginDate =year+"-"+month+"-01";
			// For month "12" the end date rolls to January 1 of the next year, so year Y gives
			// "(Y+1)-01-01". All other months end on their last day in the same year.
			Calendar cal = Calendar.getInstance();
			// clear() resets every field, including the current time, so only the year, month and
			// day set next take effect.
			cal.clear();
			// Calendar months are zero-based, so month "4" becomes index 3.
			cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
			// Gives the length of the chosen month, e.g. 30 for month "4", and 28 or 29 for month
			// "2" depending on the year.
			int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			String endDate = "12".equals(month)?(Integer.parseInt(year)+1)+"-01-01":year+"-"+month+"-"+lastDay;
			datas.beginDate = beginDate;
			datas.endDate = endDate;
			// Clearing the order id stops an earlier number search from narrowing this date query.
			datas.orderid = "";
			
			((OrderSearchActivity)getActivity()).skipListFragment();
		}
	}

}
