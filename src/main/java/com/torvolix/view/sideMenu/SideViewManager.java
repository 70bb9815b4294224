/*
 * Drives a side menu of up to four item views inside a RadioGroup, plus an image that toggles the
 * menu. The constructor stores the activity and titles and looks up the views at once, so the
 * activity's layout must already be set. Checking an item reports its 1-based position to the
 * registered listener. Tapping the image or any item calls openOrCloseMenu, which uses the image's
 * visibility as the open or closed state. Items slide in with a staggered overshoot and slide out
 * with an anticipate curve, after which they are hidden and the image is shown again.
 */
package com.torvolix.view.sideMenu;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torvolix.R;

public class SideViewManager implements View.OnClickListener
{

	/**
	 * Positions passed to menuItemClick, numbered from 1 in item order.
	 */
	public static final int MENU_ITEM_FIRST = 1;
	public static final int MENU_ITEM_SECOND = 2;
	public static final int MENU_ITEM_THIRD = 3;
	public static final int MENU_ITEM_FORTH = 4;

	private RhombusTextView tv1;
	private RhombusTextView tv2;
	private RhombusTextView tv3;
	private RhombusTextView tv4;

	private ImageView iv;

	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton rb4;
	private RadioGroup rgMenu;
	private Activity context;

	/**
	 * Needs at least two entries; its length (2, 3, or 4 and above) decides how many items are
	 * labelled and animated.
	 */
	private String[] titles;

	/**
	 * The default does nothing, so selections made before setOnMenuItemClickListener are dropped
	 * rather than causing a null dereference.
	 */
	private OnMenuItemClickListener listener = new OnMenuItemClickListener()
	{

		@Override
		public void menuItemClick(int position)
		{

		}
	};

	public SideViewManager(Activity context, String[] titles)
	{
		this.context = context;
		this.titles = titles;
		initView();
	}

