/*
 * Lets the user set up a one-day tour booking: it reads the tour name and prices from the
 * launching intent, and replaces the prices with those of the first departure in datas.goDates
 * when there is one. The adult count, child count and total price sit in fields that are
 * recomputed by every count button, by the date picker result and by the pickup picker result. The
 * date and pickup choices come back through onActivityResult under request codes 1 and 2. On
 * commit, the chosen date, counts, prices, total and pickup point are written into the shared
 * datas fields, and tourContactActivity is started to read them; groups above nine are sent to a
 * phone dialog instead.
 */
package com.torvolix.activity.tour;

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

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.model.goDate;
import com.torvolix.model.setAddress;
import com.torvolix.util.menuManager;
import com.torvolix.util.textUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.topLayoutUtil;
import com.torvolix.view.messageDialog;

/**
 * 一日游预定界面
 * */
public class tourBookActivity extends baseActivity implements View.OnClickListener{
	private LinearLayout tourTime;//预定出游日期
	private TextView tourTxtTime;
	private Bundle bd;
	/**
	 * Holds the date label text read at commit time; it is copied into datas.goTime.
	 */
	private String click = null;
	private LinearLayout reservationCommit;
	private ImageView tourBack;
	private TextView tvTourName;
	private TextView tvTuPrice1,tvTuPrice2; 
	private TextView tvTotal;
	private ImageView manAddPeople,manReductionPeople;//成人添加人数和减少人数
	private ImageView childAddpeople,childReductionpeople;//儿童添加人数和减少人数
	/**
	 * adultNum and childNum mirror the numbers shown in man_ed and child_ed; totalNum is only a
	 * scratch sum for the add-button limit.
	 */
	private int adultNum,childNum,totalNum;
	private TextView man_ed,child_ed;//成人和儿童人数
	private TextView tourWeek;//星期几
	private messageDialog dialog;//差价弹出框
	private LinearLayout layoutOne,layoutTwo,layoutThree,layoutFour,layoutFive;
	private TextView tvMore,tvInfoCar,tvCommit;
	private LinearLayout llSetAdd;// 增加接送信息
	/**
	 * Index into datas.setAddes of the chosen pickup point; it stays 0 until the pickup picker
	 * returns, so the first entry is used by default.
	 */
	private int position,totalPrice;
	private View reservationHead;
	private menuManager mm;
	private TextView tvTuDate2;
	private messageDialog phoneDialog;
	private Button cancel,sure;
	/**
	 * Whole-currency unit prices; wherever they are parsed, decimals are cut off, not rounded.
	 */
	private int adultPrice, childPrice;
	@Override
	protected int getContentViewID() {

		return R.layout.activity_tour_book;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		mm = new menuManager(this, R.id.bs3);
		tvTourName=(TextView) findViewById(R.id.tvTourName);
		tvTuPrice1 = (TextView) findViewById(R.id.tvTuPrice1);
		tvTuPrice2 = (TextView) findViewById(R.id.tvTuPrice2);
		tvTotal = (TextView) findViewById(R.id.tvTuTotal);
        //预定时间
		tourTime = (LinearLayout) findViewById(R.id.tourTime);
		tourTxtTime = (TextView) findViewById(R.id.tourTxtTime);
		//星期几
		tourWeek = (TextView) findViewById(R.id.tourWeek);
		//预定提交
		reservationCommit = (LinearLayout) findViewById(R.id.reservationCommit);
		reservationHead = (View) findViewById(R.id.cellTop22);
		topLayoutUtil.initTop(this, reservationHead, "一日游预订");
		//添加人数
		manAddPeople = (ImageView) findViewById(R.id.addPeople);
		//减少人数
		manReductionPeople = (ImageView) findViewById(R.id.reductionPeople);
		//添加儿童人数
		childAddpeople = (ImageView) findViewById(R.id.addChild);
		//减少儿童人数
		childReductionpeople = (ImageView) findViewById(R.id.reductionChild);
		//成人 人数显示
		man_ed = (TextView) findViewById(R.id.manEd);
		//儿童
		child_ed = (TextView) findViewById(R.id.childEd);
		
		//添加接送地点
		llSetAdd = (LinearLayout) findViewById(R.id.llSetAdd);
		//差价弹出
		dialog = new messageDialog(this, R.layout.dialog_dif_price);
		// 超过10人时的电话对话框
		phoneDialog = new messageDialog(this, R.layout.dialog_content);
		//默认出游时间设置
		if(datas.goDates!=null&&datas.goDates.size()!=0)
			 tourTxtTime.setText(textUtil.getOnlyDate(datas.goDates.get(0).getGroupdate()));
		tvMore = (TextView) getView(R.id.tvMore);
		tvInfoCar = (TextView) getView(R.id.tvInfoCar);
		tvCommit = (TextView) getView(R.id.tvCommit);
		tvTuDate2 = (TextView) getView(R.id.tvTuDate2);
	}
	@Override
	protected void setListener() {
		tourTime.setOnClickListener(this);
		reservationCommit.setOnClickListener(this);
		manAddPeople.setOnClickListener(this);
		manReductionPeople.setOnClickListener(this);
		childAddpeople.setOnClickListener(this);
		childReductionpeople.setOnClickListener(this);
		tvMore.setOnClickListener(this);
	}
	@Override
	protected void getDatas() {
		// Each booking starts at one adult and no children; the minus buttons keep adults at one
		// or more and children at zero or more.
		adultNum=1;
		childNum=0;
		bd = getIntent().getExtras();
		
		// Only the part before the first dot is parsed, e.g. "128.50" gives 128; a value without a
		// dot is parsed whole.
		String adultPr = bd.getString("adultPrice");
		if(adultPr.contains(".")){
			adultPrice = Integer.parseInt(adultPr.substring(0, adultPr.indexOf(".")));
		}else{
			
			adultPrice = Integer.parseInt(bd.getString("adultPrice", "0"));
		}
		String childPr = bd.getString("childPrice","0");
		
		if(childPr.contains(".")){
			childPrice = Integer.parseInt(childPr.substring(0, childPr.indexOf(".")));
		}else{
			childPrice = Integer.parseInt(childPr);
		}
		// The label starts on the first departure, so its prices apply until another date is chosen.
		if(datas.goDates!=null&&datas.goDates.size()!=0){
			adultPrice=Integer.parseInt(datas.goDates.get(0).getaPrice().split("\\.")[0]);
			childPrice=Integer.parseInt(datas.goDates.get(0).getcPrice().split("\\.")[0]);
		}
		tvTourName.setText(bd.getString("tourName"));
		tvTuPrice1.setText("￥"+adultPrice);
		tvTuPrice2.setText("起/人 ( 儿童价￥"+childPrice+")");
		// With the starting counts this is just the adult price, e.g. 128*1 + 60*0 = 128.
		totalPrice=adultPrice*adultNum+childPrice*childNum;
		tvTotal.setText(totalPrice+"");
		tvTuDate2.setText(bd.getString("tourDate"));
		// Shows the pickup point at position, which is still 0 here; request code 2 can later
		// change both the label and position.
		if(datas.setAddes.size()>0){
			tvInfoCar.setText(datas.setAddes.get(position).getTime() + "  " +datas.setAddes.get(position).getAddre());
			}
		tvCommit.setText("下一步");
		//区分自由行和跟团游
		if("自由".equals(bd.getString("goType"))){
			llSetAdd.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tourTime:
			//预定出游时间
			if(datas.goDates==null||datas.goDates.size()==0){
				Toast.makeText(this, "抱歉,没有可选的出游日期", Toast.LENGTH_SHORT).show();
				return ;
			}
			// The date picker returns an "index" extra into datas.goDates, which is handled under
			// request code 1 in onActivityResult.
			Intent timeIntent = new Intent(tourBookActivity.this, tourDateActivity.class);
			//在进入此界面之后返回前一页传递过的参数，价格根据时间不同而改变
			startActivityForResult(timeIntent, 1);
			break;
		case R.id.reductionPeople://成人减少人数
			String  manReductionString = man_ed.getText().toString();
			// Comparing the displayed text keeps the adult count from going below one.
			if (manReductionString.equals("1")) {
				Toast.makeText(this, "不能再少喽", Toast.LENGTH_LONG).show();
			}else {
				int manReductionCount = Integer.parseInt(manReductionString) - 1 ;
				man_ed.setText(manReductionCount+"");
				adultNum=Integer.parseInt(manReductionCount+"");
				totalPrice=adultNum*adultPrice+childNum*childPrice;
				tvTotal.setText(totalPrice+"");
			}
			break;
		case  R.id.addPeople: //成人添加人数
			// The check runs on the count before adding, so from nine people one more add still
			// goes through and the total can reach ten; at ten, further adds open the phone
			// dialog.
			totalNum=adultNum+childNum;
			if(totalNum>9){
				showPhoneDialog();
			}else{
			String manAddString = man_ed.getText().toString();
			int ManAddCount = Integer.parseInt(manAddString) + 1 ;
			man_ed.setText(ManAddCount+"");
			adultNum=Integer.parseInt(ManAddCount+"");
			totalPrice=adultNum*adultPrice+childNum*childPrice;
			tvTotal.setText(totalPrice+"");
			}
			break;
		case R.id.reductionChild://儿童减少人数
			String  childReductionString = child_ed.getText().toString();
			// Comparing the displayed text keeps the child count from going below zero.
			if (childReductionString.equals("0")) {
				Toast.makeText(this, "不能再少喽", Toast.LENGTH_LONG).show();
			}else {
				int childReductionCount = Integer.parseInt(childReductionString) - 1 ;
				child_ed.setText(childReductionCount+"");
				childNum=Integer.parseInt(childReductionCount+"");
				totalPrice=adultNum*adultPrice+childNum*childPrice;
				tvTotal.setText(totalPrice+"");
			}
			break;
		case  R.id.addChild: //儿童添加人数
			totalNum=adultNum+childNum;
			if(totalNum>9){
	            showPhoneDialog();
			}else{
		    String childAddString = child_ed.getText().toString();
			int childAddCount = Integer.parseInt(childAddString) + 1 ;
			child_ed.setText(childAddCount+"");
			childNum=Integer.parseInt(childAddCount+"");
			totalPrice=adultNum*adultPrice+childNum*childPrice;
			tvTotal.setText(totalPrice+"");
			}
			break;
		case R.id.tvMore:
			// With fewer than two pickup points there is nothing to switch to, so the picker is
			// not opened.
			if(datas.setAddes==null||datas.setAddes.size()<2){
				toastUtil.showLong(tourBookActivity.this, "没有更多了");
				return ;
			}
			Intent addIntent = new Intent(tourBookActivity.this, tourAddSelActivity.class);
			startActivityForResult(addIntent, 2);
			break;
		case R.id.reservationCommit://提交预订
			// Ten people, which the add buttons allow, are still refused here, so only groups of
			// at most nine reach commit.
			if(childNum+adultNum>9){
	            showPhoneDialog();
	            return ;
			}
			// For tour types 2 and 3, a group with more than one adult first sees the
			// price-difference dialog, and its tvTuCommit button then calls commit. datas.tourType
			// must hold integer text or parseInt throws.
			int type = Integer.parseInt(datas.tourType);
			switch (type) {
			case 2:
			case 3:
				if(adultNum>1){
					showMessageDialog();
					return ;
				}
			}
			commit();
			break;
		// btnCancel and btnOk belong to phoneDialog; their listeners are set in showPhoneDialog.
		case R.id.btnCancel://取消拨号
			phoneDialog.dismiss();
			break;
		case R.id.btnOk:// 拨号
			 String num = "400-555-0100";
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
			startActivity(intent);
			break;
		// ivCancel and tvTuCommit belong to the price-difference dialog and are wired in
		// showMessageDialog.
		case R.id.ivCancel:
			dialog.dismiss();
			break;
		case R.id.tvTuCommit:
			dialog.dismiss();
			commit();
			break;
		default:
			break;
		}
	}
	/**
	 * Requires a non-empty date label. It then stores the booking in the shared datas fields and
	 * starts the contact screen, which parses manNum and childNum back into integers.
	 */
	private void commit() {
		click = tourTxtTime.getText().toString();
		if("".equals(textUtil.getString(click))){
			Toast.makeText(this, "出游日期不能为空", Toast.LENGTH_SHORT).show();
		}else{
			StringBuilder sbContactName = new StringBuilder();
			StringBuilder sbContactPhone = new StringBuilder();
			// Fresh builders give empty strings, which clears contact names and phones left from
			// any earlier booking.
			datas.names=sbContactName.toString();//清空联系人信息
			datas.tels=sbContactPhone.toString();
			datas.traListId=bd.getString("tourId");
			datas.goTime=click;
			datas.manNum=adultNum+"";
			datas.childNum=childNum+"";
			// The total is stored with a ".00" suffix, e.g. 380 becomes "380.00", which the
			// contact screen displays and sends as the order total.
			datas.orderTotal=totalPrice+".00";
			datas.goType=bd.getString("goType");
			datas.tourName = bd.getString("tourName");
			datas.manPrice=adultPrice+"";
			datas.childPrice=childPrice+"";
			if(datas.setAddes.size()>0){
				setAddress sa = datas.setAddes.get(position);
				datas.setAdd=sa.getAddre();
				datas.setTime=sa.getTime();
			}else{
				// Without any pickup point, both fields get the placeholder "无".
				datas.setAdd="无";
				datas.setTime="无";
			}
			
			Intent intent = new Intent(this, tourContactActivity.class);
			startActivity(intent);
		}
	}
	
