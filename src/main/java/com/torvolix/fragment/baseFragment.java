/*
 * Base fragment that binds its host activity, runs a fixed setup sequence and offers shared
 * helpers for view lookup, navigation, keyboard hiding and network requests. onActivityCreated
 * stores the activity and calls init, which runs getIntentInfo, initView, setListener and getDatas
 * in that order. Subclasses can therefore fill fields in initView and use them in the later hooks.
 * Requests go through asyncTask or asyncTask2 with this fragment as listener. The base callbacks
 * cancel and clear the finished task, so a subclass that overrides them keeps that cleanup only by
 * calling super.
 */
package com.torvolix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.task.asyncTask;
import com.torvolix.task.asyncTask2;
import com.torvolix.util.toastUtil;

import java.io.Serializable;

/**
 * 基类fragment，其他的所有fragment均继承与此类 首先初始化activity的各项监听事件，已经activity的获取
 */
public abstract class baseFragment extends Fragment implements View.OnClickListener,
		asyncTask2.OnRespListener, asyncTask.OnRegisterBackListener {
	/**
	 * Set in onActivityCreated, so it is null before then and none of the helpers below can run
	 * earlier.
	 */
	protected Activity activity;
	protected asyncTask2 task2; // 网络请求的任务处理类
	protected asyncTask task; // 网络请求的任务处理类

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Assigned before init so the hooks and getView can already use it.
		activity = getActivity();
		init(savedInstanceState);
	}

	/**
	 * 核心的初始化方法 进行各方法的调用
	 */
	protected void init(Bundle savedInstanceState) {
		// Intent data is read before views exist, and getDatas runs last so it can write into
		// views found in initView.
		getIntentInfo();
		initView(savedInstanceState);
		setListener();
		getDatas();
	}

	/**
	 * 初始化fragment页面的标题
	 * 
	 * @param view
	 * @param string
	 */
	public void initTop(View view, String string) {
		ImageView left = (ImageView) view.findViewById(R.id.ivLeft2);
		TextView content = (TextView) view.findViewById(R.id.tvCenter2);
		left.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The back arrow finishes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
		content.setText(string);
	}

	/**
	 * 限定的子类方法，用于子类来进行数据的初始化
	 */
	protected void getDatas() {

	}

	/**
	 * 限定的子类方法用于子类设置监听器
	 */
	protected void setListener() {
	}

	/**
	 * 限定的子类方法用于子类的view获取
	 */
	protected void initView(Bundle savedInstanceState) {
	}

	/**
	 * 限定子类方法，由子类实现获取其他activity传来的值
	 */
	protected void getIntentInfo() {

	}

	/**
	 * 快捷的view获取方法
	 * 
	 * @param id
	 *            当前视图的id
	 * @return 需要获取的view
	 */
	@SuppressWarnings("unchecked")
	public <A extends View> A getView(int id) {
		// Searches the activity's whole view tree rather than the fragment's own view, so fragment
		// views are found only once they are attached.
		return (A) activity.findViewById(id);
	}

	/**
	 * 从一个xml意外的view获取其他的view
	 * 
	 * @param v
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected <A extends View> A getViewFromView(View v, int id) {
		return (A) v.findViewById(id);
	}

	/**
	 * 快速实现两个activity之间传递数据
	 * 
	 * @param key
	 *            数据对应的key
	 * @param t
	 *            需要传递的数据
	 * @param outClazz
	 *            需要跳转的目标界面
	 */
	protected void skip(String key, Serializable t, Class<?> outClazz,
			boolean isCloseSelf) {
		Intent intent = new Intent();
		intent.setClass(activity, outClazz);
		// An empty or null key skips the extra but still starts the activity.
		if (!TextUtils.isEmpty(key)) {
			intent.putExtra(key, t);
		}
		startActivity(intent);
		// finish is called after startActivity, so the new screen is launched before this one
		// closes.
		if (isCloseSelf) {
			activity.finish();
		}
	}

	protected void skip(Class<?> outClazz, boolean isCloseSelf) {
		Intent intent = new Intent();
		intent.setClass(activity, outClazz);
		startActivity(intent);
		if (isCloseSelf) {
			activity.finish();
		}
	}

	protected void skip(String key, String str, Class<?> outClazz,
			boolean isCloseSelf) {
		Intent intent = new Intent();
		intent.setClass(activity, outClazz);
		if (!TextUtils.isEmpty(key)) {
			intent.putExtra(key, str);
		}
		startActivity(intent);
		if (isCloseSelf) {
			activity.finish();
		}
	}

	protected void skip(String key, int str, Class<?> outClazz,
			boolean isCloseSelf) {
		Intent intent = new Intent();
		intent.setClass(activity, outClazz);
		if (!TextUtils.isEmpty(key)) {
			intent.putExtra(key, str);
		}
		startActivity(intent);
		if (isCloseSelf) {
			activity.finish();
		}
	}

	/**
	 * 点击时隐藏软键盘
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Hides the keyboard only when some view has focus and a window token; the host is cast to
		// baseActivity to reach its input manager, so it must be one.
		if (activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			((baseActivity) activity).getiManager().hideSoftInputFromWindow(
					activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected void executeRequest(String url) {
		System.out.println(url);
		// Each call replaces the task field, dropping this class's reference to any earlier task.
		task = new asyncTask(activity, url);
		task.setOnRegisterBackListener(this);
		task.execute();
	}

	/**
	 * 只带一个地址的网络请求
	 * 
	 * @param url
	 */
	protected void executeRequest2(String url) {
		task2 = new asyncTask2(activity, url);
		task2.setOnRespListener(this);
		task2.execute();
	}

	@Override
	public void onRegisterBack(String result) {
		if (task != null) {
			// Cancels and clears the finished task so the next request starts from a null field;
			// the result itself is left for subclasses.
			task.cancel(true);
			task = null;
		}
	}

	@Override
	public void onRegisterBackFail(int faileVal) {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		// Unlike onBackFail, an asyncTask failure also shows a network toast.
		toastUtil.showLong(activity, "网络不给力哦！");
	}

	@Override
	public void onBackSuccess(String result) {
		if (task2 != null) {
			task2.cancel(true);
			task2 = null;
		}
	}

	@Override
	public void onBackFail(int faileVal) {
		if (task2 != null) {
			task2.cancel(true);
			task2 = null;
		}
	}
}
