/*
 * Renders rows of Fensi users with an avatar, a display name and a check box. The check box label
 * and its tap action depend on the list mode in type (0 or 1, per the comment below it) and on
 * each user's note status. A tap by a user who is not logged in opens the login screen; any other
 * tap becomes an add or delete call on the PanduanListener set through setPanduan, which must be
 * set before any tap. getView rebinds a holder stored in the view tag and replaces the click
 * handler each time, so each handler captures its own row's Fensi.
 */
package com.torvolix.adapter.ma;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.torvolix.R;
import com.torvolix.activity.login.LoginNewActivity;
import com.torvolix.model.ma.Fensi;
import com.torvolix.model.shareManager;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.PhoneUtils;
import com.torvolix.util.imageManager;
import com.torvolix.view.ma.circleImage;

import java.util.ArrayList;

public class FensiAdapter extends BaseAdapter{

	private PanduanListener panduanListener;
	private ImageLoader imageLoader2;
	private RequestQueue queue;
	private ArrayList<Fensi> fenSiData = null;
	private Context context;
	/**
	 * Read in getView and in every click handler. Any value other than 0 or 1 leaves the check box
	 * label as bound before and makes taps after login do nothing.
	 */
	public int type ;
//	0：关注 
//  1：粉丝
	public FensiAdapter(ArrayList<Fensi> fenSiData, Context c) {
		this.fenSiData = fenSiData;
		context = c;
		sm = shareManager.getInstance(context);
	}

	 public void setPanduan(PanduanListener panduanListener) {
	        this.panduanListener = panduanListener;
	    }
	shareManager sm;

	public int getCount() {
		return fenSiData.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	 String noteStatus="";//关注状态
	    int status=100;
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Fensi fensi=fenSiData.get(position);
		Viewholder mViewholder;

		if (convertView == null) {

			mViewholder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_fensi_item, null);
			
			mViewholder.iv=(circleImage) convertView.findViewById(R.id.ivFensiItem);
			mViewholder.tv=(TextView) convertView.findViewById(R.id.tvFensiItem);
			mViewholder.cb=(CheckBox) convertView.findViewById(R.id.cbFensiItem);
			
			convertView.setTag(mViewholder);

		} else {
			mViewholder = (Viewholder) convertView.getTag();
		}
		
		String url=fensi.getHeadUrl();
		// A non-empty path is prefixed with the site host. An empty or null path clears the image,
		// so a recycled row does not keep another user's avatar.
		if(!TextUtils.isEmpty(url)){
			String headUrl = "http://www.tourapp.example" +url;
			      
			imageManager.loadImage(headUrl, mViewholder.iv);
		} else {
			mViewholder.iv.setImageDrawable(null);
		}
		String ss=fensi.getNickName();
		String ss2=fensi.getUserName();
		// The filtered user name is the label when the nickname is null or empty.
		String ss3 =PhoneUtils.fileterPhone(ss2);
		if(!TextUtils.isEmpty(ss))
		{
			mViewholder.tv.setText(ss);
		}
		else {
			mViewholder.tv.setText(ss3);
		}

		// noteStatus and status are shared by all rows. An empty noteStatus counts as 0.
		noteStatus= fensi.getNoteStatus();
		status=0;
		if(!"".equals(noteStatus)){
			// noteStatus must be empty or an integer string; null or any other text makes parseInt
			// throw NumberFormatException.
			status	= Integer.parseInt(noteStatus);
		}
		
		// Every bind starts unchecked, so the first tap on a freshly bound row always arrives in
		// the handler as checked.
		mViewholder.cb.setChecked(false);
		if(type==0)//关注
		{
			// In mode 0 every row gets the same label that status 1 gets in mode 1.
			mViewholder.cb.setText("-取消关注");
		}
		else if(type==1)//粉丝
		{
//			1：关注
			if(status==1)
			{
				mViewholder.cb.setText("-取消关注");
			}
			else 
			{
				mViewholder.cb.setText("+关注");
			}
		}
		
		
		// Final copy so the anonymous handler can reach this row's holder.
		final Viewholder viewholder=mViewholder;
		mViewholder.cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String meId = LoginUtil.getUserId(context);
				if (TextUtils.isEmpty(meId)) {
					context.startActivity(new Intent(context,
							LoginNewActivity.class));
				} else {
					// Mode 0 acts on passId, while mode 1 acts on userId taken from getIniUId.
					String userId = fensi.getIniUId();
					String passId = fensi.getPassUId();
					// A CheckBox toggles before its click listener runs, so isChecked is the state
					// after the tap. In mode 0 the first tap checks the box and sends delete; a
					// second tap sends add.
					if(type==0)
					{
						if(viewholder.cb.isChecked()){
							viewholder.cb.setText("+关注");
							panduanListener.delete(meId,passId,0);
						}
						else {
							viewholder.cb.setText("- 取消关注");
							panduanListener.add(meId,passId,1);
						}
					}
					else if(type==1)
					{
						// Status is read again from the Fensi at tap time. Nothing here changes
						// it, so it keeps its bound value, and it decides what a checked box
						// means.
						noteStatus=fensi.getNoteStatus();
						status=0;
						if(!"".equals(noteStatus)){
							status	= Integer.parseInt(noteStatus);
						}
						//					1：关注；0：取消过关注
						if(status==0){
							if(viewholder.cb.isChecked()){
								viewholder.cb.setText("- 取消关注");
								panduanListener.add(meId,userId,1);
							}
							else {
								viewholder.cb.setText("+关注");
								panduanListener.delete(meId,userId,0);
							}
						}
						else if(status==1)
						{
							if(viewholder.cb.isChecked()){
								viewholder.cb.setText("+关注");
							panduanListener.delete(meId,userId,0);
							}
							else {
								viewholder.cb.setText("- 取消关注");
							panduanListener.add(meId,userId,1);
							}
						}
					}
					
					}
				}
			});
		return convertView;
	}
	
	class Viewholder {
		private circleImage iv;
		private TextView  tv;
		private CheckBox cb;
	}
	
	/**
	 * This adapter always passes 1 as the int on add and 0 on delete.
	 */
	public interface PanduanListener {
        public void add(String meId,String userId,int type);
        public void delete(String meId,String userId,int type);
    }
	
}
