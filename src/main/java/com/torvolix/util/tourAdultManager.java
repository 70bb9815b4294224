/*
 * Drives one adult traveller's form inside a given view, collecting name, sex, ID card type, card
 * number and phone. The button's own text holds the state: when it reads "保存", a click validates
 * through checkNull and on success collapses the form, shows the name and switches to "编辑"; any
 * other text reopens the form via showLayout. The card type is picked in rollerActivity, and the
 * chosen text comes back in through setCardType. The getters return values captured at the last
 * save attempt.
 */
package com.torvolix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.view.rollerActivity;

public class tourAdultManager {
	private Context ctx;
	private View contentView;
	private TextView tvAdultIndex;
	private TextView tvSaveOrEdit;
	private TextView tvAdultName;
	private EditText etName;
	private EditText etNum;
	private EditText etPhone;
	private TextView tvIdentity;
	private RadioGroup rgAdult;
	private RelativeLayout rlCard;
	private LinearLayout llAdultInfo;
	private int index;
	private String name;
	private String sex;
	private String cardType;
	private String cardNum;
	private String phone;
	private String []cardTypes;
	private View line;
	/**
	 * initView must run before setListener and getDatas, since both use the views it looks up.
	 */
	public tourAdultManager(Context ctx,View contentView,int index) {
		this.ctx=ctx;
		this.contentView=contentView;
		this.index=index;
		cardTypes = ctx.getResources().getStringArray(R.array.cardType);
		initView();
		setListener();
		getDatas();
	}
	private void getDatas() {
		tvAdultIndex.setText("出游人"+index);
		
		
		
	}
	private void initView() {
		
		tvAdultIndex = (TextView) contentView.findViewById(R.id.tvAdultIndex);
		tvSaveOrEdit = (TextView) contentView.findViewById(R.id.tvSaveOrEdit);
		tvAdultName = (TextView) contentView.findViewById(R.id.tvAdultName);
		llAdultInfo = (LinearLayout) contentView.findViewById(R.id.llAdultInfo);
		etName = (EditText) contentView.findViewById(R.id.etName);
		rgAdult = (RadioGroup) contentView.findViewById(R.id.rgAdult);
		rlCard = (RelativeLayout) contentView.findViewById(R.id.rlCard);
		tvIdentity = (TextView) contentView.findViewById(R.id.tvIdentity);
		etNum = (EditText) contentView.findViewById(R.id.etNum);
		etPhone = (EditText) contentView.findViewById(R.id.etPhone);
		line = (View) contentView.findViewById(R.id.line4);
		
	}
	private void setListener() {
		tvSaveOrEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("保存".equals(tvSaveOrEdit.getText())){
					if(checkNull()){
						llAdultInfo.setVisibility(View.GONE);
						tvAdultName.setText(name);
						tvSaveOrEdit.setText("编辑");
						line.setVisibility(View.GONE);
					}
				}else{
					showLayout();
				}
			}
		});
		
		rgAdult.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbMan:
					// Sex is stored as a code, "1" for rbMan and "2" for rbLady, and stays null
					// until a button is checked.
					sex = "1";

					break;
				case R.id.rbLady:
					sex = "2";
					break;

				default:
					break;
				}
				
			}
		});
		
		rlCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ctx,rollerActivity.class);
				// The request code is the view's id minus 1010, so each traveller block with a
				// distinct view id gets its own code.
				intent.putExtra("dataType", 2);
				((Activity)ctx).startActivityForResult(intent, contentView.getId()-1010);
			}
		});
	}
	
	public void setCardType(String cardType){
		tvIdentity.setText(cardType);
	}
	
	private boolean checkNull(){
		boolean isNull = false;
		name = etName.getText().toString().trim();
		String card = tvIdentity.getText().toString();
		// cardType becomes the 1-based position of the shown text in R.array.cardType; with no
		// match it keeps its previous value, which is null at first.
		for(int i=0;i<cardTypes.length;i++){
			if(card.equals(cardTypes[i])){
				cardType=(i+1)+"";
				break;
			}
		}
		cardNum = etNum.getText().toString();
		phone = etPhone.getText().toString();
		// Checks in order: a non-empty name that passes regularUtils.isChinese, then a chosen sex,
		// then a phone that is empty or passes isMobileNO; only the last case returns true, and
		// each failure shows its own long toast.
		if(!"".equals(name)&&regularUtils.isChinese(name)){
			if(sex==null){
				toastUtil.showLong(ctx, "请选择出游人性别");
			}else if(regularUtils.isMobileNO(phone)||"".equals(phone)){
				isNull = true;
			}else{
				toastUtil.showLong(ctx, "手机号格式错误");
			}
			
		}else{
			toastUtil.showLong(ctx, "请输入真实的出游人姓名");
		}
		
		
		return isNull;
	}
	
	public String getName(){
		return name;
	}
	public String getSex(){
		return sex;
	}
	
	public String getPhone(){
		return phone;
	}
	public String getCardType(){
		return cardType;
	}
	public String getCardNum(){
		return cardNum;
	}
	
	public boolean getIsSave(){
		
		// True only after a successful save, while the button reads "编辑".
		return ("编辑".equals(tvSaveOrEdit.getText()));
	}
	public void showLayout(){
		llAdultInfo.setVisibility(View.VISIBLE);
		tvSaveOrEdit.setText("保存");
		line.setVisibility(View.VISIBLE);
		
		
	}
}
