/*
 * Stand-in for afinal's AjaxCallBack: what FinalHttp calls on the main thread: onStart, then
 * onLoading while a request body is sent, then onSuccess with the response body (a String) or
 * onFailure with the error, the HTTP status (0 when no answer came) and a non-null message.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
