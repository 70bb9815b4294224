/*
 * Same GET flow as asyncTask with one listener. It calls onBackSuccess for status 200 with a body
 * and onBackFail with the status otherwise, or -1 when the request failed. The result is dropped
 * when no listener is set.
 */
package com.torvolix.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 只带一个地址的网络请求任务，返回服务器的原始文本
 */
public class asyncTask2 extends AsyncTask<Void, Void, String> {
	private Context context;
	private String url;
	private int code = -1;
	private OnRespListener listener;

	public asyncTask2(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void setOnRespListener(OnRespListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		int[] status = new int[1];
		String result = httpUtil.get(url, status);
		code = status[0];
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener == null) {
			return;
		}
		if (code == 200 && result != null) {
			listener.onBackSuccess(result);
		} else {
			listener.onBackFail(code);
		}
	}

	public interface OnRespListener {
		void onBackSuccess(String result);

		void onBackFail(int code);
	}
}
