/*
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, as IWXAPI.handleIntent
 * hands it to IWXAPIEventHandler.onResp: its type (5 = pay, as PayReq) and its error code.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	private int type;

	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}
}
