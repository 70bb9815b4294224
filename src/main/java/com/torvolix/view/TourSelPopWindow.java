/*
 * Shows a full-width popup with two radio groups, one for price order and one for price range,
 * plus cancel and confirm buttons. Checking a radio button stores a number in orderStyle or
 * rangeStyle. Confirm passes both to the callback, and any button then closes the popup. Views are
 * found in getIntentInfo and wired in initView, so those two must run in that order in the
 * constructor.
 */
package com.torvolix.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.torvolix.R;

public class TourSelPopWindow extends PopupWindow implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

	private Context context;
	private View contentView;
	/**
	 * The no-op default means confirm needs no null check.
	 */
	private CallBack callBack = new CallBack() {
		@Override
		public void notify(int orderStyle, int rangeStyle) {
		}
	};
	
	private RadioGroup rgPrice,rgRange;
	private Button btnCancel4,btnConfirm9;
	/**
	 * Both stay 0 until the user checks a button, so confirm reports 0 for a group left untouched.
	 */
	private int rangeStyle,orderStyle;
	
	public TourSelPopWindow(Context context, View contentView) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		this.context = context;
		this.contentView = contentView;
		getIntentInfo();
		initView();
		setListener();
		getDatas();
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.mypopwindow_anim_style);
	}
	
	private void getIntentInfo(){
		rgPrice = (RadioGroup)contentView.findViewById(R.id.rgPrice2);
		rgRange = (RadioGroup)contentView.findViewById(R.id.rgRange);
		btnCancel4 = (Button)contentView.findViewById(R.id.btnCancel4);
		btnConfirm9 = (Button)contentView.findViewById(R.id.btnConfirm9);
	}
	private void getDatas(){
		
	}
	private void initView(){
		rgPrice.setOnCheckedChangeListener(this);
		rgRange.setOnCheckedChangeListener(this);
		btnCancel4.setOnClickListener(this);
		btnConfirm9.setOnClickListener(this);
	}
	private void setListener(){
		
	}
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}
	@Override
	public void dismiss() {
		if(isShowing()) super.dismiss();
	}
	
	public void setCallBack(CallBack callBack){
		this.callBack = callBack;
	}
	public interface CallBack{
		public void notify(int orderStyle,int rangeStyle);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The group id picks which value changes. Ascending sets order 1 and descending sets 2;
		// the four range buttons set 1 to 4 in order, so rbPrice3 gives rangeStyle 3.
		switch (group.getId()) {
		case R.id.rgPrice2:
			switch (checkedId) {
			case R.id.rbAsc:
				orderStyle = 1;
				break;
			case R.id.rbDesc:
				orderStyle = 2;
				break;
			default:
				break;
			}
			break;
		case R.id.rgRange:
			switch (checkedId) {
			case R.id.rbPrice1:
				rangeStyle = 1;
				break;
			case R.id.rbPrice2:
				rangeStyle = 2;
				break;
			case R.id.rbPrice3:
				rangeStyle = 3;
				break;
			case R.id.rbPrice4:
				rangeStyle = 4;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm9:
			// Sends the latest choices; they carry over between openings because the same window
			// keeps its fields.
			callBack.notify(orderStyle, rangeStyle);
			break;
		default:
			break;
		}
		// Cancel also reaches this line, so it closes the popup without a callback.
		dismiss();
	}
}
