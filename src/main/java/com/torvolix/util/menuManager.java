/*
 * Wires the right-hand menu of a bidirSlidingLayout: it finds the menu entries inside the layout
 * and sends every tap to one click listener. It also closes the menu on a rightward scroll or
 * fling over the overlay view. Menu entries check and change the login state, send a logout
 * request, open the home, tour or hotel screens, or open the phone dialer. The button that toggles
 * the menu is subId when given, otherwise R.id.ivRight. setType sets the value passed to the tour
 * and hotel screens.
 */
package com.torvolix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolix.R;
import com.torvolix.activity.MainActivity3;
import com.torvolix.activity.hotel.hotelActivity;
import com.torvolix.activity.login.loginActivity;
import com.torvolix.activity.tour.tourAvtivity;
import com.torvolix.app;
import com.torvolix.model.shareManager;
import com.torvolix.task.asyncTask;
import com.torvolix.view.bidirSlidingLayout;

import java.io.Serializable;

public class menuManager implements GestureDetector.OnGestureListener{
	private bidirSlidingLayout bidir = null;
	private View view = null;
	private GestureDetector mDetector;
	/**
	 * Read once at construction; it holds the login flag used by the login and logout entries.
	 */
	private app ap = app.getInstance();

	private Context ctx;
	private asyncTask task;
	private int type;
	private int subId;

	private RelativeLayout vMenu;

	private TextView login;
	private TextView quit;
	private TextView home;
	private TextView tour;
	private TextView hotel;
	private TextView ticket;
	private TextView tel;

	/**
	 * ctx must be an Activity, because it is cast to one to look up the layout with the given id.
	 */
	public menuManager(Context ctx, int id) {
		this.ctx = ctx;
		bidir = (bidirSlidingLayout) ((Activity) ctx).findViewById(id);
		view = bidir.findViewById(R.id.view);
		setListener();
	}

	public menuManager(Context ctx, int id, int subId) {
		this.ctx = ctx;
		this.subId = subId;
		bidir = (bidirSlidingLayout) ((Activity) ctx).findViewById(id);
		view = bidir.findViewById(R.id.view);
		setListener();
	}

	private void setListener() {
		mDetector = new GestureDetector(this);
		vMenu = (RelativeLayout) bidir.findViewById(R.id.menu);
		login = (TextView) vMenu.findViewById(R.id.tvLogin);
		quit = (TextView) vMenu.findViewById(R.id.tvQuit);
		home = (TextView) vMenu.findViewById(R.id.tvHome);
		tour = (TextView) vMenu.findViewById(R.id.tvTour);
		hotel = (TextView) vMenu.findViewById(R.id.tvHotel);
		ticket = (TextView) vMenu.findViewById(R.id.tvTicket);
		tel = (TextView) vMenu.findViewById(R.id.tvTel);
		// Touches on the overlay view go to the gesture detector, which closes the menu on
		// rightward swipes.
		view.setOnClickListener(listener);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		});
		login.setOnClickListener(listener);
		quit.setOnClickListener(listener);
		home.setOnClickListener(listener);
		tour.setOnClickListener(listener);
		hotel.setOnClickListener(listener);
		ticket.setOnClickListener(listener);
		tel.setOnClickListener(listener);
		// The trigger button may be absent from the activity, hence the null check.
		View b = ((Activity) ctx).findViewById(subId != 0 ? subId : R.id.ivRight);
		if (b != null) b.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// subId is checked before the switch so a custom trigger toggles the menu even though
			// its id differs from R.id.ivRight.
			if (v.getId() == subId) {
				slidingLayout();
			} else {
				switch (v.getId()) {
				case R.id.ivRight:
					slidingLayout();
					break;
				case R.id.tvLogin:
					// 验证登录状态
					if (ap.getLoginAccount()) {
						Toast.makeText(ctx, "您已登录", Toast.LENGTH_SHORT).show();
					} else {
						Intent intentLogin = new Intent(ctx, loginActivity.class);
						ctx.startActivity(intentLogin);
					}
					break;
				case R.id.tvQuit:
					if (!ap.getLoginAccount()) {
						Toast.makeText(ctx, "您还未登录", Toast.LENGTH_SHORT).show();
					} else {
						// The login flag is cleared locally before the logoff request is sent; the
						// result of the request is not awaited.
						ap.setLoginAccount(false);
						String account = shareManager.getInstance(ctx).getUserIdAccount();
						String url = urlBuilder.getLogOffURL(account);
						asyncTask task = new asyncTask(ctx, url);
						task.execute();
						Toast.makeText(ctx, "已退出登录", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.tvHome:
					Intent homeInt = new Intent(ctx, MainActivity3.class);
					// CLEAR_TOP reuses a home activity already in the task and finishes the
					// activities above it.
					homeInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ctx.startActivity(homeInt);
					break;
				case R.id.tvTour:
					// type is 0 until setType is called.
					skip("type", type, tourAvtivity.class);
					break;
				case R.id.tvHotel:
					skip("type", type, hotelActivity.class);
					break;
				case R.id.tvTicket:
					toastUtil.showLong(ctx, "正在建设中...");
					break;
				case R.id.tvTel:
					String callnumber = "400-000-0000";
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + callnumber));
					ctx.startActivity(intent);
					break;
				}
			}
		}
	};

	private void slidingLayout() {
		if (bidir.isRightLayoutVisible()) {
			bidir.scrollToContentFromRightMenu();
			view.setVisibility(View.GONE);
		} else {
			// The menu is made visible before sliding, because quitMenu hides it when its fade
			// ends.
			vMenu.setVisibility(View.VISIBLE);
			bidir.initShowRightState();
			bidir.scrollToRightMenu();
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Slides back to the content at once, then fades the menu and hides it only when the animation
	 * ends.
	 */
	public void quitMenu() {
		bidir.scrollToContentFromRightMenu();
		view.setVisibility(View.GONE);

		Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.alpha_out);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				vMenu.setVisibility(View.GONE);
			}
		});
		vMenu.startAnimation(anim);

	}

	public boolean isOpen() {
		return bidir.isRightLayoutVisible();
	}

	public void setType(int type) {
		this.type = type;
	}

	/*
	 * ----------------------------------------------------------
	 * 以下方法用于OnGestureListener
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceX is the previous position minus the current one, so a negative value means a
		// rightward drag; quitMenu may run several times during one drag.
		if (distanceX < 0) {
			quitMenu();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Mostly horizontal flings are consumed; only rightward ones (velocityX > 0) close the
		// menu.
		if (Math.abs(velocityX) > Math.abs(velocityY)) {
			if (velocityX > 0) {
				quitMenu();
			}
			return true;
		}
		return false;

	}

	/**
	 * The int type is boxed to an Integer, which is Serializable; the extra is added only when key
	 * is non-empty.
	 */
	private void skip(String key, Serializable obj, Class<?> cls) {
		final Intent intent = new Intent();
		intent.setClass(ctx, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!TextUtils.isEmpty(key)) {
			intent.putExtra(key, obj);
		}
		ctx.startActivity(intent);
	}
}
