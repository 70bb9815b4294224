/*
 * Stand-in for the Easemob chat SDK's EMChatManager: the chat sign-in service. There is no chat
 * server behind the stand-in, so login always ends in callback.onError (on the caller's thread),
 * and with nobody signed in updateCurrentUserNick answers false. The app's own login does not go
 * through it.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {

	/** 无法连接聊天服务器 */
	private static final int ERROR_NO_SERVER = -1;

	private static EMChatManager instance;

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	public void login(String username, String password, EMCallBack callback) {
		callback.onError(ERROR_NO_SERVER, "聊天服务不可用");
	}

	public boolean updateCurrentUserNick(String nick) {
		return false;
	}
}
