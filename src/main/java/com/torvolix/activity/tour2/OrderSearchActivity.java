/*
 * Shows one of four order-search fragments in a single container and switches between them by
 * hiding and showing them rather than replacing them. Side-menu items 1 to 3 map to search panels
 * 0 to 2. Panel 3, the result list, is opened only through skipListFragment. While the list is
 * shown, the back key and the top-left button return to the panel remembered in lastIndex instead
 * of leaving the screen.
 */
package com.torvolix.activity.tour2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.fragment.SearchDateFragment;
import com.torvolix.fragment.SearchListFragment;
import com.torvolix.fragment.SearchNumFragment;
import com.torvolix.fragment.SearchStateFragment;
import com.torvolix.view.sideMenu.SideViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：查找订单
 */
public class OrderSearchActivity extends baseActivity {

	/**
	 * 侧拉栏titles
	 */
	private String[] titles;
	/**
	 * 侧拉栏
	 */
	private SideViewManager sideManager;
	/**
	 * 标题栏左按钮
	 */
	private ImageView left;

	/**
	 * fragment集合
	 */
	private List<Fragment> fgs;

	/**
	 * 当前的Fragment的position
	 */
	private int currentTab;

	private FragmentManager manager;

	@SuppressWarnings("unused")
	private FragmentTransaction ft;

	/**
	 * Panel to return to when leaving the result list; it is set only in skipListFragment.
	 */
	private int lastIndex;

	@Override
	protected int getContentViewID() {
		return R.layout.act_tour_book;
	}

	@Override
	protected void getIntentInfo() {
		titles=getResources().getStringArray(R.array.orderSearch);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initTopView("查找订单");
		left=(ImageView) getView(R.id.ivTopLeft);
		sideManager=new SideViewManager(this, titles);
	}

	@Override
	protected void setListener() {
		left.setOnClickListener(this);
		sideManager.setOnMenuItemClickListener(new SideViewManager.OnMenuItemClickListener() {
			
			@Override
			public void menuItemClick(int position) {
				switch (position) {
				case 1:
					showTab(0);
					break;
				case 2:
					showTab(1);
					break;
				case 3:
					showTab(2);
					break;
				default:
					break;
				}
			}
		});
		
	}

	@Override
	protected void getDatas() {
		initFisrtFragment();
	}
	/**
	 * 跳转到订单列表页面
	 */
	public void skipListFragment(){
		// The current panel is saved before switching so that going back can restore it. For
		// example, opening the list from panel 2 stores 2 here.
		lastIndex=currentTab;
		showTab(3);
	}

	@Override
	public void onBackPressed() {
		if(currentTab==3){
			showTab(lastIndex);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(currentTab==3){
			showTab(lastIndex);
		}else{
			finish();
		}
	}

	private Fragment getCurrentFragment(int currentTab) {
		return fgs.get(currentTab);
	}

	private void initFisrtFragment() {
		// The order of these adds fixes the indices that showTab and the side menu use: 0 state, 1
		// number, 2 date, 3 list.
		fgs = new ArrayList<>();
		fgs.add(new SearchStateFragment());
		fgs.add(new SearchNumFragment());
		fgs.add(new SearchDateFragment());
		fgs.add(new SearchListFragment());
		
		manager = getSupportFragmentManager();
		showTab(0);
	}

	private void showTab(int idx) {
		// On the first call currentTab still has its default of 0, so the fragment paused here is
		// panel 0 even though nothing has been shown yet.
		Fragment fg = getCurrentFragment(currentTab);
		fg.onPause();
		int size = fgs.size();
		for (int i = 0; i < size; i++) {
			Fragment f = fgs.get(i);
			// Each fragment gets its own transaction. The target is added on first use, or resumed
			// if already added, and then shown. Every other fragment is hidden, so only the target
			// stays visible.
			FragmentTransaction ft = manager.beginTransaction();
			if (idx == i) {
				if (f.isAdded()) {
					f.onResume();
				} else {
					ft.add(R.id.llContainer, f);
				}
				ft.show(f);
			} else {
				ft.hide(f);
			}
			ft.commit();
		}
		currentTab = idx;
	}
}