	private void showMessageDialog() {
		// The dialog's views are looked up after show(), and the listeners are attached again each
		// time it opens.
		dialog.show();
		ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
		tvTuCommit = (TextView) dialog.findViewById(R.id.tvTuCommit);
		ivCancel.setOnClickListener(this);
		tvTuCommit.setOnClickListener(this);
	}
	private ImageView ivCancel;
	private TextView tvTuCommit;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 1:
				// index selects the departure in datas.goDates, and its prices replace the current
				// ones. The total is then recomputed with the current counts, e.g. two adults at
				// 150 and one child at 80 give 380.
				int index = data.getExtras().getInt("index");
				goDate date = datas.goDates.get(index);
				tourTxtTime.setText(date.getGroupdate());
				adultPrice=Integer.parseInt(date.getaPrice().split("\\.")[0]);
				childPrice=Integer.parseInt(date.getcPrice().split("\\.")[0]);
				tvTuPrice1.setText("￥"+adultPrice);
				tvTuPrice2.setText("起/人 ( 儿童价￥"+childPrice+")");
				totalPrice=adultPrice*adultNum+childPrice*childNum;
				tvTotal.setText(totalPrice+"");
				break;
			case 2:
				//在进入更多界面之后返回前一页传递过的参数，地址发生改变
				String s = data.getStringExtra("address");
				// position defaults to 0 when the extra is missing; commit uses it to pick the
				// address and time.
				position = data.getIntExtra("position", 0);
				tvInfoCar.setText(s);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 大于10人显示方法 .
	 */
	private void showPhoneDialog() {
		// The dialog text and button labels are set on each show, after the dialog's views exist.
		phoneDialog.show();		
		((TextView)phoneDialog.findViewById(R.id.tvContent)).setText("亲，超过10人致电小舟，VIP服务！");
		cancel = (Button) phoneDialog.findViewById(R.id.btnCancel);
		cancel.setText("取消");
		sure = (Button) phoneDialog.findViewById(R.id.btnOk);
		sure.setText("呼叫");
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the side menu when it is open, consuming the key; otherwise the
		// default handling applies.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& mm.isOpen()) {
			mm.quitMenu();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
