/*
 * Sets the title from its extra, then configures a WebView with JavaScript and an in-app client.
 * Only after that does it load the page built from the "url" extra.
 */
package com.caltavik.activity.tools;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.request.BaseRequest;

/**
 * 法律计算器页面: extras "title" (shown in the title bar) and "url" (a path on the backend).
 */
public class LegalToolsH5Activity extends ZdwBaseActivity {

	private TextView mTitle;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_tools_h5);
		init();
	}

	@Override
	public void initView() {
		mTitle = (TextView) findViewById(R.id.title);
		mWebView = (WebView) findViewById(R.id.webView);
	}

	@Override
	public void initViewData() {
		mTitle.setText(getIntent().getStringExtra("title"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		mWebView.setWebViewClient(new WebViewClient());
		// The "url" extra is appended to a fixed host prefix, and the result goes through
		// BaseRequest.serverUrl.
		mWebView.loadUrl(BaseRequest.serverUrl("http://203.0.113.10" + getIntent().getStringExtra("url")));
	}

	@Override
	public void initViewListener() {
	}
}
