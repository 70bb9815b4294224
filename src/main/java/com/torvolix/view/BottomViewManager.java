/*
 * Drives a bottom bar inside an activity. A home button finishes the activity, a center button
 * opens a personal page for a logged-in user, and a shortcut button fans three menu text views in
 * and out with staggered translate animations. The constructor looks up the views from the
 * activity and then attaches listeners, so initView must run before setListener. Each of the five
 * menu views starts the activity class at its own index in classes. The separate view passed in
 * can be slid up with setVisible or folded away with setHidden.
 */
package com.torvolix.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.gonglue.Gonglv_mian;
import com.torvolix.activity.hotel.hotelActivity;
import com.torvolix.activity.tour2.CenterActivity;
import com.torvolix.activity.video.VideoListActivity;
import com.torvolix.datas;
import com.torvolix.model.shareManager;
import com.torvolix.util.AniUtils;
import com.torvolix.util.LoginUtil;

public class BottomViewManager implements View.OnClickListener{
	private Activity act;
	private TextView tvHome,tvCenter;
	private View view;
	private ImageView ivShortCut;
	private TextView tv1,tv2,tv3,tv4,tv5;
	/**
	 * Every slot is null at construction because tv1 to tv5 are still unset when the initializer
	 * runs. initView fills each slot with the view found under the matching entry of ids, so tvs,
	 * ids and classes must stay index-aligned.
	 */
	private TextView[] tvs = {tv1,tv2,tv3,tv4,tv5};
	private int[] ids = {R.id.tv1,R.id.tv2,R.id.tv3,R.id.tv4,R.id.tv5};
	/**
	 * Target activity per menu slot: a click on the view with ids[i] starts classes[i].
	 */
	private Class[] classes = {Gonglv_mian.class,Gonglv_mian.class,VideoListActivity.class,hotelActivity.class,hotelActivity.class};
	public BottomViewManager(Activity act,View view) {
		super();
		this.act = act;
		this.view = view;
		initView();
		setListener();
	}
	public void initView(){
		tvHome = (TextView)act.findViewById(R.id.tvHome2);
		tvCenter = (TextView)act.findViewById(R.id.tvCenter3);
		// setCompoundDrawables draws with the bounds already set on the drawable, so each icon
		// gets a fixed 60 by 60 pixel box before it is attached above the text.
		Drawable headDraw = act.getResources().getDrawable(R.drawable.tour_head);
		headDraw.setBounds(0, 0, 60, 60);
		tvHome.setCompoundDrawables(null, headDraw, null, null);
		
		Drawable centerDraw = act.getResources().getDrawable(R.drawable.tour_me);
		centerDraw.setBounds(0, 0, 60, 60);
		tvCenter.setCompoundDrawables(null, centerDraw, null, null);
		
		ivShortCut = (ImageView)act.findViewById(R.id.ivShortCut);
		for(int i=0; i<tvs.length; i++){
			tvs[i] = (TextView)act.findViewById(ids[i]);
		}
	}
	public void setListener(){
		tvHome.setOnClickListener(this);
		tvCenter.setOnClickListener(this);
		ivShortCut.setOnClickListener(this);
		for(int i=0; i<tvs.length; i++){
			// Each menu view gets its own listener that maps the clicked id back to a classes
			// index. For example, a tap on tv3 starts classes[2].
			tvs[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = null;
					switch (v.getId()) {
					case R.id.tv1:
						intent = new Intent(act, classes[0]);
						break;
					case R.id.tv2:
						intent = new Intent(act, classes[1]);
						break;
					case R.id.tv3:
						intent = new Intent(act, classes[2]);
						break;
					case R.id.tv4:
						intent = new Intent(act, classes[3]);
						break;
					case R.id.tv5:
						intent = new Intent(act, classes[4]);
						break;
					default:
						break;
					}
					act.startActivity(intent);
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvHome2:
			act.finish();
			break;
		case R.id.tvCenter3:
			String userId = LoginUtil.getUserId(act);
			// The center page opens only when the login helper returns a non-empty id. The id,
			// head image URL and nickname are copied into the static datas fields before the
			// activity is started.
			if(!"".equals(userId)){
				shareManager sm = shareManager.getInstance(act);
				datas.userId = userId;
				datas.photoUrl = sm.getHeadUrl();
				datas.nickName = sm.getNickName();
				Intent intent = new Intent(act,CenterActivity.class);
				act.startActivity(intent);
			}
			break;
		case R.id.ivShortCut:
			showOrHideMenu();
			break;
		default:
			break;
		}
	}
	/**
	 * tvs[1] serves as the open or closed marker for the whole menu. The loops cover indices 1 to
	 * 3 only (tvs.length-1 is 4), so tv1 and tv5 are not animated here.
	 */
	public void showOrHideMenu(){
		if(tvs[1].getVisibility()==View.GONE){
			for(int i=1; i<tvs.length-1; i++){
				startAnimationIn(tvs[i], i);
			}
		}else{
			for(int i=1; i<tvs.length-1; i++){
				startAnimationOut(tvs[i], i);
			}
		}
	}
	/**
	 * Starts the fold-out only when the menu is open and returns whether it did, so a caller can
	 * tell an open menu from a closed one.
	 */
	public boolean hideMenu(){
		if(tvs[1].getVisibility()==View.VISIBLE){
			for(int i=1; i<tvs.length-1; i++){
				startAnimationOut(tvs[i], i);
			}
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Shows the bar view and plays the AniUtils slide-up; does nothing if the view is already
	 * visible.
	 */
	public void setVisible(){
		if(view.getVisibility()==View.GONE){
			view.setVisibility(View.VISIBLE);
			AniUtils.showUpView(act, view);
		}
	}
	public void setHidden(){
		if(view.getVisibility()==View.VISIBLE){
			// The view stays VISIBLE while fold_anim plays and is set to GONE only in
			// onAnimationEnd, so the fold is seen before the view leaves the layout.
			final Animation anim = AnimationUtils.loadAnimation(act, R.anim.fold_anim);
			anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					anim.setFillAfter(false);
					view.setVisibility(View.GONE);
				}
			});
			view.startAnimation(anim);
		}
	}
	private void startAnimationIn(View view,int count){
		view.setVisibility(View.VISIBLE);
		 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams(); 
		 Animation anim;
		 // Indices above 2 enter from the left (negative x) and the rest from the right; both also
		 // rise from below. With rightMargin 100 and bottomMargin 80, index 1 starts offset by
		 // (140, 120) pixels and ends at its layout position.
		 if(count > 2){
			 anim = new TranslateAnimation(-lp.leftMargin-40, 0, lp.bottomMargin+40, 0);  
		 }else{
			 anim = new TranslateAnimation(lp.rightMargin+40, 0, lp.bottomMargin+40, 0);  
		 }
		 // Fill-after keeps the end frame. The 50 ms offset per index staggers the entries at 50,
		 // 100 and 150 ms, and the overshoot interpolator carries each view past its spot before
		 // it settles.
		 anim.setFillAfter(true);
		 anim.setDuration(300);
		 anim.setStartOffset(count*50);
		 anim.setInterpolator(new OvershootInterpolator(2F));
		 view.startAnimation(anim);
	}
	private void startAnimationOut(View view,int count){
		 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams(); 
		 Animation anim;
		 // Mirrors startAnimationIn but adds 60 instead of 40, so the views travel further out
		 // than they came in. The anticipate interpolator first pulls each view back briefly.
		 if(count > 2){
			 anim = new TranslateAnimation(0, -lp.leftMargin-60, 0, lp.bottomMargin+60);  
		 }else{
			 anim = new TranslateAnimation(0, lp.rightMargin+60, 0, lp.bottomMargin+60);  
		 }
		 anim.setFillAfter(true);
		 anim.setDuration(300);
		 anim.setStartOffset(count*50);
		 final Animation animation1 = anim;
		 anim.setInterpolator(new AnticipateInterpolator(2F));
		 anim.setAnimationListener(new Animation.AnimationListener() {  
	            @Override  
	            public void onAnimationStart(Animation arg0) {  
	            }  
	            @Override  
	            public void onAnimationRepeat(Animation arg0) {  
	            }  	  
	            @Override  
	            public void onAnimationEnd(Animation arg0) {  
	            	// At the end, fill-after is cleared and the view is set to GONE, so the GONE
	            	// check in showOrHideMenu sees the menu as closed.
	            	animation1.setFillAfter(false);  
	                view.setVisibility(View.GONE);  
	            }  
	        }); 
		 view.startAnimation(anim);
	}
}
