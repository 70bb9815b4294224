/*
 * Shows a full-screen bottom popup of five checkboxes that act as a single-choice group, and on
 * confirmation sends the chosen option's 1-based number to the caller's Handler. The constructor
 * displays the popup at once, then binds the checkboxes, preselects the first and wires them to
 * onClick, which keeps one box checked. Tapping the confirm text dismisses the popup, reads the
 * choice through getResult and sends it as Message.what.
 */
package com.torvolix.view.ma;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvolix.R;

/**
 * popupWindow
 *
 */
public class PopupwindowBottom extends PopupWindow implements OnClickListener{
	CheckBox[] boxs=new CheckBox[5];
	CheckBox imageButton;						//更多
	CheckBox	imageButton1;					//评论
	CheckBox imageButton2;						//转战
	CheckBox imageButton3;						//收藏
	CheckBox imageButton4;						//取消
	boolean tag;
	private Handler mHandler;
	/**
	 * One Message is obtained when the popup is built, and its what field is set just before it is
	 * sent.
	 */
	private Message message=Message.obtain();
	@SuppressLint("InflateParams")
	public PopupwindowBottom(final Context mContext,View parent ,Handler mHandler) {
		this.mHandler=mHandler;
		View view=LayoutInflater.from(mContext).inflate(R.layout.popupwindows, null);
		LinearLayout layout=(LinearLayout) view.findViewById(R.id.pop);
		this.setFocusable(true); 
		this.setWidth(LayoutParams.MATCH_PARENT);				//宽和高
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable()); 
		this.setOutsideTouchable(true); 
		this.setContentView(view); 
		//设置位置
		this.showAtLocation(parent,Gravity.BOTTOM, 0, 0); 
		
		boxs[0]=(CheckBox) view.findViewById(R.id.imageButton);
		boxs[1]=(CheckBox) view.findViewById(R.id.imageButton1);
		boxs[2]=(CheckBox) view.findViewById(R.id.imageButton2);
		boxs[3]=(CheckBox) view.findViewById(R.id.imageButton3);
		boxs[4]=(CheckBox) view.findViewById(R.id.imageButton4);
		
		TextView tv2_popup=(TextView) view.findViewById(R.id.tv2_popup);
		tv2_popup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// getResult gives the 1-based index as text, so parsing it yields the case label;
				// for example, with the third box checked it returns "3" and what becomes 3.
				switch (Integer.parseInt(getResult())) {
				case 1:				//更多
					message.what=1;
					mHandler.sendMessage(message);
					break;
				case 2:				//评论
					message.what=2;
					mHandler.sendMessage(message);
					break;
				case 3:				//转战
					message.what=3;
					mHandler.sendMessage(message);
					break;
				case 4:				//收藏
					message.what=4;
					mHandler.sendMessage(message);
					break;
				case 5:				//取消
					message.what=5;
				    mHandler.sendMessage(message);
					
					break;
				default:
					break;
				}
			}
		});
		// Because the first box is preselected, confirming without tapping any box sends what 1.
		boxs[0].setChecked(true);
		for (int i = 0; i < 5; i++) {
			boxs[i].setOnClickListener(this);
		}
	}
	/**
	 * Scans all five boxes and keeps the last checked one as a 1-based number in text; if no box
	 * is checked, the string stays empty.
	 */
	public String getResult(){
		String sb=new String();
		for (int i = 0; i < 5; i++) {
			if (boxs[i].isChecked()) {
				sb=""+(i+1);
			}
		}
		return sb.toString();
	}
	@Override
	public void onClick(View v) {
		// Clearing every box first and then checking only the tapped one makes the group behave
		// like radio buttons, even when the tapped box was already checked.
		for (int i = 0; i < 5; i++) {
			boxs[i].setChecked(false);
		}
		switch (v.getId()) {
		case R.id.imageButton:
			boxs[0].setChecked(true);
			break;
		case R.id.imageButton1:
			boxs[1].setChecked(true);
			break;
		case R.id.imageButton2:
			boxs[2].setChecked(true);
			break;
		case R.id.imageButton3:
			boxs[3].setChecked(true);
			break;
		case R.id.imageButton4:
			boxs[4].setChecked(true);
			break;
		default:
			break;
		}
		
	}
}
