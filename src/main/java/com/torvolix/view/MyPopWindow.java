/*
 * Shows a fixed 400 by 200 pixel popup listing rows in the content view's lvPop list. For type 0
 * the rows are built from the shared datas.setAddes entries, each as time and address joined by
 * three spaces. Any other type shows a fixed list of six strings. Picking a row passes its
 * position and the type to the callback and closes the popup.
 */
package com.torvolix.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvolix.R;
import com.torvolix.datas;
import com.torvolix.model.setAddress;

import java.util.ArrayList;
import java.util.List;

public class MyPopWindow extends PopupWindow{
	private int type;
	private View contentView;
	private List<String> as;
	private ListView lv;
	private Context context;
	/**
	 * The no-op default means item clicks need no null check.
	 */
	private CallBack callBack = new CallBack() {
		@Override
		public void notify(int position, int type) {
			
		}
	};
	public MyPopWindow(Context context,View contentView,int type) {
		super(contentView, 400, 200, false);
		this.context = context;
		this.contentView = contentView;
		this.type = type;
		// Order matters: the row strings must exist before initView builds the adapter, and the
		// list must exist before setListener attaches to it.
		getIntentInfo();
		initView();
		setListener();
		// A background drawable lets outside touches close the popup once outside touch is
		// enabled.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.pop_anim);
	}
	
	private void getIntentInfo(){
		as = new ArrayList<String>();
		if(type==0){
			List<setAddress> sets = datas.setAddes;
			for (setAddress set : sets) {
				// Each entry adds one row in list order, so a row's position equals its index in
				// datas.setAddes.
				as.add(set.getTime()+"   "+set.getAddre());
			}
		}
		List<setAddress> setAddes = datas.setAddes;
	}
	private void initView(){
		lv = (ListView)contentView.findViewById(R.id.lvPop);
		ArrayAdapter<String> adapter ;
		if(type==0)
			adapter = new ArrayAdapter<String>(context,R.layout.text_view,R.id.tvItem,as);
		else
			adapter = new ArrayAdapter<String>(context,R.layout.text_view,R.id.tvItem,new String[]{"112","113","112","113","112","113"});
		
		lv.setAdapter(adapter);
	}
	private void setListener(){
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				callBack.notify(position, type);
				MyPopWindow.this.dismiss();
			}
		});
	}
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}
	@Override
	public void dismiss() {
		// Closes only when showing, so a dismiss call on a popup that is already gone does
		// nothing.
		if(isShowing()) super.dismiss();
	}

	public void setCallBack(CallBack callBack){
		this.callBack = callBack;
	}
	public interface CallBack{
		public void notify(int position,int type);
	}

}
