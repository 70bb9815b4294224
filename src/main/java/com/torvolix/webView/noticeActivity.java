/*
 * Renders an HTML string in a WebView. onCreate takes the markup from the "result" extra, turns on
 * JavaScript and a single-column layout, adds an "AliansBridge" ProxyBridge, and loads the markup
 * with no base URL. init then binds the header: the back icon finishes the activity, the right
 * icon is removed and the title is set.
 */
package com.torvolix.webView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolix.R;

public class noticeActivity extends Activity{

	private ImageView back;
	private ImageView menu;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_web);
		Intent intent = getIntent();
		// Throws if the intent has no extras bundle; a missing "result" key gives null instead.
		String url = intent.getExtras().getString("result");
		WebView web = (WebView) findViewById(R.id.wb1);
		ProxyBridge pBridge = new ProxyBridge();
		web.addJavascriptInterface(pBridge ,"AliansBridge");
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		// the "result" extra carries HTML content, not a URL
		web.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
		init();
	}
	
	private void init() {
		back = (ImageView) findViewById(R.id.ivLeft);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				noticeActivity.this.finish();
			}
		});
		
		menu = (ImageView) findViewById(R.id.ivRight);
		title = (TextView) findViewById(R.id.tvCenter);
		
		// GONE removes the right-hand icon from layout as well as hiding it, so it takes no space
		// in the header.
		menu.setVisibility(View.GONE);
		title.setText("注意事项");
	}
	
	public class ProxyBridge {
	    public int one() {return 1;}
	}

}
