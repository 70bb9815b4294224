/*
 * Holds one progress dialog made for the given context; showing it also toasts the message, and
 * hiddenDialog dismisses that same instance.
 */
package com.torvolix.util;

import android.content.Context;

import com.torvolix.view.yyProgressDialog;

/**
 * 加载对话框的显示与隐藏
 */
public class DialogManager {
	private Context ctx;
	private yyProgressDialog dialog;

	public DialogManager(Context ctx) {
		this.ctx = ctx;
		dialog = new yyProgressDialog(ctx);
	}

	/**
	 * 显示加载对话框，提示文字用 toast 显示
	 */
	public void showProgressDialog(String msg) {
		dialog.show();
		toastUtil.showShort(ctx, msg);
	}

	public void hiddenDialog() {
		dialog.dismiss();
	}
}
