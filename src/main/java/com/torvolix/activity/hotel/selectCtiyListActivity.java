/*
 * Shows a searchable city list with an alphabet side bar and returns the tapped city to the
 * caller. Cities come from the shared datas.citys list, which is filled through cityUtil.initCity
 * when still null. Typing in the filter field rebuilds the visible list and re-sorts it with
 * pinyinComparator. A tap puts the city's name and id into a result intent, also stores the id in
 * datas.cityId, and finishes.
 */
package com.torvolix.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.gonglue.PublishedActivity;
import com.torvolix.activity.tour.tourAvtivity;
import com.torvolix.datas;
import com.torvolix.sort.listview.City;
import com.torvolix.sort.listview.characterParser;
import com.torvolix.sort.listview.clearEditText;
import com.torvolix.sort.listview.pinyinComparator;
import com.torvolix.sort.listview.sideBar;
import com.torvolix.sort.listview.sortAdapter;
import com.torvolix.util.cityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class selectCtiyListActivity extends Activity{

	private Button listBack;
	private clearEditText mClearEditText;	
	private sortAdapter adapter;
	private ListView sortListView;
	private sideBar sideBar;
	private TextView dialog;
	private pinyinComparator pinyinComparator;
	private List<City> SourceDateList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_select_city);
		initViews();
	}

	private void initViews() {
		pinyinComparator = new pinyinComparator();
		sideBar = (sideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new sideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps the list to the first row of the touched letter's section; -1 means no row
				// has that letter, so the list is left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					sortListView.setSelection(position);
				}
			}
		});
		listBack = (Button) findViewById(R.id.listBack);
		listBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> prent, View view, int position, long id) {
				// The caller passes an int under "cityName": 11 picks PublishedActivity as the
				// intent class, and any other value, including the default 100 when the extra is
				// absent, picks tourAvtivity.
				int trip_id = getIntent().getIntExtra("cityName", 100);
				Intent intent = null;
				if (trip_id == 11) {
					intent = new Intent(selectCtiyListActivity.this, PublishedActivity.class);
				}else {
					intent = new Intent(selectCtiyListActivity.this, tourAvtivity.class);
				}
				// position refers to the adapter's current list, so after filtering it indexes the
				// filtered rows, not datas.citys.
				intent.putExtra("cityName", ((City)adapter.getItem(position)).getN());
				intent.putExtra("cityId", ((City)adapter.getItem(position)).getI());
				// Also written to the shared datas field, so other screens can read the chosen id
				// without this result.
				datas.cityId = ((City)adapter.getItem(position)).getI();
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		SourceDateList = datas.citys;
		if (SourceDateList == null) {
			cityUtil.initCity(this);
			SourceDateList = datas.citys;
		}
		// The first list is shown in the order it is stored; sorting happens only once filterData
		// runs.
		adapter = new sortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		
		mClearEditText = (clearEditText) findViewById(R.id.filterEdit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void filterData(String filterStr){
		List<City> filterDateList = new ArrayList<City>();
		// With an empty filter the shared source list itself is used, so the sort below reorders
		// datas.citys in place.
		if(TextUtils.isEmpty(filterStr)){
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(City sortModel : SourceDateList){
				String name = sortModel.getN();
				// A city matches when its name contains the text anywhere, or when the string
				// getSelling returns for the name starts with it; neither test changes case.
				if(name.indexOf(filterStr.toString())!=-1 || characterParser.getInstance().getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
}
