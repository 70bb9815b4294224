/*
 * Runs the hotel booking form. It reads price, room type and booking-rule flags from the intent
 * extras, and the hotel, dates and night count from the app singleton. It keeps one guest-entry
 * row per room and shows the guarantee row when the room count or the arrival and stay times meet
 * the conditions in refreshView. Room count, guarantee, arrival time, stay time and guest contacts
 * come back from other screens through onActivityResult, keyed by request code. On submit it
 * checks every guest phone, builds a booking URL and sends it through asyncTask. A successful
 * reply stores the order id in datas and clears the guarantee fields.
 */
package com.torvolix.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.app;
import com.torvolix.datas;
import com.torvolix.model.contact;
import com.torvolix.model.hotelOrder;
import com.torvolix.model.shareManager;
import com.torvolix.task.asyncTask;
import com.torvolix.util.contactManager;
import com.torvolix.util.menuManager;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.regularUtils;
import com.torvolix.util.textUtil;
import com.torvolix.util.timeUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.messageDialog;
import com.torvolix.view.rollerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店预定
 */
public class hotelReservationActivity extends baseActivity implements
		View.OnClickListener, asyncTask.OnRegisterBackListener {
	/**
	 * View ids given to the guest rows in order, so row i gets ids[i] and at most nine rows can
	 * exist; onActivityResult maps request codes from 1000 up back to a row index by subtracting
	 * 1000.
	 */
	private final int[] ids={1000,1001,1002,1003,1004,1005,1006,1007,1008};
	private TextView tvHotelName, tvHotelDate, tvHotelNight, tvRoomType3,
			tvRoomCount3, tvHotelNotice, tvOrderPrice3, tvHotelNext,
			tvArriveTime, tvStayTime,tvRoomTo;
	private RelativeLayout rlRoomCount, rlHotEnsure, rlArrTime, rlStayTime,rlEnsureType;
	private LinearLayout llConsumerAdd;
	private TextView tvRoomPeriod2,tvHint,tvEnsurType;
	private View line2,line5;
	private Bundle bd;
	private app ap=app.getInstance();
	private messageDialog dialog;
	private Button cancel,sure;
	private List<contactManager> managers=null;
	private menuManager mm;
	private int roomCount=1;													//房间数量
	private float price;																//该酒店价格
	/**
	 * Set only when payType is not "1": 0 when neither flag is set, 1 for isAmount only, 2 for
	 * isTime only, 3 for both.
	 */
	private int type;																	//酒店类型
	private boolean isAmount,isTime;
	private int amount;															//剩余房间数
	private String stayTime,stayTime2;							//到店时间
	private asyncTask task=null;
	private String hotelDate;												//在酒店的日期
	private String roomType;													//房间类型
	private String payType;													//预订类型
	private String hotelName;												//酒店名称
	private String nightCount;												//入住天数
	private float totalPrice;													//总价格
	private String arriveTime;
	private String inTime,outTime;					//入住离开时间
	private String creditInfo;										//担保信息
	@Override
	protected int getContentViewID() {
		return R.layout.activity_hotel_reservation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initTop("酒店预订");

		tvHotelName = (TextView) getView(R.id.tvHotelName);
		tvHotelDate = (TextView) getView(R.id.tvHotelDate);
		tvHotelNight = (TextView) getView(R.id.tvHotelNight);
		tvRoomType3 = (TextView) getView(R.id.tvRoomType3);
		tvRoomCount3 = (TextView) getView(R.id.tvRoomCount3);
		rlRoomCount = (RelativeLayout) getView(R.id.rlRoomCount);
		rlHotEnsure = (RelativeLayout) getView(R.id.rlHotEnsure);
		tvStayTime = (TextView) getView(R.id.tvStayTime);
		tvHotelNotice = (TextView) getView(R.id.tvHotelNotice);
		llConsumerAdd = (LinearLayout) getView(R.id.llConsumerAdd);
		tvOrderPrice3 = (TextView) getView(R.id.tvOrderPrice3);
		tvHotelNext = (TextView) getView(R.id.tvHotelNext);
		rlArrTime=(RelativeLayout)getView(R.id.rlArrTime);
		tvArriveTime=(TextView)getView(R.id.tvArriveTime);
		rlStayTime=(RelativeLayout)getView(R.id.rlStayTime);
		tvStayTime=(TextView)getView(R.id.tvStayTime);
		tvRoomTo=(TextView)getView(R.id.tvRoomTo);
		line5=getView(R.id.line5);
		line2=getView(R.id.line2);
		dialog=new messageDialog(this, R.layout.dialog_content);
	}

	private void showDialog() {
		dialog.show();
		((TextView)dialog.findViewById(R.id.tvContent)).setText("确定要放弃填写吗？");
		cancel = (Button) dialog.findViewById(R.id.btnCancel);
		cancel.setText("取消");
		sure = (Button) dialog.findViewById(R.id.btnOk);
		sure.setText("确定");
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}
	
	/**
	 * Moves the guest rows from oldOne to newOne. It inflates rows at the end, or removes them
	 * from the last one backwards so that managers[i] keeps matching ids[i]. For example, going
	 * from 3 to 1 removes index 2 and then index 1. It then stores the new count and re-evaluates
	 * the guarantee row.
	 */
	private void changeConsumer(int oldOne,int newOne) {
		if(managers==null){
			managers=new ArrayList<contactManager>();
		}
		// Equal counts take the else branch, where the loop does not run.
		if (oldOne < newOne) {													//增加住客者
			for(int i=oldOne;i<newOne;i++){
				LinearLayout ll=(LinearLayout)LayoutInflater.from(hotelReservationActivity.this).inflate(R.layout.hotel_consumer, null);
				contactManager manager=new contactManager(hotelReservationActivity.this, ll);
				ll.setId(ids[i]);
				llConsumerAdd.addView(ll);
				managers.add(manager);
			}
			
		} else {																								//减少住客者
			for(int i=oldOne-1;i>=newOne;i--){
				View view=getView(ids[i]);
				llConsumerAdd.removeView(view);
				contactManager m=managers.remove(i);
			}
			
		}
		roomCount=newOne;
		refreshView();
	}

	@Override
	protected void setListener() {
		super.setListener();
		rlRoomCount.setOnClickListener(this);
		tvHotelNext.setOnClickListener(this);
		rlHotEnsure.setOnClickListener(this);
		rlArrTime.setOnClickListener(this);
		rlStayTime.setOnClickListener(this);
	}

	/**
	 * Boolean.parseBoolean yields false for a missing or non-"true" extra, so absent flags give
	 * type 0. "amount" and "stayTime" are read only for the types that use them, and
	 * parseFloat/parseInt throw on a missing or non-numeric value.
	 */
	@Override
	protected void getIntentInfo() {
		super.getIntentInfo();
		bd=getIntent().getExtras();
		hotelDate=bd.getString("hotelDate");
		payType=bd.getString("type");
		roomType=bd.getString("roomType");
		//价格
		price=Float.parseFloat(bd.getString("price"));
		if("1".equals(payType)){
			
		}else {
			isAmount=Boolean.parseBoolean(bd.getString("isAmount"));
			isTime=Boolean.parseBoolean(bd.getString("isTime"));
			//判断类型
			if(!isAmount&&!isTime){
				type=0;
			}else if(isAmount&&!isTime){
				amount=Integer.parseInt(bd.getString("amount"));
				type=1;
			}else if(!isAmount&&isTime){
				stayTime=bd.getString("stayTime");
				type=2;
			}else if(isAmount&&isTime){
				amount=Integer.parseInt(bd.getString("amount"));
				stayTime=bd.getString("stayTime");
				type=3;
			}
		}
	}

	@Override
	protected void getDatas() {
		super.getDatas();
		
		inTime=ap.getInTime();
		outTime=ap.getOutTime();
		nightCount=ap.getNightCount();
		// Price for one room, e.g. price 299 and nightCount "2" give 598.0. This relies on
		// getIntentInfo having set price and bd first.
		totalPrice=price*Integer.parseInt(nightCount);
		tvHotelName.setText(ap.getHotelName());
		tvHotelDate.setText(inTime+"至"+outTime);
		tvHotelNight.setText(ap.getNightCount()+"晚  ");
		tvRoomType3.setText(roomType);
		tvHotelNotice.setText(bd.getString("regu"));
		tvRoomCount3.setText(1+"间  ");
		tvOrderPrice3.setText("￥"+totalPrice);
		initWindow();
	}

	/**
	 * 根据传过来的类型设置界面的显示
	 */
	private void initWindow() {
		if("1".equals(payType)){
			arriveTime="18:00";
			rlHotEnsure.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			tvRoomTo.setText("担保信息");
		}else {
			switch (type) {
			case 0:
				arriveTime="18:00";
				tvArriveTime.setText(arriveTime);
				break;
			case 1:
				arriveTime="18:00";
				tvArriveTime.setText(arriveTime);
				break;
			case 2:
				rlStayTime.setVisibility(View.VISIBLE);
				line5.setVisibility(View.VISIBLE);
				tvStayTime.setText(stayTime);
				tvArriveTime.setText(stayTime);
				stayTime2=stayTime;
				arriveTime=stayTime;
				break;
			case 3:
				rlStayTime.setVisibility(View.VISIBLE);
				line5.setVisibility(View.VISIBLE);
				tvStayTime.setText(stayTime);
				tvArriveTime.setText(stayTime);
				stayTime2=stayTime;
				arriveTime=stayTime;
				break;
			default:
				break;
			}
		}
		//酒店类型处理时间
		changeConsumer(0, roomCount);
	}
	
	/**
	 * 当数据发生改变时，刷新数据
	 */
	private void refreshView(){
		// Decides whether the guarantee row and its divider are visible from type, roomCount,
		// amount and the three times. It runs after every change of room count, arrival time or
		// stay time.
		if("1".equals(payType)){
			tvArriveTime.setText(arriveTime);			//到达时间
		}else {
			tvArriveTime.setText(arriveTime);			//到达时间
			switch (type) {
			case 1:
					// With amount 2 and 3 rooms the guarantee row appears, but with 2 rooms it
					// stays hidden; type 3 below uses <=, so 2 rooms already show it there.
					if(amount<roomCount){
						rlHotEnsure.setVisibility(View.VISIBLE);
						line2.setVisibility(View.VISIBLE);
					}else {
						rlHotEnsure.setVisibility(View.GONE);
						line2.setVisibility(View.GONE);
					}
					break;
			case 2:
					//非正常入住时间
					if((timeUtil.getLongOfTime(arriveTime,stayTime)>0)||(timeUtil.getLongOfTime("07:00",arriveTime)>0)){
						rlHotEnsure.setVisibility(View.VISIBLE);
						line2.setVisibility(View.VISIBLE);
						if(timeUtil.getLongOfTime(arriveTime, stayTime2)>0){			//取较大时间
							tvStayTime.setText(arriveTime);
						}else {
							tvStayTime.setText(stayTime2);
						}
					}else {
						// Within the normal window, a chosen stay time that compares positive
						// against the passed stayTime still requires a guarantee.
						if(timeUtil.getLongOfTime(stayTime2, stayTime)>0){
							rlHotEnsure.setVisibility(View.VISIBLE);
							line2.setVisibility(View.VISIBLE);
							tvStayTime.setText(stayTime2);
						}else {
							rlHotEnsure.setVisibility(View.GONE);
							line2.setVisibility(View.GONE);
							tvStayTime.setText(stayTime2);
						}
					}
					break;
			case 3:
				rlStayTime.setVisibility(View.VISIBLE);
				line5.setVisibility(View.VISIBLE);
				// Any one of the three conditions shows the row. The block below can set it
				// visible again, but it never hides the row.
				if((amount<=roomCount)||(timeUtil.getLongOfTime(arriveTime, stayTime)>0)||(timeUtil.getLongOfTime(stayTime2, stayTime)>0)) {
					rlHotEnsure.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);

				}else {
					rlHotEnsure.setVisibility(View.GONE);
					line2.setVisibility(View.GONE);
				}
				//非正常入住时间
				if(timeUtil.getLongOfTime(arriveTime,stayTime)>0){
					if(timeUtil.getLongOfTime(arriveTime, stayTime2)>0){			//取较大时间
						tvStayTime.setText(arriveTime);
					}else {
						tvStayTime.setText(stayTime2);
					}
				}else{
					if(timeUtil.getLongOfTime(stayTime2, stayTime)>0){
						rlHotEnsure.setVisibility(View.VISIBLE);
						line2.setVisibility(View.VISIBLE);
						tvStayTime.setText(stayTime2);
					}else {
						tvStayTime.setText(stayTime2);
					}
				}
			default:
				break;
			}
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlRoomCount:										//房间数量
			// Request codes 0 to 3 here are matched one by one in onActivityResult.
			skipForResult("count", roomCount, roomSelActivity.class, 0);
			break;
		case R.id.rlArrTime:											//到达时间
			skipForResult("dataType", 3, rollerActivity.class, 2);
			break;
		case R.id.rlStayTime:										//停留时间
			skipForResult("dataType", 4, rollerActivity.class, 3);
			break;
		case R.id.rlHotEnsure:									//填写担保
			skipForResult(creditEnsureActivity.class, 1);
			break;
		case R.id.tvHotelNext:
			//设置弹出提示
			if(arriveTime == null){
				toastUtil.showLong(hotelReservationActivity.this, "请选择到店时间");
				return;
			}
			StringBuilder r_name=new StringBuilder();
			StringBuilder r_phone=new StringBuilder();
			// Equals roomCount, because changeConsumer keeps exactly one row per room.
			int otherCount=managers.size();
			for(contactManager m:managers){
				contact c=m.getContactInfo();
				String phone=c.getPhone();
				// Only the phone is tested, and one bad row aborts the whole submission before any
				// URL is built.
				if(!regularUtils.isMobileNO(phone)){
					Toast.makeText(hotelReservationActivity.this, "您的号码或姓名有误,请核对", Toast.LENGTH_SHORT).show();
					return;
				}else {
					r_name.append(c.getName()).append(",");
					r_phone.append(phone).append(",");
				}
			}
			//去掉逗号
			int len=r_name.length();
			if(len>0){
				r_name.delete(len-1, len);
			}
			int len2=r_phone.length();
			if(len2>0){
				r_phone.delete(len2-1, len2);
			}
			String userId=shareManager.getInstance(hotelReservationActivity.this).getUserIdAccount();
			String url=null;
			// Only the hour is sent, e.g. "18:00" becomes "18"; the field keeps the full time.
			String arriveHour=arriveTime.substring(0,2);
			//如果是担保
			if("1".equals(payType)){
				// Guarantee bookings cannot be sent until creditEnsureActivity has returned
				// creditInfo.
				if(creditInfo==null){
					Toast.makeText(hotelReservationActivity.this, "请填写担保信息~", Toast.LENGTH_SHORT).show();
					return;
				}
				url=urlBuilder.getHotelEnsureBook(ap.getHotelId(), userId, bd.getString("roomTypeId"), bd.getString("rpId"), roomCount+"", textUtil.getDateStr(inTime), textUtil.getDateStr(outTime), creditInfo, otherCount+"", r_name.toString(), r_phone.toString(), totalPrice+"", bd.getString("customerType"), bd.getString("payType"), arriveHour, ap.getHotelName());
			}else if("0".equals(payType)){
				//如果担保信息出现，代表不符合正常时间入住
				if(rlHotEnsure.getVisibility()==View.VISIBLE){
					if(creditInfo==null){
						Toast.makeText(hotelReservationActivity.this,"请填写担保信息~", Toast.LENGTH_SHORT).show();
						return;
					}
					url=urlBuilder.getHotelEnsureBook(ap.getHotelId(), userId, bd.getString("roomTypeId"), bd.getString("rpId"), roomCount+"", textUtil.getDateStr(inTime), textUtil.getDateStr(outTime), creditInfo, otherCount+"", r_name.toString(), r_phone.toString(), totalPrice+"", bd.getString("customerType"), bd.getString("payType"), arriveHour, ap.getHotelName());
					
				}else {
					url=urlBuilder.getHotelBook(ap.getHotelId(), userId, bd.getString("roomTypeId"), stayTime, bd.getString("rpId"), roomCount+"", textUtil.getDateStr(inTime), textUtil.getDateStr(outTime), otherCount+"", r_name.toString(), r_phone.toString(), totalPrice+"", bd.getString("customerType"), bd.getString("payType"), arriveHour, ap.getHotelName());
				}
			}
			// A non-null task means a request is already running, so repeated taps are ignored
			// until a callback resets it.
			if (task == null) {
				// Removes every space in the URL, including any inside guest or hotel names.
				if(url.contains(" ")){
					url=url.replaceAll(" ", "");
				}
				task = new asyncTask(hotelReservationActivity.this, url);
				task.setOnRegisterBackListener(this);
				task.execute();
			}
			break;
		// The confirm dialog's buttons share this listener: cancel just closes it, and OK clears
		// the guarantee fields and leaves the screen.
		case R.id.btnCancel:
			dialog.dismiss();
			break;
		case R.id.btnOk:
			//清除担保信息
			clearInfo();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so back only opens the confirm dialog and other keys are
		// consumed.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			showDialog();
		}
		return true;
	}
	@Override
	public void onRegisterBack(String result) {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		String str = realOrNoDataUtil.touchData(this, result,
				"yuding.txt");
		if (str != null) {
			//表示有错误信息
			if(str.contains("|")){
				String strError=str.substring(str.indexOf("|")+1);
				toastUtil.showLong(this, strError+",生成订单失败");
			}else {
				//生命hotelOrder对象
				Gson g=new Gson();
				hotelOrder h=g.fromJson(str, hotelOrder.class);
				datas.hotelOrderId=h.getOrderId();
				skip(hotelSecceesActivity.class, false);
				clearInfo();
			}
		}
	}

	@Override
	public void onRegisterBackFail(int errorCode) {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		// A code of 200 produces no message.
		if (errorCode != 200) {
			Toast.makeText(hotelReservationActivity.this, getString(R.string.netFail), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results change nothing.
		if(resultCode==RESULT_OK){
			if(requestCode==0){
				int count=data.getExtras().getInt("count");
				if(roomCount!=count){
					// A count of 10 (call us) leaves the guest rows, label and price unchanged.
					if(count!=10){
						tvRoomCount3.setText(count+"间  ");
						changeConsumer(roomCount, count);
						// E.g. 2 rooms × 299 × 2 nights = 1196.0.
						totalPrice=count*price*Integer.parseInt(nightCount);
						tvOrderPrice3.setText("￥"+totalPrice);					//重新计算价格
					}
				}
			}else if(requestCode==1){
				// Only checked for null at submit time; its content is passed through to the URL.
				creditInfo = data.getExtras().getString("creditInfo");
				
			}else if(requestCode==2){
				arriveTime=data.getStringExtra("data");
				refreshView();
			}else if(requestCode==3){
				stayTime2=data.getStringExtra("data");
				refreshView();
			}else{
				// Any other code is taken as a guest row id, e.g. 1002 fills the contact of
				// managers[2].
				int index=requestCode-1000;
				managers.get(index).contactsToView(data);
			}
			
		}
	}
	
	/**
	 * 清除信息
	 */
	private void clearInfo(){
		datas.creditNum="";
		datas.creditPeriod="";
		datas.safeNum="";
		datas.creditUser="";
		datas.creditIde="";
	}
}
