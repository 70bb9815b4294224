/*
 * Keeps adult and child counts for a booking, changed by minus and plus buttons in the activity.
 * The rules are at least one adult, no fewer than zero children, and at most ten people in total.
 * Each click checks its limit, changes one count and then rewrites both count labels. Adult
 * changes are also reported to the registered listener with ADULT_PLUS or ADULT_DES.
 */
package com.torvolix.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.util.toastUtil;

public class TourNumManager implements View.OnClickListener{
	
	/**
	 * 增加
	 */
	public static final int ADULT_PLUS = 0;
	/**
	 * 减少
	 */
	public static final int ADULT_DES = 1;
	
	private Activity context;
	private ImageView ivTourDes,ivTourPlus,ivTourDes2,ivTourPlus2;
	private TextView tvManNum,tvChildNum2;
	/**
	 * Starts at 1, the adult minimum enforced in onClick.
	 */
	private int adultNum=1;
	private int childNum;
	
	/**
	 * No default is set, so setOperationListener must be called before an adult button is tapped.
	 */
	private OnOperationListener listener;
	
	public TourNumManager(Activity context) {
		super();
		this.context = context;
		initView();
		setListener();
	}

	private void initView(){
		ivTourDes = (ImageView)context.findViewById(R.id.ivTourDes);
		tvManNum = (TextView)context.findViewById(R.id.tvManNum);
		ivTourPlus = (ImageView)context.findViewById(R.id.ivTourPlus);
		
		ivTourDes2 = (ImageView)context.findViewById(R.id.ivTourDes2);
		tvChildNum2 = (TextView)context.findViewById(R.id.tvChildNum2);
		ivTourPlus2 = (ImageView)context.findViewById(R.id.ivTourPlus2);
	}
	private void setListener(){
		ivTourDes.setOnClickListener(this);
		ivTourPlus.setOnClickListener(this);
		ivTourDes2.setOnClickListener(this);
		ivTourPlus2.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTourDes:
			if(adultNum==1){
				toastUtil.showLong(context, "不能再少喽~");
				// Returning here also skips the label refresh below, since nothing changed.
				return;
			}
			adultNum--;
			listener.operation(ADULT_DES);
			break;
		case R.id.ivTourPlus:
			if(isMax()){return;}
			adultNum++;
			listener.operation(ADULT_PLUS);
			break;
		case R.id.ivTourDes2:
			if(childNum==0){
				toastUtil.showLong(context, "不能再少喽~");
				return;
			}
			childNum--;
			// Child changes update the labels but do not notify the listener.
			break;
		case R.id.ivTourPlus2:
			if(isMax()){return;}
			childNum++;
			break;
		default:
			break;
		}
		tvManNum.setText(""+adultNum);
		tvChildNum2.setText(""+childNum);
	}
	private boolean isMax(){
		// Both plus buttons share this total cap, so with 6 adults and 4 children neither count
		// can grow. Counts rise by one at a time, so an equality test is enough to stop at 10.
		if(adultNum+childNum==10){
			toastUtil.showLong(context, "亲，最大可以预订10人~");
			return true;
		}
		return false;
	}
	public int getAdultNum(){
		return adultNum;
	}
	public int getChlidNum(){
		return childNum;
	}
	public interface OnOperationListener{
		public void operation(int flag);
	}
	public void setOperationListener(OnOperationListener listener){
		this.listener =listener;
	}
}
