/*
 * Starts ShareSDK as soon as an instance is built; the object keeps no state of its own.
 */
package com.torvolix.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方登录管理：启动分享/授权服务（调用者在onDestroy里用ShareSDK.stopSDK关闭）
 */
public class shareLoginManager {
	public shareLoginManager(Context context) {
		ShareSDK.initSDK(context);
	}
}
