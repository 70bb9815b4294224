/*
 * Shows a list dialog built from the supplied item labels and reports the tapped position to the
 * caller's Handler as a Message whose what equals that position. The two-argument constructor
 * supplies the items and the Handler, and onCreateDialog reads both when it builds the dialog.
 */
package com.torvolix.view.ma;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 自定义对话列表
 *
 */
@SuppressLint("ValidFragment")
public class MyListDialog extends DialogFragment {
	String[] items = null;
	private Message message=null;
	private Handler mHandler=null;
	public MyListDialog() {
	}
	public MyListDialog(String[] items, Handler mHandler) {
		this.items = items;
		this.mHandler=mHandler;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Only the second setTitle shows, since each call replaces the title set before it.
		return new AlertDialog.Builder(getActivity())
				.setTitle("选择上传方式").setTitle("性别")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Positions 0 to 2 each send a fresh pooled Message with what set to the
						// position, so tapping the second item sends what 1; any later item is
						// ignored.
						switch (which) {
						case 0:
							message=Message.obtain();
							message.what=0;
							mHandler.sendMessage(message);
							break;
						case 1:
							message=Message.obtain();
							message.what=1;
							mHandler.sendMessage(message);
							break;
						case 2:
							message=Message.obtain();
							message.what=2;
							mHandler.sendMessage(message);
							break;
						default:
							break;
						}

					}
				}).create();
	}
}
