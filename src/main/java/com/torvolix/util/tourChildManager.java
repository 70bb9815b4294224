/*
 * Drives one child traveller's form inside a given view with the same save/edit toggle as the
 * adult form, but only the name is checked. The button's text decides whether a click validates
 * and collapses the form or reopens it via showLayout. The sex choice is kept as display text, and
 * no getter returns it.
 */
package com.torvolix.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvolix.R;

public class tourChildManager {
	private Context ctx;
	private View contentView;
	private TextView tvChild;
	private TextView tvSaveOrEdit2;
	private TextView tvChildName;
	private EditText etName2;
	private RadioGroup rgChild;
	private LinearLayout llChildInfo;
	private int index;
	private String name;
	private String sex;
	private View line;
	/**
	 * initView must run first, since setListener and getDatas use the views it finds.
	 */
	public tourChildManager(Context ctx,View contentView,int index) {
		this.ctx=ctx;
		this.contentView=contentView;
		this.index=index;
		initView();
		setListener();
		getDatas();
		
		
	}
	private void initView() {
		tvChild = (TextView) contentView.findViewById(R.id.tvChild);
		tvSaveOrEdit2 = (TextView) contentView.findViewById(R.id.tvSaveOrEdit2);
		tvChildName = (TextView) contentView.findViewById(R.id.tvChildName);
		llChildInfo = (LinearLayout) contentView.findViewById(R.id.llChildInfo);
		etName2 = (EditText) contentView.findViewById(R.id.etName2);
		rgChild = (RadioGroup) contentView.findViewById(R.id.rgChild);
		line = (View) contentView.findViewById(R.id.line3);
		
	}
	
	private void setListener() {
		tvSaveOrEdit2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("保存".equals(tvSaveOrEdit2.getText())){
					if(checkNull()){
						llChildInfo.setVisibility(View.GONE);
						tvChildName.setText(name);
						tvSaveOrEdit2.setText("编辑");
						line.setVisibility(View.GONE);
					}
				}else{
					showLayout();
				}
			}
		});
		
		rgChild.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbBoy:
					// Stored as the display words "男" and "女", unlike the adult form's numeric
					// codes.
					sex = "男";

					break;
				case R.id.rbGril:
					sex = "女";
					break;

				default:
					break;
				}
				
			}
		});
		
	}
	private void getDatas() {
		tvChild.setText("出游人"+index);
	}
	private boolean checkNull(){
		boolean isNull = false;
		name = etName2.getText().toString().trim();
		// Only a blank trimmed name fails, so a true result means the input is valid despite the
		// isNull name.
		if("".equals(name)){
			toastUtil.showLong(ctx, "请输入出游人姓名");
		}else{
			isNull =true;
		}
		return isNull;
	}
	
	/**
	 * Returns the name read at the last save attempt, or null before any attempt.
	 */
	public String getInfo(){
		return name;
	}
	
	public void showLayout(){
		llChildInfo.setVisibility(View.VISIBLE);
		tvSaveOrEdit2.setText("保存");
		line.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * True only while the button reads "编辑", which happens after a successful save.
	 */
	public boolean getIsSave(){
		
		return ("编辑".equals(tvSaveOrEdit2.getText()));
	}
	
}