	/** 初始化view */
	private void initView()
	{
		// The same four ids are fetched again below as RhombusTextView, so each item view must be
		// castable to both types.
		rb1 = (RadioButton) context.findViewById(R.id.riv1);
		rb2 = (RadioButton) context.findViewById(R.id.riv2);
		rb3 = (RadioButton) context.findViewById(R.id.riv3);
		rb4 = (RadioButton) context.findViewById(R.id.riv4);

		rgMenu = (RadioGroup) context.findViewById(R.id.rgMenu);
		rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Ids other than the four item ids are ignored.
				switch (checkedId)
				{
					case R.id.riv1:
						listener.menuItemClick(MENU_ITEM_FIRST);
						break;
					case R.id.riv2:
						listener.menuItemClick(MENU_ITEM_SECOND);
						break;
					case R.id.riv3:
						listener.menuItemClick(MENU_ITEM_THIRD);
						break;
					case R.id.riv4:
						listener.menuItemClick(MENU_ITEM_FORTH);
						break;
				}
			}
		});

		iv = (ImageView) context.findViewById(R.id.ivSide);
		iv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				openOrCloseMenu();
			}
		});

		tv1 = (RhombusTextView) context.findViewById(R.id.riv1);
		tv2 = (RhombusTextView) context.findViewById(R.id.riv2);
		tv3 = (RhombusTextView) context.findViewById(R.id.riv3);
		tv4 = (RhombusTextView) context.findViewById(R.id.riv4);

		// titles[0] and titles[1] are read unconditionally, so a shorter array throws
		// ArrayIndexOutOfBoundsException; with exactly three titles, tv4 keeps its layout text.
		tv1.setText(titles[0]);
		tv2.setText(titles[1]);
		if (titles.length > 3)
		{
			tv4.setText(titles[3]);
			tv3.setText(titles[2]);
		}
		else if (titles.length > 2)
		{
			tv3.setText(titles[2]);
		}

		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
	}

	/**
	 * 设置rg的选中项目
	 * @param index
	 */
	public void setRadioButtonChecked(int index){
		// Checking a button fires the group's change listener, which forwards a position to the
		// listener; any other index, including MENU_ITEM_FORTH, changes nothing.
		switch (index)
		{
		case MENU_ITEM_FIRST:
			rb2.setChecked(true);
			break;
		case MENU_ITEM_SECOND:
			rb3.setChecked(true);
			break;
		case MENU_ITEM_THIRD:
				rb4.setChecked(true);
			break;
		
		}
	}
	
	private void openOrCloseMenu()
	{

		// A GONE image means the items are showing, so this branch closes the menu; the image is
		// restored later by the end callback in startAnimationOut.
		if (iv.getVisibility() == View.GONE)
		{

			startAnimationOut(tv1, 0);
			startAnimationOut(tv2, 1);
			if (titles.length > 3)
			{
				startAnimationOut(tv3, 2);
				startAnimationOut(tv4, 3);
			}
			else if (titles.length > 2)
			{
				startAnimationOut(tv3, 2);
			}
		}
		else
		{
			// Hiding the image at once also marks the menu as open for the next toggle.
			iv.setVisibility(View.GONE);

			startAnimationIn(tv1, 0);
			startAnimationIn(tv2, 1);
			if (titles.length > 3)
			{
				startAnimationIn(tv3, 2);
				startAnimationIn(tv4, 3);
			}
			else if (titles.length > 2)
			{
				startAnimationIn(tv3, 2);
			}

		}

	}

	@Override
	public void onClick(View v)
	{

		// A tap on any of the four items toggles the menu, just as a tap on the image does.
		switch (v.getId())
		{

			case R.id.riv1:
			case R.id.riv2:
			case R.id.riv3:
			case R.id.riv4:
				openOrCloseMenu();
				break;
		}

	}

	/**
	 * 左侧菜单的点击接口
	 */
	public interface OnMenuItemClickListener
	{
		/**
		 * Receives one of the MENU_ITEM_ constants.
		 */
		public void menuItemClick(int position);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener)
	{
		// Replaces the no-op default; passing null makes the next selection throw
		// NullPointerException.
		this.listener = listener;
	}

	private void startAnimationIn(View view, int count)
	{
		view.setVisibility(View.VISIBLE);

		// The cast requires the view's parent to be a RadioGroup. Offsets come from the layout
		// size: with width 200 and height 90, the view starts 200 px left and 30 px down, then
		// moves to its place.
		RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) view.getLayoutParams();
		Animation anim = new TranslateAnimation(-lp.width, 0, lp.height / 3, 0);
		anim.setFillAfter(true);
		anim.setDuration(300);
		// Staggers the items by 50 ms each: item 0 starts at once and item 3 starts after 150 ms.
		anim.setStartOffset(count * 50);
		// A tension of 3 makes the view pass its resting spot and spring back.
		anim.setInterpolator(new OvershootInterpolator(3F));
		view.startAnimation(anim);
	}

	private void startAnimationOut(final View view, int count)
	{
		RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) view.getLayoutParams();
		// Reverses startAnimationIn by moving the view one width left and a third of its height
		// down; setFillAfter keeps it there until it is hidden.
		Animation anim = new TranslateAnimation(0, -lp.width, 0, lp.height / 3);
		anim.setFillAfter(true);
		anim.setDuration(300);
		anim.setStartOffset(count * 50);
		anim.setInterpolator(new AnticipateInterpolator(3F));
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{}

			@Override
			public void onAnimationRepeat(Animation animation)
			{}

			@Override
			public void onAnimationEnd(Animation animation)
			{

				// Only the end of the second item's animation triggers the cleanup, and that item
				// is animated in every case, so the cleanup runs once per close.
				if (view.getId() == R.id.riv2)
				{
					tv1.setVisibility(View.GONE);
					tv2.setVisibility(View.GONE);
					if (titles.length > 3)
					{
						tv4.setVisibility(View.GONE);
						tv3.setVisibility(View.GONE);
					}
					else if (titles.length > 2)
					{
						tv3.setVisibility(View.GONE);
					}

					// Showing the image flips the state read by openOrCloseMenu back to closed.
					iv.setVisibility(View.VISIBLE);
				}

			}
		});
		view.startAnimation(anim);
	}

}
