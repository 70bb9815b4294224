/*
 * Static helpers that start view animations. Most of them load an anim resource and play it on the
 * given view. The hidden variants that go through hiddenView finish the hosting Activity when the
 * animation ends, so their Context must be an Activity. hideFoldView and hiddenDownPop play their
 * animation without finishing anything.
 */
package com.torvolix.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.torvolix.R;

public class animUtils {
	
	public static void showDownView(Context ctx, View v) {
		showView(ctx, v, R.anim.show_down);
	}
	
	public static void hiddenUpView(Context ctx, View v) {
		hiddenView(ctx, v, R.anim.hidden_up);
	}
	
	public static void showUpView(Context ctx, View v) {
		showView(ctx, v, R.anim.popshow_anim);
	}
	
	public static void showExpnView(Context ctx, View v) {
		showView(ctx, v, R.anim.unfold_anim);
	}
	
	/**
	 * Same as showView with fold_anim. No listener is attached, so the Activity is not finished.
	 */
	public static void hideFoldView(Context ctx, View v) {
		Animation animation = AnimationUtils.loadAnimation(ctx,
				R.anim.fold_anim);
		v.startAnimation(animation);
	}
	
	private static void showView(Context ctx, View v, int anim) {
		Animation animation = AnimationUtils.loadAnimation(ctx, anim);
		v.startAnimation(animation);
	}
	
	public static void hiddenDownView(Context ctx, View v) {
		hiddenView(ctx, v, R.anim.pophidden_anim);
	}
	
	/**
	 * 隐藏pop
	 */
	public static void hiddenDownPop(Context ctx, View v) {
		// Uses the same resource as hiddenDownView, but does not finish the Activity.
		Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.pophidden_anim);
		v.startAnimation(animation);
	}
	
	/**
	 * The cast in onAnimationEnd throws ClassCastException if ctx is not an Activity.
	 */
	private static void hiddenView(final Context ctx, View v, int anim) {
		Animation animation = AnimationUtils.loadAnimation(ctx, anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				((Activity) ctx).finish();
			}
		});
		v.startAnimation(animation);
	}
	
	/**
	 * 文字动画
	 */
	public static void textViewAnimation(TextView tv, float from, float to) {
		// Moves the view horizontally in pixels from "from" to "to" with no vertical shift, over
		// 500 ms. Because fillAfter is set, the view is drawn at its end position, although its
		// layout position does not change.
		TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(500);
		tv.startAnimation(animation);
	}
	
	public static void anims(Context context, View view, int animId) {
		Animation animation = AnimationUtils.loadAnimation(context, animId);
		view.startAnimation(animation);
	}
	
}
