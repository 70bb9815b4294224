package com.torvolix.activity.tour2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.activity.me.FenSiFragment;
import com.torvolix.activity.me.GonglueFragment;
import com.torvolix.datas;
import com.torvolix.fragment.CenterSelfFragment;
import com.torvolix.fragment.CenterVideoFragment;
import com.torvolix.model.shareManager;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.imageManager;
import com.torvolix.util.textUtil;
import com.torvolix.view.sideMenu.SideViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心：头像、昵称，侧拉栏切换页面。
 * 自己的中心：个人信息（订单、资料、收藏、退出）、视频、攻略、关注/粉丝；别人的中心：视频、攻略、关注/粉丝
 */
public class CenterActivity extends baseActivity {

	/**
	 * 显示的用户id
	 */
	private String userId;
	private String nickName;
	private String photoUrl;
	/**
	 * 是否是登录用户自己的中心
	 */
	private boolean isSelf;
	private SideViewManager sideManager;
	private List<Fragment> fgs;
	private FragmentManager manager;

	@Override
	protected int getContentViewID() {
		return R.layout.act_center;
	}

	@Override
	protected void getIntentInfo() {
		String loginId = LoginUtil.getUserId(this);
		userId = textUtil.getString(datas.userId);
		if ("".equals(userId)) {
			userId = loginId;
		}
		isSelf = !"".equals(loginId) && loginId.equals(userId);
		if (isSelf) {
			shareManager sm = shareManager.getInstance(this);
			nickName = sm.getNickName();
			photoUrl = sm.getHeadUrl();
		} else {
			nickName = datas.nickName;
			photoUrl = datas.photoUrl;
		}
		setUserDatas();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTopView(isSelf ? "个人中心" : "TA的主页");
		((TextView) getView(R.id.tvCenterNick)).setText(textUtil.getString(nickName));
		String url = textUtil.getString(photoUrl);
		if (!"".equals(url) && !url.startsWith("http")) {
			url = "http://www.travel-app.example" + url;
		}
		imageManager.loadPhotoImage(url, (ImageView) getView(R.id.ivCenterPhoto));
		sideManager = new SideViewManager(this, getResources().getStringArray(
				isSelf ? R.array.center_menu1 : R.array.center_menu2));
		manager = getSupportFragmentManager();
	}

	@Override
	protected void setListener() {
		sideManager.setOnMenuItemClickListener(new SideViewManager.OnMenuItemClickListener() {
			@Override
			public void menuItemClick(int position) {
				if (position <= fgs.size()) {
					showTab(position - 1);
				}
			}
		});
	}

	@Override
	protected void getDatas() {
		fgs = new ArrayList<Fragment>();
		if (isSelf) {
			fgs.add(new CenterSelfFragment());
		}
		fgs.add(new CenterVideoFragment());
		fgs.add(new GonglueFragment());
		fgs.add(new FenSiFragment());
		// 个人信息和视频页一打开就加载，攻略和粉丝页第一次选中时再加载
		FragmentTransaction ft = manager.beginTransaction();
		for (Fragment f : fgs) {
			if (f instanceof CenterSelfFragment || f instanceof CenterVideoFragment) {
				ft.add(R.id.llContainer, f);
				ft.hide(f);
			}
		}
		ft.commit();
		manager.executePendingTransactions();
		showTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从别人的中心返回时，把共用的用户信息换回本页的用户
		setUserDatas();
	}

	private void setUserDatas() {
		datas.userId = userId;
		datas.nickName = nickName;
		datas.photoUrl = photoUrl;
		datas.openType2 = isSelf ? 0 : 1;
	}

	/**
	 * 视频页所显示的用户
	 */
	public String getUserId_2() {
		return userId;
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
	}
}
