/*
 * Stand-in for the Easemob chat SDK's EMCallBack: the result of an EMChatManager call.
 */
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
