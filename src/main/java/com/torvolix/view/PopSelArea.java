/*
 * Shows a full-width, 600 pixel tall popup for picking area items from a list; it must be created
 * with an IntegralShopActivity as its context because it casts to it. Row taps toggle items
 * through the adapter. The complete button sends the popup's type and the adapter's record number
 * to the activity's selData and then closes. Every close, whether from complete or from an outside
 * touch, first calls the activity's setRBCancel.
 */
package com.torvolix.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.integral.IntegralShopActivity;
import com.torvolix.adapter.integral.IntegralSelAdapter;
import com.torvolix.util.toastUtil;

public class PopSelArea extends PopupWindow{
	private IntegralSelAdapter adapter;
	private View contentView;
	private TextView tvTitle;
	private CheckBox cbArea;
	private ListView lvArea;
	private TextView tvComplete;
	private Context ctx;
	private int type;
	public PopSelArea(Context ctx,View contentView,int type){
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 600, false);
		this.contentView = contentView;
		this.ctx = ctx;
		this.type = type;
		initView();
		setListener();
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.mypopwindow_anim_style);
	}
	private void initView(){
		tvTitle = (TextView)contentView.findViewById(R.id.tvArea);
		tvComplete = (TextView)contentView.findViewById(R.id.tvComplete);
		cbArea = (CheckBox)contentView.findViewById(R.id.cbSelArea);
		lvArea = (ListView)contentView.findViewById(R.id.lvSelArea);
		adapter = new IntegralSelAdapter(ctx);
		lvArea.setAdapter(adapter);
	}
	private void setListener(){
		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter keeps the selection state; the popup only forwards the tapped
				// position.
				adapter.clickItem(position);
			}
		});
		cbArea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Only shows the new checked state as a toast, such as "true".
				toastUtil.showLong(ctx, isChecked+"");
			}
		});
		tvComplete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((IntegralShopActivity)ctx).selData(type, adapter.getRecordNum());
				dismiss();
			}
		});
	}
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}
	@Override
	public void dismiss() {
		((IntegralShopActivity)ctx).setRBCancel();
		super.dismiss();
	}
	
}
