package com.torvolix.activity.tour2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.fragment.OrderDetailFragment1;
import com.torvolix.fragment.OrderDetailFragment2;
import com.torvolix.fragment.OrderDetailFragment3;
import com.torvolix.model.TOrder;
import com.torvolix.model.TOrderInfo;
import com.torvolix.model.tourOrder;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.cancelDialog;
import com.torvolix.view.sideMenu.SideViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 一日游订单详情：订单信息、线路联系人、费用发票三页，可取消未支付订单、申请退款、去支付
 */
public class OrderDetailActivity extends baseActivity implements cancelDialog.CancelOrder {

	/**
	 * 订单号
	 */
	private String oid;
	private TOrder order;
	private TextView tvRight;
	private Button btnPay;
	private SideViewManager sideManager;
	private List<Fragment> fgs;
	private int currentTab;
	private FragmentManager manager;
	/**
	 * 0 订单详情，1 取消订单，2 申请退款
	 */
	private int tag;

	@Override
	protected int getContentViewID() {
		return R.layout.act_tour_order;
	}

	@Override
	protected void getIntentInfo() {
		oid = getIntent().getStringExtra("oid");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTopView("订单详情");
		tvRight = (TextView) getView(R.id.tvTopRight);
		btnPay = (Button) getView(R.id.btnPayOrder);
		sideManager = new SideViewManager(this, getResources().getStringArray(R.array.bookTour));
		manager = getSupportFragmentManager();
	}

	@Override
	protected void setListener() {
		tvRight.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		sideManager.setOnMenuItemClickListener(new SideViewManager.OnMenuItemClickListener() {
			@Override
			public void menuItemClick(int position) {
				if (fgs != null && position <= fgs.size()) {
					showTab(position - 1);
				}
			}
		});
	}

	@Override
	protected void getDatas() {
		tag = 0;
		executeRequest(urlBuilder.selOrderStuByIdApp(oid));
	}

	public TOrder getOrder() {
		return order;
	}

	private int getState() {
		try {
			return Integer.parseInt(order.getOrderinfo().getOrderstatuid());
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tvTopRight:
			cancelDialog dia = new cancelDialog(this);
			dia.show();
			if (getState() == 1) {
				dia.setContent("确定要取消订单吗？");
			} else {
				dia.setContent("退款可能会给您带来损失,确定要退款吗");
			}
			break;
		case R.id.btnPayOrder:
			TOrderInfo info = order.getOrderinfo();
			tourOrder to = new tourOrder();
			to.setOrderId(info.getOrderid());
			to.setTraListName(info.getLinename());
			to.setGoDate(info.getBeginDate());
			to.setManNum(info.getAdultNum());
			to.setChildNum(info.getChildNum());
			to.setOrderTotal(info.getAmount());
			to.setOcName(info.getOcName());
			to.setOcTel(info.getOcTel());
			// 支付页优先显示datas.bookInfo中的联系人，这里付的是已有订单
			datas.bookInfo = null;
			skip("tourOrder", to, TourPayActivity.class, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 取消订单（未支付）或申请退款（已支付），由cancelDialog的确定按钮调用
	 */
	@Override
	public void cancelOrder() {
		int state = getState();
		if (state == 1) {
			tag = 1;
			executeRequest(urlBuilder.getTourCancel(order.getOrderinfo().getOrderid()));
		} else if (state == 2) {
			tag = 2;
			executeRequest(urlBuilder.refundT(order.getOrderinfo().getOrderid()));
		}
	}

	@Override
	public void onRegisterBack(String result) {
		super.onRegisterBack(result);
		switch (tag) {
		case 0:
			String json = realOrNoDataUtil.touchData(this, result, null);
			if (json == null) {
				toastUtil.showLong(this, "没有找到该订单");
				return;
			}
			order = new Gson().fromJson(json, TOrder.class);
			showState();
			initFragments();
			break;
		case 1:
			if ("Cb(0)".equals(result)) {
				toastUtil.showLong(this, "订单取消成功");
				getDatas();
			} else {
				toastUtil.showLong(this, "订单取消失败");
			}
			break;
		case 2:
			if ("Cb(1)".equals(result)) {
				toastUtil.showLong(this, "已申请退款");
				getDatas();
			} else {
				toastUtil.showLong(this, "申请退款失败");
			}
			break;
		}
	}

	@Override
	public void onRegisterBackFail(int code) {
		super.onRegisterBackFail(code);
		toastUtil.showLong(this, "网络不给力哦！");
	}

	/**
	 * 按订单状态显示取消/退款和去支付按钮
	 */
	private void showState() {
		int state = getState();
		tvRight.setVisibility(View.VISIBLE);
		if (state == 1) {
			tvRight.setText("取消订单");
		} else if (state == 2) {
			tvRight.setText("申请退款");
		} else {
			tvRight.setVisibility(View.GONE);
		}
		btnPay.setVisibility(state == 1 || state == 14 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 订单加载后才加入三个页面（它们在创建时读取订单）；重新加载时换成新的页面
	 */
	private void initFragments() {
		if (fgs != null) {
			FragmentTransaction ft = manager.beginTransaction();
			for (Fragment f : fgs) {
				ft.remove(f);
			}
			ft.commit();
		}
		fgs = new ArrayList<Fragment>();
		fgs.add(new OrderDetailFragment1());
		fgs.add(new OrderDetailFragment2());
		fgs.add(new OrderDetailFragment3());
		showTab(currentTab);
	}

	private void showTab(int idx) {
		for (int i = 0; i < fgs.size(); i++) {
			Fragment f = fgs.get(i);
			FragmentTransaction ft = manager.beginTransaction();
			if (idx == i) {
				if (!f.isAdded()) {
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
