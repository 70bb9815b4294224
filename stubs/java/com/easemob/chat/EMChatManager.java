/*
 * Stand-in for the Easemob chat SDK's EMChatManager: the chat sign-in service. There is no chat
 * server behind it: login signs the given user in at once (callback.onSuccess on the caller's
 * thread) so that the app's code after the sign-in runs, and updateCurrentUserNick answers whether
 * someone is signed in.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {

	private String user;

	private static EMChatManager instance;

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	/**
	 * The password is never checked here; the SDK verifies it with the chat server.
	 */
	public void login(String username, String password, EMCallBack callback) {
		user = username;
		callback.onSuccess();
	}

	public boolean updateCurrentUserNick(String nick) {
		return user != null;
	}
}
