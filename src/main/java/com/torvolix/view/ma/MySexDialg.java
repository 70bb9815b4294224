/*
 * Shows a sex picker dialog from a layout the caller supplies, marks the current choice held in
 * datas.sex, and reports a new choice to the caller's Handler. onCreate inflates the layout and
 * wires the two rows; a tap sends what 1 or 2 and then closes the dialog. The layout must contain
 * tvSex1, tvSex2, rlSex1 and rlSex2.
 */
package com.torvolix.view.ma;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.datas;

/**
 * 加载上来的性别界面
 *
 */
public class MySexDialg extends Dialog implements View.OnClickListener{
	private Context	context=null;							//上下文环境
	private int idLayout;									//布局的id
	private RelativeLayout rlSex1,rlSex2;
	private Handler handler;
	public MySexDialg(Context context,int layoutId,Handler handler) {
		super(context,R.style.yyDialog);
		this.context=context;
		this.idLayout=layoutId;
		this.handler=handler;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(idLayout);
		TextView tv1=(TextView) findViewById(R.id.tvSex1);
		TextView tv2=(TextView) findViewById(R.id.tvSex2);
		// A value of 1 or 2 reveals the marker beside that row; any other value leaves both
		// markers as the layout sets them.
		switch (datas.sex) {
		case 1:
			tv1.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		rlSex1=(RelativeLayout) findViewById(R.id.rlSex1);
		rlSex2=(RelativeLayout) findViewById(R.id.rlSex2);
		rlSex1.setOnClickListener(this);
		rlSex2.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row sends the same code that onCreate uses to mark it: rlSex1 sends 1 and rlSex2
		// sends 2. The message is sent before dismiss.
		case R.id.rlSex1:
			Message message=Message.obtain();
			message.what=1;
			handler.sendMessage(message);
			dismiss();
			break;
		case R.id.rlSex2:
			Message message2=Message.obtain();
			message2.what=2;
			handler.sendMessage(message2);
			dismiss();
			break;
		default:
			break;
		}
		
	}
}
