/*
 * Hosts a WebView whose title, address and mode come from intent extras, using baseActivity's
 * hooks for layout, intent parsing, view setup and data loading. In mode 0 it downloads the page
 * through asyncTask and renders the returned HTML in onRegisterBack. Any other mode loads the
 * address directly. The back key steps back through the WebView's history before falling back to
 * the default behaviour.
 */
package com.torvolix.webView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.task.asyncTask;
import com.torvolix.util.realOrNoDataUtil;

public class webViewActivity extends baseActivity implements asyncTask.OnRegisterBackListener {
	private String title, url;
	private WebView wv;
	private int type;

	@Override
	protected int getContentViewID() {
		return R.layout.common_webview;
	}

	@Override
	protected void getIntentInfo() {
		Bundle bd = getIntent().getExtras();
		title = bd.getString("title");
		url = bd.getString("result");
		// getInt returns 0 when "type" is absent, which selects the download path in getDatas.
		type = bd.getInt("type");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initTopView(title);
		wv = (WebView) getView(R.id.wv);
		WebSettings wSet = wv.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.setBuiltInZoomControls(true);
		wSet.setSupportZoom(true);
		wv.setWebViewClient(new WebViewClient());
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void getDatas() {
		// type 0: fetch the HTML from the url first; otherwise load the url directly
		if (type == 0) {
			// The activity registers itself as listener, so onRegisterBack or onRegisterBackFail
			// receives the outcome.
			asyncTask task = new asyncTask(webViewActivity.this, url);
			task.setOnRegisterBackListener(this);
			task.execute();
		} else {
			wv.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back is consumed only while the WebView has history, so the activity closes once the
		// first page is reached.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onRegisterBack(String result) {
		// When touchData returns null nothing is loaded and the WebView keeps its current content.
		String json = realOrNoDataUtil.touchData(this, result, null);
		if (json != null) {
			wv.loadDataWithBaseURL(null, json, "text/html", "utf-8", null);
		}
	}

	@Override
	public void onRegisterBackFail(int state) {
		if (state != 200) {
			Toast.makeText(this, "联网失败", Toast.LENGTH_LONG).show();
		}
	}

}
