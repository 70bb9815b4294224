/*
 * Shows short or long toasts through one shared Toast: the first call creates it with the given
 * Context, and each later call only changes its text and duration before showing it again, so a
 * new message replaces the one on screen.
 */
package com.torvolix.util;

import android.content.Context;
import android.widget.Toast;

public class toastUtil {

	/**
	 * Created from the first caller's Context and never reset here, so later calls reuse that
	 * Context.
	 */
	static Toast mToast; //Toast的对象！

	public static void showShort(Context mContext, int resId) {

		if (mToast == null) {

			mToast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);

		} else {

			mToast.setText(resId);
			mToast.setDuration(Toast.LENGTH_SHORT);

		}

		mToast.show();//最后把ToastView显示出来！

	}

	public static void showShort(Context mContext, String msg) {

		if (mToast == null) {

			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);

		} else {

			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);

		}

		mToast.show();//最后把ToastView显示出来！

	}

	public static void showLong(Context mContext, String msg) {

		if (mToast == null) {

			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);

		} else {

			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.setText(msg);

		}

		mToast.show();//最后把ToastView显示出来！

	}
	
	public static void showLong(Context mContext, int resId) {

		if (mToast == null) {

			mToast = Toast.makeText(mContext, resId, Toast.LENGTH_LONG);

		} else {

			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.setText(resId);

		}

		mToast.show();//最后把ToastView显示出来！

	}

}
