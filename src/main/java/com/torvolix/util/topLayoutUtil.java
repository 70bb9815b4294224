/*
 * Fills in shared header and settings-row layouts by looking up fixed view ids inside a given
 * view: initTop sets the title and makes the left icon close the screen, while the other two
 * helpers set a row's icon and label text.
 */
package com.torvolix.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;

public class topLayoutUtil {

	/**
	 * ctx must be an Activity, because the left icon's click handler casts it to finish the
	 * screen.
	 */
	public static void initTop(final Context ctx, View v, String title) {
		ImageView left = (ImageView) v.findViewById(R.id.ivLeft);
		TextView content = (TextView) v.findViewById(R.id.tvCenter);
		
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)ctx).finish();
			}
		});
		content.setText(title);

	}
	
	public static void inSettingItem(Context context,View view,int ivId,String tv){
		
		ImageView left = (ImageView) view.findViewById(R.id.iv_setting);
		ImageView view1 = (ImageView) view.findViewById(R.id.iv_settingGo);
		TextView content = (TextView) view.findViewById(R.id.tv_setting);
		
		left.setBackgroundResource(ivId);
		content.setText(tv);
		
	}
	
	public static void inSettingInfoItem(RelativeLayout view,String tv){
		
		TextView tvSettingInfoName = (TextView) view.findViewById(R.id.tvSettingInfoName);
		tvSettingInfoName.setText(tv);
		
	}
}
