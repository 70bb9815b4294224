/*
 * Wraps a two-button confirm dialog. showDialog displays the content text with cancel and OK
 * labels, and only the OK button fires the registered callback, after the dialog is dismissed.
 */
package com.torvolix.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvolix.R;

public class CommondDialogManager implements View.OnClickListener{
	private Context context;
	private messageDialog dialog;
	private Button cancel,sure;
	/**
	 * The no-op default lets onClick call the callback even if setCallBack was never used.
	 */
	private CallBack callback = new CallBack() {
		@Override
		public void notifyView() {
		}
	};
	public CommondDialogManager(Context context) {
		super();
		this.context = context;
		dialog = new messageDialog(context, R.layout.dialog_content_2);
	}
	public void showDialog(String content){
		// The views are looked up after show(), and their listeners are rebound on every call.
		dialog.show();
		TextView tv = (TextView)dialog.findViewById(R.id.tvContent2);
		tv.setText(content);
		cancel = (Button)dialog.findViewById(R.id.btnCancel5);
		cancel.setText("取消");
		sure = (Button)dialog.findViewById(R.id.btnOk2);
		sure.setText("确定");
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Either button closes the dialog before the id is checked.
		dialog.dismiss();
		switch (v.getId()) {
		case R.id.btnOk2:
			callback.notifyView();
			break;

		default:
			break;
		}
	}
	public void setCallBack(CallBack callback){
		this.callback = callback;
	}
	public interface CallBack{
		public void notifyView();
	}
}
