/*
 * Returns one shared Toast: while the same Context instance is passed it is cancelled and given
 * the new text, and a different Context gets a new long toast; the caller must call show().
 */
package com.torvolix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class toastFactory {
	private static Context context = null;
	private static Toast toast = null;
	@SuppressLint("ShowToast")
	public Toast getToast(Context context, String hint) {
		if (toastFactory.context == context) {
			toast.cancel();
			toast.setText(hint);
			System.out.println("没有新创建");
		} else
		{
			System.out.println("创建了一个新的toast");
			toastFactory.context = context;
			toast = Toast.makeText(context, hint, Toast.LENGTH_LONG);
			
		}
		return toast;

	}

}
