/*
 * A RelativeLayout that slides a right-hand menu child over its content by animating translationX.
 * After inflation, the menu and the optional cover are hidden. A caller first calls
 * initShowRightState to raise them and park the menu one layout width to the right. It then calls
 * scrollToRightMenu to slide the menu in, and scrollToContentFromRightMenu to slide it back out.
 */
package com.torvolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvolix.R;

/**
 * 带右侧滑出菜单的布局。子控件 R.id.menu 为右侧菜单，R.id.view 为菜单打开时盖住内容的遮罩，
 * 其余子控件为页面内容。菜单由 util.menuManager 打开和关闭。
 */
public class bidirSlidingLayout extends RelativeLayout {
	/** 滑动动画时长 */
	private static final int DURATION = 300;

	private View rightMenu;
	private View cover;
	/**
	 * Changes when an animation starts, not when it ends.
	 */
	private boolean isRightLayoutVisible;

	public bidirSlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation, so the lookups happen here rather than in the
		// constructor.
		rightMenu = findViewById(R.id.menu);
		cover = findViewById(R.id.view);
		// 初始只显示内容
		rightMenu.setVisibility(View.GONE);
		if (cover != null) {
			cover.setVisibility(View.GONE);
		}
	}

	/**
	 * 右侧菜单是否已打开
	 */
	public boolean isRightLayoutVisible() {
		return isRightLayoutVisible;
	}

	/**
	 * 打开前的准备：菜单与遮罩放到最上层，菜单移到屏幕右侧外面
	 */
	public void initShowRightState() {
		if (cover != null) {
			cover.bringToFront();
		}
		rightMenu.bringToFront();
		rightMenu.setTranslationX(getWidth());
	}

	/**
	 * 菜单从右侧滑入
	 */
	public void scrollToRightMenu() {
		isRightLayoutVisible = true;
		rightMenu.setVisibility(View.VISIBLE);
		rightMenu.animate().translationX(0).setDuration(DURATION);
	}

	/**
	 * 菜单滑出到右侧，回到内容
	 */
	public void scrollToContentFromRightMenu() {
		isRightLayoutVisible = false;
		// The menu slides out by the full layout width and stays VISIBLE, but off screen.
		rightMenu.animate().translationX(getWidth()).setDuration(DURATION);
	}
}
