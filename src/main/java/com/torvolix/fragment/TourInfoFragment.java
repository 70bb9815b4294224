/*
 * Collects the departure date, departure place, lodging choice and adult traveler details for a
 * tour booking. It reads tour data from the static datas holder and writes the choices back into
 * datas.bookInfo. initView fills the view fields, setListener wires the arrow icons and the
 * headcount listener, and getDatas seeds the screen with the first date, first address and that
 * date's prices. A chosen date comes back from CalendarActivity through onActivityResult, while
 * places and lodging come from a MyPopWindow callback. getNullInfo must run before save, because
 * save reads the tourDate that getNullInfo captures.
 */
package com.torvolix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.calendar.CalendarActivity;
import com.torvolix.datas;
import com.torvolix.model.BookInfo;
import com.torvolix.model.goDate;
import com.torvolix.model.setAddress;
import com.torvolix.util.AdultInfoManager;
import com.torvolix.util.toastUtil;
import com.torvolix.view.MyPopWindow;
import com.torvolix.view.TourNumManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队出游人数信息输入界面
 */
public class TourInfoFragment extends BookFragment {
	/**
	 * Currently chosen departure address; it stays null when datas.setAddes is empty, which is why
	 * save checks it before copying.
	 */
	private setAddress sd; // 出团地址
	/**
	 * Built fresh in getDatas and filled only when there are at least two departure dates, so a
	 * single-date tour leaves it empty and the date arrow shows a toast instead of opening the
	 * calendar.
	 */
	private ArrayList<String> dates; // 出团日期的集合
	/**
	 * Captured from the date label by getNullInfo and written into the booking by save.
	 */
	private String tourDate;// 参团的日期
	private String adultNames; // 成人名字
	private String adultPhones; // 成人电话
	private TextView tvTourName2; // 线路的名称
	private ImageView ivTourDate; // 出团日期的倒三角
	private TextView tvTourDate2; // 出团日期
	private TourNumManager tnManager; // 出游人数的操作管理控制器

