/*
 * Collects traveller and contact details for the booking held in the shared datas fields and
 * submits it as one order request. getIntentInfo reads the adult and child counts and creates the
 * manager lists. initView then inflates one form per adult and per child into llPersonInfo,
 * numbering them with a running index. On commit every form must be saved; the fields are joined
 * into comma-separated strings, a URL is built through urlBuilder, and an asyncTask sends it.
 * onRegisterBack parses the reply into a tourOrder and moves on to tourPayActivity, while the back
 * arrow and the back key both ask for confirmation before leaving.
 */
package com.torvolix.activity.tour;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.model.shareManager;
import com.torvolix.model.tourOrder;
import com.torvolix.task.asyncTask;
import com.torvolix.util.contactManager;
import com.torvolix.util.menuManager;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.tourAdultManager;
import com.torvolix.util.tourChildManager;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.messageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人界面
 * */
public class tourContactActivity extends baseActivity implements View.OnClickListener,asyncTask.OnRegisterBackListener{
	private LinearLayout llContact;
	private TextView tvCommit;//完成按钮
	private contactManager cm;
	private LinearLayout reservationCommit;
	private TextView tvTuTotal;//总计
	private TextView tvAdultNum, tvChildNum;
	private int adultNum, childNum;
	private List<tourAdultManager> tams;
	private List<tourChildManager> tcms;
	private LinearLayout llPersonInfo;
	private menuManager mm;
	private asyncTask task;
	/**
	 * Running number passed to each traveller manager: adults take 1..adultNum and children
	 * continue after them, e.g. two adults and one child get 1, 2, 3.
	 */
	private int index = 1;
	private ImageView ivBack;
	/**
	 * One view id per adult form, indexed by adult position; there are ten entries, and the
	 * booking screen here only forwards groups of at most nine.
	 */
	private int[] ids = { 1010, 1011, 1012, 1013,
			1014, 1015, 1016, 1017, 1018,
			1019 };
	@Override
	protected int getContentViewID() {
		return R.layout.activity_contact;
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		((TextView) getView(R.id.tvCenter)).setText("订单填写");
		ivBack = (ImageView) getView(R.id.ivLeft);
		mm = new menuManager(this, R.id.bs18);
		tvAdultNum = (TextView)getView( R.id.tvAdultNum);
		tvChildNum = (TextView) getView(R.id.tvChildNum);
		//用作联系人界面的添加参与人员信息视图载体
		llPersonInfo = (LinearLayout) getView(R.id.llPersonInfo);
		// 通过循环添加成人 
		for(int i=0;i<adultNum;i++){
	        View contentView = LayoutInflater.from(ctx).inflate(R.layout.tour_adult_info, null);
			contentView.setId(ids[i]);
			tourAdultManager tam = new tourAdultManager(this,contentView,index);
			index++;
			// 第一位成人显示完整信息
			if(i==0)
               tam.showLayout();
			tams.add(tam);
			llPersonInfo.addView(contentView);
		}
		// 通过循环添加儿童
		for(int i=0;i<childNum;i++){
			// Child views get no explicit id, unlike adult views.
			View contentView = LayoutInflater.from(ctx).inflate(R.layout.tour_child_info, null);
			tourChildManager tcm = new tourChildManager(this,contentView,index);
			index++;
			tcms.add(tcm);
			llPersonInfo.addView(contentView);
		}
		llContact = (LinearLayout) getView(R.id.cellContact1);
		cm = new contactManager(this, llContact);
		
		tvTuTotal = (TextView) getView( R.id.tvTuTotal);
		//预定提交
		reservationCommit = (LinearLayout) getView(R.id.reservationCommit);
		tvCommit=(TextView) getView(R.id.tvCommit);
		 dialog = new messageDialog(this, R.layout.dialog_content);
	}
	@Override
	protected void setListener() {
		ivBack.setOnClickListener(this);
		tvCommit.setOnClickListener(this);
	}
	@Override
	protected void getIntentInfo() {
		// The counts come from the strings the booking screen stored, so they must be integer
		// text.
		adultNum = Integer.parseInt(datas.manNum);
		childNum = Integer.parseInt(datas.childNum);
		tams = new ArrayList<tourAdultManager>();
		tcms = new ArrayList<tourChildManager>();
	}
	@Override
	protected void getDatas() {
		
		cm.setTitle("联系人");
		tvTuTotal.setText(datas.orderTotal);
		tvAdultNum.setText(datas.manNum);
		tvChildNum.setText(datas.childNum);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCommit:
			
			commit();
			break;
		case R.id.btnCancel:// 取消
			dialog.dismiss();
			break;
		case R.id.btnOk:// 确定
			finish();
			break;
		case R.id.ivLeft:
			showDialog();
			break;
		default:
			break;
		}
	}
	private void commit() {
		// Any unsaved adult or child form stops the commit with a toast before anything is sent.
		for(tourAdultManager adultManager:tams){
			if(!adultManager.getIsSave()){
				toastUtil.showLong(this, "出游人信息未保存");
				return ;
			}
		}
		for(tourChildManager tcm:tcms){
			if(!tcm.getIsSave()){
				toastUtil.showLong(this, "出游人信息未保存");
				return ;
			}
		}
		String childNanmes = "" ;
		String manNames = "" ;
		String tels = "" ;
		String certificateStr="";
		String numberStr="";
		String sexStr="";
		// Each adult field gets a trailing comma, e.g. names "A,B,", and these strings are sent as
		// built.
		for(int i=0,n = tams.size();i<n;i++){
			tourAdultManager adultManager = tams.get(i);
			manNames +=(adultManager.getName()+",");
			tels +=(adultManager.getPhone()+",");
			certificateStr +=(adultManager.getCardType()+",");
			numberStr +=(adultManager.getCardNum()+",");
			sexStr +=(adultManager.getSex()+",");
		}
		for(int i=0,n = tcms.size();i<n;i++){
			childNanmes += (tcms.get(i).getInfo()+",");
		}
		// Only the child list has its trailing comma removed, e.g. "C,D," becomes "C,D"; with no
		// children it stays empty.
		if(childNanmes.length()>1)
		childNanmes = childNanmes.substring(0, childNanmes.length()-1);
		String names = cm.getContactInfo().getName();
		String telc = cm.getContactInfo().getPhone();
		String account = shareManager.getInstance(this).getUserIdAccount();
		String url =  urlBuilder.oneDayBookApp(datas.traListId, datas.goTime, manNames, childNanmes, datas.manPrice, 
				               datas.childPrice, names, telc, tels, datas.orderTotal, account,"0", 
				               datas.setAdd, datas.setTime,certificateStr,numberStr,sexStr);
		// A non-null task means a request is already in flight, so repeated taps send nothing.
		// Both callbacks cancel and clear it, so a later commit can send again.
		if(task==null){
			task = new asyncTask(this, url);
			task.setOnRegisterBackListener(this);
			task.execute();
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK&&data!=null){
			switch (requestCode) {
			// The result code is matched against the contact cell id masked to its low 16 bits,
			// the range a request code may use.
			case R.id.cellContact1 & 0xffff:
				cm.contactsToView(data);
				break;
			default:
				// Any other request code is used as an index into tams, and that adult's card type
				// is set from the "data" extra.
				tams.get(requestCode).setCardType(data.getStringExtra("data"));
				break;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& mm.isOpen()) {
			mm.quitMenu();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showDialog();
		}
		// Returns true for every key, so back never closes the screen directly; leaving goes
		// through the dialog's btnOk, which calls finish.
		return true;
	}
	@Override
	public void onRegisterBack(String result) {
		if(task!=null){
			task.cancel(true);
			task = null;
		}
		// touchData yields the reply JSON or null; null is reported as a failed order.
		String json = realOrNoDataUtil.touchData(this, result, "tourOrder.txt");
		if(json==null){
			toastUtil.showLong(this, "订单生成失败");
		}else{
			Gson gson = new Gson();
			tourOrder td = gson.fromJson(json, tourOrder.class);
			skip("tourOrder", td, tourPayActivity.class, false);
		}
	}
	@Override
	public void onRegisterBackFail(int code) {
		if(task!=null){
			task.cancel(true);
			task = null;
		}
	}
	/**
	 * 显示dialog
	 */
	private messageDialog dialog;
	private Button cancel, sure;
	/**
	 * Shared by the back arrow and the back key: btnCancel only dismisses the dialog, and btnOk
	 * finishes the activity.
	 */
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
}
