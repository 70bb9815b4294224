/*
 * Shows a full-screen popup below a given view with two text actions: the first shows a short
 * toast and opens PublishedActivity, and the second only shows a toast. The constructor inflates
 * the layout, starts the entry animation and displays the popup before it wires the click
 * listeners, so the popup is visible as soon as it is created.
 */
package com.torvolix.view.ma;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.gonglue.PublishedActivity;
import com.torvolix.util.toastUtil;

/**
 * popupWindow
 */
public class PopupwindowHead extends PopupWindow{
	TextView tv_new;
	TextView tv_new2;
	public PopupwindowHead(final Context mContext,View parent ,String type) {
		
		View view=View.inflate(mContext, R.layout.popupwindow_head, null);
		tv_new=(TextView) view.findViewById(R.id.tv_new);
		tv_new2=(TextView) view.findViewById(R.id.tv_new2);
		// The same animation runs on the root view and on the inner container, so both animate
		// together.
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.popshow_anim2));
		LinearLayout ll_popup=(LinearLayout) view.findViewById(R.id.popupwindow_head);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.popshow_anim2));
		this.setWidth(LayoutParams.MATCH_PARENT);				//宽和高
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable()); 
		this.setOutsideTouchable(true); 
		this.setContentView(view); 
		//设置位置
		this.showAsDropDown(parent);
		this.update();
		tv_new.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toastUtil.showShort(mContext, "new");
				Intent intent=new Intent(mContext, PublishedActivity.class);
				// NEW_TASK is required here because mContext may not be an Activity, and starting
				// an activity from a non-Activity context needs that flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		tv_new2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toastUtil.showShort(mContext, "new2");
			}
		});
	}
}
