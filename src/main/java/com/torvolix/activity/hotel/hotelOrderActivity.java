/*
 * Shows the details of one hotel order and lets the user cancel it, dial a phone line, or open the
 * hotel's detail screen. getDatas requests the order named by datas.hotelOrderId. The shared
 * onRegisterBack handles both the detail response and the cancel response, telling them apart by
 * tag. Each callback clears asyncTask so that a new request can start. The numeric order state
 * drives the state text, the stateManager widget and whether the cancel control stays visible.
 */
package com.torvolix.activity.hotel;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.app;
import com.torvolix.datas;
import com.torvolix.model.contact;
import com.torvolix.model.hotelOrderInfo;
import com.torvolix.task.asyncTask;
import com.torvolix.util.menuManager;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.stateManager;
import com.torvolix.util.timeUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.messageDialog;

public class hotelOrderActivity extends baseActivity implements
		View.OnClickListener, asyncTask.OnRegisterBackListener {
	//订单编号
	private String orderId = "67762795";
	// 顶部菜单箭头
	private ImageView ivMenu1;
	// 顶部菜单
	private menuManager menuHelper;
	private ImageView ivback1;
	private TextView tvOrderDate, tvOrderNum, tvOrderState, tvOrderPrice,
			tvOrderhotel, tvRoomType, tvOrderDuration, tvOrderOther, tvHotelAdd,
			tvHotelTel, tvhOrderCancel, tvConsumer;//订单详情界面显示
	private ImageView ivState1, ivState2, ivState3, ivState4, ivState5,
			ivState6, ivState7;
	private asyncTask asyncTask;
	private Button btnHotelTel;//拨打电话
	private messageDialog dialog;
	private Button sure, cancel;
	/**
	 * Still 0 when initView builds the stateManager; set from the order once the details arrive.
	 */
	private int state;
	private LinearLayout cellSL2;
	private stateManager sm = null;
	private LinearLayout contactLay;
	private String hotelId;//用于订单点击酒店时
	private String cut;
	private String hotelName;
	/**
	 * The cancel response is compared with this whole text, and with the same text with "0"
	 * replaced by "1".
	 */
	private final String cancalOrder = "Cb(0)";
	/**
	 * 0 routes responses to the detail branch, 1 to the cancel branch. It is set to 1 on a cancel
	 * tap and is not reset here.
	 */
	private int tag=0;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_hotel_order;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		super.initView(savedInstanceState);
		ivback1 = (ImageView) getView(R.id.ivback1);
		menuHelper = new menuManager(this, R.id.bs14, R.id.ivMenu1);
		initTop("订单详情");
		tvOrderDate = (TextView) getView(R.id.tvOrderDate);
		tvOrderNum = (TextView) getView(R.id.tvOrderNum);
		tvOrderState = (TextView) getView(R.id.tvOrderState);
		tvOrderPrice = (TextView) getView(R.id.tvOrderPrice);
		tvOrderhotel = (TextView) getView(R.id.tvOrderhotel);
		tvRoomType = (TextView) getView(R.id.tvRoomType);
		tvOrderDuration = (TextView) getView(R.id.tvOrderDuration);
		tvOrderOther = (TextView) getView(R.id.tvOrderOther);
		tvHotelAdd = (TextView) getView(R.id.tvHotelAdd);
		tvHotelTel = (TextView) getView(R.id.tvHotelTel);
		contactLay = (LinearLayout) getView(R.id.contactLay);
		tvhOrderCancel = (TextView) getView(R.id.tvhOrderCancel);
		btnHotelTel = (Button) getView(R.id.btnHotelTel);
		cellSL2 = (LinearLayout) getView(R.id.cellSL2);
		// Built before any order data exists, so it starts from state 0 until setState or
		// cancelState is called.
		sm = new stateManager(cellSL2, 1, state);
		dialog = new messageDialog(this, R.layout.dialog_content);
	}

	@Override
	protected void setListener() {
		super.setListener();
		ivback1.setOnClickListener(this);
		btnHotelTel.setOnClickListener(this);
		tvhOrderCancel.setOnClickListener(this);
		tvOrderhotel.setOnClickListener(this);
	}

	@Override
	protected void getIntentInfo() {
		super.getIntentInfo();

	}

	@Override
	protected void getDatas() {
		super.getDatas();

		String url = urlBuilder.getOrderDetail(datas.hotelOrderId);
		if (asyncTask == null) {
			asyncTask = new com.torvolix.task.asyncTask(this, url);
			asyncTask.setOnRegisterBackListener(this);
			asyncTask.execute();
		}

	

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivback1:
			finish();
			break;
		case R.id.tvhOrderCancel:
			String url=urlBuilder.getHotelCancel(datas.hotelOrderId);
			// A cancel tap is ignored while another request is pending.
			if (asyncTask == null) {
				tag=1;
				asyncTask = new com.torvolix.task.asyncTask(this, url);
				asyncTask.setOnRegisterBackListener(this);
				asyncTask.execute();
			}
			break;
		case R.id.tvOrderhotel:{//点击订单详情酒店信息进入酒店详情界面
			app appInstance=app.getInstance();
			// hotelId stays null until the details have loaded, so an earlier tap does nothing.
			if(hotelId!=null){
				appInstance.setHotelId(hotelId);
				appInstance.setHotelName(hotelName);
				appInstance.setInTime(timeUtil.getCurrentTimeInString(timeUtil.dateFormat));
				// Check-in is set to today and check-out to now plus 86,400,000 ms, which is one
				// day later.
				appInstance.setOutTime(timeUtil.getDateInString(timeUtil.getCurrentTimeInLong() + 1000*60*60*24));
				skip(hotelDetailsActivity.class, false);
			}
		}
			break;
		case R.id.btnHotelTel: {
			dialog.show();
			// The dialog's views are looked up after show(), and their clicks come back to this
			// same onClick as btnCancel and btnOk.
			TextView tv = (TextView) dialog.findViewById(R.id.tvContent);
			tv.setText("400-1234-567");
			cancel = (Button) dialog.findViewById(R.id.btnCancel);
			sure = (Button) dialog.findViewById(R.id.btnOk);
			cancel.setOnClickListener(this);
			sure.setOnClickListener(this);
			break;
		}
		case R.id.btnCancel:
			dialog.dismiss();
			break;

		case R.id.btnOk: {
			dialog.dismiss();
			String num = "400-123-4567";
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + num));
			startActivity(intent);
		}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// With the menu open, Back only closes the menu and consumes the event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && menuHelper.isOpen()) {
			menuHelper.quitMenu();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onRegisterBack(String result) {
		if (asyncTask != null) {
			asyncTask.cancel(true);
			asyncTask = null;
		}
		String json;
		switch(tag){
		case 0:
			// touchData is given a file name as well as the result. A null return closes the
			// screen.
			json = realOrNoDataUtil.touchData(this, result, "hotelOrderInfo.txt");
			if (json == null) {
				finish();
			}else{
				Gson gson = new Gson();
				hotelOrderInfo hotelInfo = gson.fromJson(json,hotelOrderInfo.class);
				hotelId = hotelInfo.getHotelId();
				hotelName=hotelInfo.getName();
				tvOrderDate.setText("下单时间：" + hotelInfo.getOrderTime());
				tvOrderNum.setText(hotelInfo.getOrderNo());
				tvOrderPrice.setText("￥" + hotelInfo.getPrice());
				tvOrderhotel.setText(hotelInfo.getName());
				tvRoomType.setText(hotelInfo.getType());
	
				String start = hotelInfo.getDateIn();
				
				// parseInt throws if the state text is not a number.
				state = Integer.parseInt(hotelInfo.getOrderState());
				// Only states 1 to 4 advance the progress widget, while states 5 and 6 call
				// cancelState instead. Any other value leaves the state text unchanged.
				if (state < 5 && state > 0) {
					sm.setState(state);
				}
				
				
				switch(state){
				case 1:
					tvOrderState.setText("订单提交");
					break;
				case 2: tvOrderState.setText("酒店确认");break;
				case 3: tvOrderState.setText("已入住");break;
				case 4: tvOrderState.setText("已离店"); break;
				case 5: tvOrderState.setText("已取消"); tvhOrderCancel.setEnabled(false); tvhOrderCancel.setVisibility(View.GONE);sm.cancelState();break;
				case 6: tvOrderState.setText("未入住");sm.cancelState();break;
				}
				
			
				String leave = hotelInfo.getDateOut();
				tvOrderDuration.setText("入住" + start + ",离店" + leave);
				// Adds one gray TextView per contact showing the name and phone, appended after
				// any views already in contactLay.
				int n = hotelInfo.getContacts().size();
				for (int i = 0; i < n; i++) {
					TextView tv = new TextView(this);
					ActionBar.LayoutParams params = new ActionBar.LayoutParams(
							ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
					tv.setLayoutParams(params);
					tv.setText(((contact) hotelInfo.getContacts().get(i)).getName() + " "
							+ ((contact) hotelInfo.getContacts().get(i)).getPhone());
					tv.setTextColor(getResources().getColor(R.color.text_more_gray));
					contactLay.addView(tv);
				}
				tvOrderOther.setText(hotelInfo.getService());
				tvHotelAdd.setText(hotelInfo.getAddress());
				tvHotelTel.setText(hotelInfo.getTel());
			}
			break;
		case 1:
			// On success, the screen shows the cancelled state and hides the cancel control, the
			// same as state 5 in the detail branch.
			if (cancalOrder.equals(result)) {
				toastUtil.showLong(this, "订单取消成功");
				tvOrderState.setText("已取消");
				tvhOrderCancel.setEnabled(false); tvhOrderCancel.setVisibility(View.GONE);sm.cancelState();
			} else if(cancalOrder.replace("0", "1").equals(result)){
				toastUtil.showLong(this, "订单取消失败");
				tvhOrderCancel.setEnabled(true);
			}else{
				toastUtil.showLong(this, "订单取消失败");
				tvhOrderCancel.setEnabled(true);
			}
		}
		
	}

	@Override
	public void onRegisterBackFail(int code) {
		if (asyncTask != null) {
			asyncTask.cancel(true);
			asyncTask = null;
		}
		// The toast is shown only when the code is not 200.
		if (code != 200) {
			Toast.makeText(this, getString(R.string.netFail), Toast.LENGTH_SHORT)
					.show();
		}
	}

}
