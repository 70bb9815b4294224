/*
 * Checks a typed image captcha before login or registration continues. onCreate reads account, pwd
 * and action from the extras and prepares a broadcast intent for action 0 (login) or 1 (register).
 * The shared code singleton both draws the image and holds its text. A case-insensitive match
 * sends the broadcast and closes the screen; a mismatch draws a fresh image and clears the input.
 */
package com.torvolix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvolix.R;
import com.torvolix.task.asyncTask;
import com.torvolix.view.code;

/**
 * 登陆界面的验证码
 *
 */
public class yanZhengMa extends Activity implements View.OnClickListener {
private EditText yanEt;
private Button huanBtn;
private ImageView yanzhengmaImage;
private RelativeLayout yanzhengmaBtn;
private asyncTask asyncTask;
String account;
String pwd;
private Intent intent;
String q=null;
private String url;
private String activatefail="{\"err\":1}";//请先激活账号
private String actpwd="{\"err\":2}";//激活码错误
private String cunzai="{\"err\":3}";//账号已存在
private String geshierr="{\"err\":4}";//提交的格式不正确
private String session="{\"err\":5}";//session为空

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yanzhengma);
		init();
		setListener();
		Bundle bundle=getIntent().getExtras();
		account=bundle.getString("account");
		pwd=bundle.getString("pwd");
		int action=bundle.getInt("action");
		// Only action values 0 and 1 choose a broadcast action.
		if (action==0) {
			intent=new Intent("com.torvolix.action.login");
		}else if (action==1) {
			intent=new Intent("com.torvolix.action.register");
		}
	}
	private void init() {
		yanEt=(EditText) findViewById(R.id.yanEt);//验证码
		huanBtn=(Button) findViewById(R.id.huanBtn);//换图片
		yanzhengmaImage=(ImageView) findViewById(R.id.yanzhengmaImage);//验证码的图片
		yanzhengmaBtn=(RelativeLayout) findViewById(R.id.yanzhengmaBtn);//点击确认
		yanzhengmaImage.setImageBitmap(code.getInstance().createBitmap());
	}
	private void setListener() {
		//设置点击监听
		yanzhengmaBtn.setOnClickListener(this);
		huanBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huanBtn:
			//切换图片验证码
			yanzhengmaImage.setImageBitmap(code.getInstance().createBitmap());
			break;
		case R.id.yanzhengmaBtn:
			//校验验证码
			//用户输入的验证码
			String stryan=yanEt.getText().toString();
			//真实的验证码
			String codeText=code.getInstance().getCode();
			//对两个字符串同一大小写
			codeText=codeText.toUpperCase();
			 // With both sides upper-cased, typing "ab3x" matches a code "AB3X"; the input is not
			 // trimmed, so surrounding spaces make it fail.
			 stryan=stryan.toUpperCase();
			if(codeText.equals(stryan)){
				sendBroadcast(intent);
                finish();
			}else{
				//刷新验证码
				yanzhengmaImage.setImageBitmap(code.getInstance().createBitmap());
				yanEt.setText("");
			}
			break;

		default:
			break;
		}
		
	}

}
