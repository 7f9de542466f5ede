/*
 * Shows one web page: the URL passed as the "urlToOpen" extra is loaded into the layout's WebView
 * when the activity is created.
 */
package com.dortavex.moreapps;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		WebView webView = findViewById(R.id.webView);
		webView.loadUrl(getIntent().getStringExtra("urlToOpen"));
	}
}
