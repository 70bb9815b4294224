/*
 * Shows a yyDialog-style dialog whose content is the layout resource id passed in. The layout is
 * applied when the dialog is created. dismiss does nothing unless the dialog is showing.
 */
package com.torvolix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.torvolix.R;

public class messageDialog extends Dialog {

	private Context context;

	private int idLayout;

	public messageDialog(Context context, int idLayout) {
		super(context, R.style.yyDialog);
		this.context = context;
		this.idLayout = idLayout;
	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(idLayout);
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}
}
