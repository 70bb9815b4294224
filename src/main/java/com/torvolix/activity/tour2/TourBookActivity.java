/*
 * Runs a three-step booking form. Each step is a BookFragment shown in one container through hide
 * and show transactions, and side-menu items 1 to 3 select steps 0 to 2. The right button
 * validates the current step and advances by checking the next side-menu entry; on the last step
 * it revalidates all three steps and submits. Each fragment saves into the shared datas.bookInfo,
 * which getDatas creates fresh. A successful response is parsed into a tourOrder and handed to
 * TourPayActivity. The back key and the left button ask for confirmation before finishing.
 */
package com.torvolix.activity.tour2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.fragment.BookFragment;
import com.torvolix.fragment.FeeInfoFragment;
import com.torvolix.fragment.SafeRemarkFragment;
import com.torvolix.fragment.TourInfoFragment;
import com.torvolix.model.BookInfo;
import com.torvolix.model.shareManager;
import com.torvolix.model.tourOrder;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.CommondDialogManager;
import com.torvolix.view.sideMenu.SideViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 一日游订单填写页面
 */
public class TourBookActivity extends baseActivity {

	/**
	 * 侧拉栏titles
	 */
	private String[] titles;
	private ImageView ivTopLeft;
	/**
	 * 侧拉栏
	 */
	private SideViewManager sideManager;
	private TextView tvRight;

	/**
	 * fragment集合
	 */
	private List<BookFragment> fgs;

	/**
	 * 当前的Fragment的position
	 */
	private int currentTab;

	private FragmentManager manager;

	@SuppressWarnings("unused")
	private FragmentTransaction ft;

	private CommondDialogManager cdManager;

	@Override
	protected int getContentViewID() {
		return R.layout.act_tour_book;
	}

	@Override
	protected void getIntentInfo() {
		titles = getResources().getStringArray(R.array.bookTour);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		TextView tvCenter = (TextView) getView(R.id.tvTopCenter);
		tvCenter.setText("订单填写");
		ivTopLeft = (ImageView) getView(R.id.ivTopLeft);
		tvRight = (TextView) getView(R.id.tvTopRight);
		tvRight.setText("下一步");
		tvRight.setVisibility(View.VISIBLE);
		sideManager = new SideViewManager(this, titles);
		cdManager = new CommondDialogManager(this);
	}

	@Override
	protected void setListener() {
		tvRight.setOnClickListener(this);
		ivTopLeft.setOnClickListener(this);
		cdManager.setCallBack(new CommondDialogManager.CallBack() {

			@Override
			public void notifyView() {
				finish();
			}
		});
		sideManager
				.setOnMenuItemClickListener(new SideViewManager.OnMenuItemClickListener() {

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
							// Before switching to the fee step, the first step's entries are saved
							// into bookInfo without the empty-field check.
							fgs.get(0).save();
							showTab(2);
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivTopLeft:
			cdManager.showDialog("确定要放弃填写？");
			break;
		case R.id.tvTopRight:
			if (currentTab == 0 || currentTab == 1) {
				if (canNextFromThis(currentTab)) {
					// Advances by checking the next side-menu entry. Nothing changes if the
					// current step reports missing input.
					sideManager.setRadioButtonChecked(currentTab + 1);
				}
			} else {
				commitOrder();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOk = false;
		// The back key is consumed here. Only the dialog's callback finishes the activity, so the
		// key alone never closes the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			cdManager.showDialog("确定要放弃填写？");
			isOk = true;
		} else {
			isOk = super.onKeyDown(keyCode, event);
		}
		return isOk;
	}

	/**
	 * 判断当前Fragment填写是否OK
	 */
	private boolean canNextFromThis(int position) {
		boolean isOk = false;
		BookFragment fm = fgs.get(position);
		// getNullInfo returns "" when the step is complete. Any other text is shown as the reason,
		// and the step is not saved.
		if ("".equals(fm.getNullInfo())) {
			fm.save();
			isOk = true;
		} else {
			toastUtil.showLong(this, fm.getNullInfo());
		}
		return isOk;
	}

	/**
	 * 提交订单
	 */
	private void commitOrder() {
		// Steps are checked in order, and the first incomplete one stops submission after its
		// message is shown. Each complete step saves again, so bookInfo holds the latest entries.
		for (int i = 0; i < 3; i++) {
			if (!canNextFromThis(i)) {
				return;
			}
		}
		datas.bookInfo.toString();
		System.out.println(datas.bookInfo.toString());
		String accountId = shareManager.getInstance(this).getUserIdAccount();
		BookInfo bi = datas.bookInfo;
		String childFlagLists = "";
		// Builds one label per child, for example "儿童0,儿童1" for two children; with no children the
		// string stays "".
		for (int i = 0, size = bi.getChildCount(); i < size; i++) {
			childFlagLists += "儿童" + i + ",";
		}
		// 去掉末尾的逗号
		if (childFlagLists.length() > 0) {
			childFlagLists = childFlagLists.substring(0, childFlagLists.length() - 1);
		}
		executeRequest(urlBuilder.oneDayBookAppNew(datas.tourId,
				bi.getGoDate(), bi.getManNames(), childFlagLists,
				bi.getManPrice(), bi.getChildPrice(),bi.getNames(),bi.getTelc(),bi.getTels(),bi.getOrderTotal(),
				accountId, "0", bi.getOutAddres(), bi.getOutTimes(), "",
				"", "", bi.getAddress(),bi.getNameC(), bi.getTelC(), bi.getLookUpName(), bi.getInvoiceTypeId(), bi.getInvoiceOwner()));
			
	}
	
	@Override
	public void onRegisterBack(String result) {
		super.onRegisterBack(result);
		String content = realOrNoDataUtil.touchData(this, result, null);
		if (content != null) {
			Gson gson = new Gson();
			tourOrder to = gson.fromJson(content, tourOrder.class);
			// The parsed order is passed to the payment screen under the key "tourOrder".
			skip("tourOrder", to, TourPayActivity.class, false);
		} else {
			toastUtil.showLong(this, "订单生成失败");
		}
	}

	@Override
	protected void getDatas() {
		initFisrtFragment();
		// A new BookInfo is created for each screen, replacing any values left from an earlier
		// booking.
		BookInfo bi = new BookInfo();
		datas.bookInfo = bi;
	}

	private Fragment getCurrentFragment(int currentTab) {
		return fgs.get(currentTab);
	}

	private void initFisrtFragment() {
		fgs = new ArrayList<>();
		fgs.add(new TourInfoFragment());
		fgs.add(new SafeRemarkFragment());
		fgs.add(new FeeInfoFragment());
		manager = getSupportFragmentManager();
		showTab(0);
	}

	private void showTab(int idx) {
		// On the first call currentTab is still 0, so step 0 is paused before it is shown.
		BookFragment fg = (BookFragment) getCurrentFragment(currentTab);
		fg.onPause();
		int size = fgs.size();
		for (int i = 0; i < size; i++) {
			Fragment f = fgs.get(i);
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
