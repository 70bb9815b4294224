package com.torvolix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.task.asyncTask;
import com.torvolix.task.asyncTask2;

import java.io.Serializable;

/**
 * 基类activity，其他的activity均继承此类 依次调用界面的初始化方法，并提供跳转、网络请求等常用方法
 */
public abstract class baseActivity extends FragmentActivity implements View.OnClickListener,
		asyncTask.OnRegisterBackListener, asyncTask2.OnRespListener {
	protected Context ctx;
	protected asyncTask task; // 网络请求的任务处理类
	protected asyncTask2 task2; // 网络请求的任务处理类
	private InputMethodManager iManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		iManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		setContentView(getContentViewID());
		getIntentInfo();
		initView(savedInstanceState);
		setListener();
		getDatas();
	}

	/**
	 * 子类界面的布局id
	 */
	protected abstract int getContentViewID();

	/**
	 * 获取其他activity传来的值
	 */
	protected void getIntentInfo() {
	}

	/**
	 * 子类的view获取
	 */
	protected void initView(Bundle savedInstanceState) {
	}

	/**
	 * 子类设置监听器
	 */
	protected void setListener() {
	}

	/**
	 * 子类进行数据的初始化
	 */
	protected void getDatas() {
	}

	/**
	 * 快捷的view获取方法
	 */
	@SuppressWarnings("unchecked")
	public <A extends View> A getView(int id) {
		return (A) findViewById(id);
	}

	/**
	 * 从一个xml以外的view获取其他的view
	 */
	@SuppressWarnings("unchecked")
	protected <A extends View> A getViewFromView(View v, int id) {
		return (A) v.findViewById(id);
	}

	public InputMethodManager getiManager() {
		return iManager;
	}

	/**
	 * 初始化页面的标题：左边返回，中间标题
	 */
	protected void initTop(String title) {
		initHeader(R.id.ivLeft2, R.id.tvCenter2, title);
	}

	/**
	 * 初始化新版页面的标题
	 */
	protected void initTopView(String title) {
		initHeader(R.id.ivTopLeft, R.id.tvTopCenter, title);
	}

	private void initHeader(int leftId, int titleId, String title) {
		View left = findViewById(leftId);
		if (left != null) {
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		TextView content = (TextView) findViewById(titleId);
		if (content != null) {
			content.setText(title);
		}
	}

	protected void skip(Class<?> outClazz, boolean isCloseSelf) {
		skip(null, (Serializable) null, outClazz, isCloseSelf);
	}

	/**
	 * 快速实现两个activity之间传递数据
	 */
	protected void skip(String key, Serializable t, Class<?> outClazz, boolean isCloseSelf) {
		Intent intent = new Intent(this, outClazz);
		if (!TextUtils.isEmpty(key)) {
			intent.putExtra(key, t);
		}
		startActivity(intent);
		if (isCloseSelf) {
			finish();
		}
	}

	protected void skip(String key, String str, Class<?> outClazz, boolean isCloseSelf) {
		skip(key, (Serializable) str, outClazz, isCloseSelf);
	}

	protected void skip(String key, int value, Class<?> outClazz, boolean isCloseSelf) {
		skip(key, (Serializable) value, outClazz, isCloseSelf);
	}

	protected void skipForResult(Class<?> outClazz, int requestCode) {
		startActivityForResult(new Intent(this, outClazz), requestCode);
	}

	protected void skipForResult(String key, int value, Class<?> outClazz, int requestCode) {
		Intent intent = new Intent(this, outClazz);
		intent.putExtra(key, value);
		startActivityForResult(intent, requestCode);
	}

	protected void executeRequest(String url) {
		task = new asyncTask(this, url);
		task.setOnRegisterBackListener(this);
		task.execute();
	}

	/**
	 * 只带一个地址的网络请求
	 */
	protected void executeRequest2(String url) {
		task2 = new asyncTask2(this, url);
		task2.setOnRespListener(this);
		task2.execute();
	}

	/**
	 * 点击时隐藏软键盘
	 */
	@Override
	public void onClick(View v) {
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			iManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onRegisterBack(String result) {
		if (task != null) {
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
