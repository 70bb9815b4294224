/*
 * Stand-in for the WeChat SDK's BaseReq: a request the app sends to WeChat (IWXAPI.sendReq) or
 * receives from it (IWXAPIEventHandler.onReq); getType() says which kind it is.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
