/*
 * Runs one GET through httpUtil.get in the background. The status is stored in code on the worker
 * thread and read in onPostExecute on the main thread. Success means status 200 with a non-null
 * body. Then both optional listeners get the text; otherwise both get the status, which is -1 when
 * the request failed.
 */
package com.torvolix.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 网络请求任务：GET请求地址，把服务器返回的原始文本交给监听者
 */
public class asyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private String url;
	private int code = -1;
	private OnRegisterBackListener listener;
	private OnCommonBackListener commonListener;

	public asyncTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void setOnRegisterBackListener(OnRegisterBackListener listener) {
		this.listener = listener;
	}

	public void setOnCommonBackListener(OnCommonBackListener commonListener) {
		this.commonListener = commonListener;
	}

	@Override
	protected String doInBackground(Void... params) {
		// A one-element array lets httpUtil.get report the status along with the body.
		int[] status = new int[1];
		String result = httpUtil.get(url, status);
		code = status[0];
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Either listener, both or neither may be set, and each set one is called.
		if (code == 200 && result != null) {
			if (listener != null) {
				listener.onRegisterBack(result);
			}
			if (commonListener != null) {
				commonListener.onCommonBack(result);
			}
		} else {
			if (listener != null) {
				listener.onRegisterBackFail(code);
			}
			if (commonListener != null) {
				commonListener.onCommonBackFail(code);
			}
		}
	}

	public interface OnRegisterBackListener {
		void onRegisterBack(String result);

		void onRegisterBackFail(int code);
	}

	public interface OnCommonBackListener {
		void onCommonBack(String result);

		void onCommonBackFail(int code);
	}
}
