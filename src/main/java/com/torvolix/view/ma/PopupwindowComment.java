/*
 * Shows a full-screen popup that holds a comment input layout, anchored to the bottom of the given
 * parent view as soon as it is constructed.
 */
package com.torvolix.view.ma;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.torvolix.R;

/**
 * popupWindow
 *
 */
public class PopupwindowComment extends PopupWindow{
	private EditText etComment;
	private Button btnSendComment;
	public PopupwindowComment(Context mContext,View parent) {
		View view=LayoutInflater.from(mContext).inflate(R.layout.show_editext, null);
		// Focusable lets the popup take key input for its text field, and the background drawable
		// together with outside touch lets a tap outside close it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);				//宽和高
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable()); 
		this.setOutsideTouchable(true); 
		this.setContentView(view); 
		//设置位置
		this.showAtLocation(parent,Gravity.BOTTOM, 0, 0); 
		
	}
	
}
