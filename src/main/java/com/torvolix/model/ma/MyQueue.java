/*
 * Lazily builds one Volley RequestQueue on the first call and returns that same queue afterwards.
 */
package com.torvolix.model.ma;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyQueue {
	private static RequestQueue queue;

	// 得到queue总实例
	public static RequestQueue getRequestQueueInstance(Context context) {
		// Only the context that reaches creation is passed to Volley; later calls ignore their
		// context argument.
		if (queue == null) {
			synchronized (context) { // 给特定实例对象加锁
				if (queue == null) { // 引入第二个null检查，
									// 为了避免对象初始化后进行无谓的同步操作，提升效率
					queue = Volley.newRequestQueue(context);
				}
			}
		}
		return queue;
	}
}