	private ImageView ivTourAdd; // 出游地点的倒三角
	private TextView tvTourAdd; // 出游地点
	private ImageView ivTourLive; // 住宿的倒三角
	private TextView tvTourLive; // 住宿的标准
	private AdultInfoManager aiManager; // 成人信息管理控制器

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_tour_book1, container, false);
		return view;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		tvTourName2 = getView(R.id.tvTourName2);
		ivTourDate = getView(R.id.ivTourDate);
		tvTourDate2 = getView(R.id.tvTourDate2);
		tnManager = new TourNumManager(activity);
		aiManager = new AdultInfoManager(activity);
		ivTourAdd = getView(R.id.ivTourAdd);
		tvTourAdd = getView(R.id.tvTourAdd);
		ivTourLive = getView(R.id.ivTourLive);
		tvTourLive = getView(R.id.tvTourLive);
	}

	@Override
	protected void setListener() {
		ivTourDate.setOnClickListener(this);
		ivTourAdd.setOnClickListener(this);
		ivTourLive.setOnClickListener(this);

		tnManager.setOperationListener(new TourNumManager.OnOperationListener() {
			@Override
			public void operation(int operType) {
				// Every counter operation, whatever operType is, passes the current adult count on
				// to the adult-info manager.
				aiManager.changeAdultInfo(tnManager.getAdultNum());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTourDate:
			// With fewer than two dates there is nothing else to pick; e.g. one date leaves dates
			// empty (getDatas fills it only when size > 1), and 0 < 2 shows the toast.
			if (dates == null || dates.size() < 2) {
				toastUtil.showLong(activity, "没有更多的出团日期");
			} else {
				Intent intent = new Intent(activity, CalendarActivity.class);
				intent.putStringArrayListExtra("dates", dates);
				// Request code 0 is the code onActivityResult matches to read back the chosen
				// date.
				startActivityForResult(intent, 0);
				activity.overridePendingTransition(R.anim.slide_right_in,R.anim.alpha_out);
			}
			break;
		case R.id.ivTourAdd:
			// Same rule as for dates: with zero or one address the popup would offer nothing else.
			if (datas.setAddes == null || datas.setAddes.size() < 2) {
				toastUtil.showLong(activity, "没有更多了");
			} else {
				showPop(0);
			}
			break;
		case R.id.ivTourLive:
			// Lodging has no count check and always opens the popup as type 1.
			showPop(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void getDatas() {
		tvTourName2.setText(datas.lineName);
		if (datas.setAddes != null && datas.setAddes.size() > 0) {
			sd = datas.setAddes.get(0);
			// Time and address are joined with two spaces here but with one space in the popup
			// callback.
			tvTourAdd.setText(sd.getTime() + "  " + sd.getAddre());
		}
		dates = new ArrayList<String>();
		int size = datas.goDates == null ? 0 : datas.goDates.size();
		if (datas.goDates != null && size > 0) {
			tvTourDate2.setText(datas.goDates.get(0).getGroupdate());
			// The first date's adult and child prices stay as the defaults until another date is
			// picked.
			datas.manPrice = datas.goDates.get(0).getaPrice();
			datas.childPrice = datas.goDates.get(0).getcPrice();
		}
		// Dates are copied only when there is a choice; with size 1 the list stays empty, which
		// onClick treats as having no more dates.
		if (datas.goDates != null && size > 1) {
			List<goDate> ds = datas.goDates;
			for (int i = 0; i < size; i++) {
				dates.add(ds.get(i).getGroupdate());
			}
		}
	}

	/**
	 * 显示出游地点和住宿标准的popupwindow
	 * 
	 * @param i
	 *            0为出游地点，1为住宿标准
	 */
	private void showPop(int i) {
		// Anchors the popup at the tapped label's screen position: getLocationOnScreen fills loc
		// with x and y, and NO_GRAVITY makes them absolute coordinates.
		int[] loc = new int[2];
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_window, null);
		MyPopWindow window = new MyPopWindow(getActivity(), view, i);
		if (i == 0) {
			tvTourAdd.getLocationOnScreen(loc);
			window.showAtLocation(tvTourAdd, Gravity.NO_GRAVITY, loc[0],
					loc[1]);
		} else {
			tvTourLive.getLocationOnScreen(loc);
			window.showAtLocation(tvTourLive, Gravity.NO_GRAVITY, loc[0],
					loc[1]);
		}
		// The popup reports the picked position and its type; type 0 indexes datas.setAddes
		// directly, so positions must follow that list's order.
		window.setCallBack(new MyPopWindow.CallBack() {
			@Override
			public void notify(int position, int type) {
				switch (type) {
				case 0:
					sd = datas.setAddes.get(position);
					tvTourAdd.setText(sd.getTime() + " " + sd.getAddre());
					break;
				case 1:
					tvTourLive.setText("~~~~");
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * activity返回的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == Activity.RESULT_OK
				&& requestCode == 0) {
			String date = data.getStringExtra("date");
			tvTourDate2.setText(date);
			// The index found in dates is also used on datas.goDates, because getDatas copied
			// dates from goDates in the same order.
			int index = dates.indexOf(date);
			datas.manPrice = datas.goDates.get(index).getaPrice();
			datas.childPrice = datas.goDates.get(index).getcPrice();
		}
	}

	@Override
	protected void getIntentInfo() {
		
	}

	@Override
	public String getNullInfo() {
		String info = "";
		tourDate = tvTourDate2.getText().toString();
		adultNames = aiManager.getAdultName();
		adultPhones = aiManager.getAdultPhone();
		// The date check comes first, so an empty date hides the adult-info message; an empty
		// return string means every field is filled.
		if ("".equals(tourDate)) {
			info = "抱歉，暂时没有出团日期！";
		} else if ("".equals(adultNames) || "".equals(adultPhones)) {
			info = "您的成人信息填写不全";
		}
		return info;
	}

	/**
	 * 保存获取到的信息
	 */
	@Override
	public void save() {
		// Writes into the shared datas.bookInfo object, so later steps that read datas see these
		// values.
		BookInfo info = datas.bookInfo;
		info.setGoDate(tourDate);
		info.setManNames(aiManager.getAdultName());
		info.setTels(aiManager.getAdultPhone());
		// With no address ever chosen, the booking's address and time are left as they were.
		if (sd != null) {
			info.setOutAddres(sd.getAddre());
			info.setOutTimes(sd.getTime());
		}
		info.setChildCount(tnManager.getChlidNum());
		info.setAdultCount(tnManager.getAdultNum());
	}

}
