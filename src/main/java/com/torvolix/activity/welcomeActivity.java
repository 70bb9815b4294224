/*
 * Splash screen that moves on after three seconds or when the next image is tapped, whichever
 * comes first. startIntent opens MainActivity3 if shareManager's getAPPViewPager flag is set and
 * appViewPager otherwise. It then finishes, so back does not return here.
 */
package com.torvolix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.torvolix.R;
import com.torvolix.appViewPager;
import com.torvolix.model.shareManager;
import com.torvolix.util.bMapUtil;

import java.util.Timer;
import java.util.TimerTask;

public class welcomeActivity extends baseActivity {
	private shareManager share;
	public static boolean isForeground = false;
	private boolean tag;
	private ImageView ivNext, ivWelcome, ivPromise;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_loding;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		share = shareManager.getInstance(this);
		Timer timer = new Timer();
		// The TimerTask calls startIntent on the Timer's own thread after 3000 ms, even if the
		// user has already tapped.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {

				startIntent();
			}
		}, 3000);
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ivNext.setVisibility(android.view.View.VISIBLE);
			ivPromise.setVisibility(android.view.View.VISIBLE);
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		ivWelcome = (ImageView) getView(R.id.ivWelcome);
		ivNext = (ImageView) getView(R.id.ivNext);
		ivPromise = (ImageView) getView(R.id.ivPromise);
		ivWelcome.setImageBitmap(bMapUtil.readBitMap(this, R.drawable.welcome));
		ivPromise.setImageBitmap(bMapUtil.readBitMap(this, R.drawable.promise));
		ivNext.setImageResource(R.drawable.go);
	}

	@Override
	protected void setListener() {
		ivNext.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				startIntent();
			}
		});

	}

	@Override
	protected void getDatas() {
		
	}

	// tag keeps the timer and the click from both starting the next screen
	private void startIntent() {
		if (!tag) {
			tag = true;
			// The flag read here picks the next screen; both branches finish this activity after
			// starting it.
			if(share.getAPPViewPager()) {
	            Intent intent = new Intent();
	            intent.setClass(getApplicationContext(), MainActivity3.class);
	            startActivity(intent);
	            finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), appViewPager.class);
	            startActivity(intent);
	            finish(); 			
			}
		}
	}

}
