/*
 * Shows a two-button confirm dialog whose host context must implement CancelOrder. Confirm calls
 * cancelOrder() on that context, shows a toast and closes the dialog, while the other button only
 * closes it. Views are bound in show(), so setContent works only after show().
 */
package com.torvolix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.util.toastUtil;

public class cancelDialog extends Dialog implements View.OnClickListener {

	private Context context;
	// textView
	private TextView tvCon;
	private Button btnCom;

	private Button btnC;

	public cancelDialog(Context context) {
		super(context, R.style.yyDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_content_2);
	}

	@Override
	public void show() {
		super.show();
		// Views are looked up after super.show() because the layout is set in onCreate, which runs
		// on the first show; before that tvCon is null.
		tvCon = (TextView) findViewById(R.id.tvContent2);
		btnCom = (Button) findViewById(R.id.btnOk2);
		btnC = (Button) findViewById(R.id.btnCancel5);
		btnCom.setOnClickListener(this);
		btnC.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		// The guard turns repeated dismiss calls into no-ops.
		if (isShowing()) {
			super.dismiss();
		}
	}

	/**
	 * 打开此对话框的界面实现，确定时调用 cancelOrder()
	 */
	public interface CancelOrder {
		public void cancelOrder();
	}

	public void setContent(String content) {
		this.tvCon.setText(content);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cast throws ClassCastException if the context does not implement CancelOrder.
		case R.id.btnOk2:// 确定
			((CancelOrder) context).cancelOrder();
			toastUtil.showLong(context, "退款申请已提交");
			cancelDialog.this.dismiss();
			break;
		case R.id.btnCancel5:// 取消
			cancelDialog.this.dismiss();
			break;
		default:
			break;
		}
	}
}
