/*
 * Displays the page from the url extra in a WebView under a bar that shows the title extra. The
 * close icon uses WebViewCloseListener, and page navigation is handed to WebViewPageClient. All
 * setup runs once from onCreate, and any failure during it is reported through ExceptionTask,
 * which can leave the screen only partly set up.
 */
package com.normevo.store183.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;

public class WebViewTitleActivity extends AppCompatActivity {
	WebView webView;
	ProgressBar progressBar;
	private ImageView closeIcon;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_title);
		// The layout must be set first because initWebView looks up its views.
		initWebView();
	}

	private void initWebView() {
		try {
			closeIcon = (ImageView) findViewById(R.id.webview_close_iv);
			closeIcon.setColorFilter(Color.parseColor("#000000"));
			closeIcon.setOnClickListener(new WebViewCloseListener(this));

			titleText = (TextView) findViewById(R.id.webview_title_name_tv);
			progressBar = (ProgressBar) findViewById(R.id.webview_progressBar);
			webView = (WebView) findViewById(R.id.webview_webview);
			webView.getSettings().setJavaScriptEnabled(true);
			// enable zooming
			webView.getSettings().setSupportZoom(true);
			// enable zoom controls
			webView.getSettings().setBuiltInZoomControls(true);
			// A scale of 1 together with a wide viewport makes the page start zoomed out to fit
			// the screen width.
			webView.setInitialScale(1);
			webView.getSettings().setUseWideViewPort(true);
			// setDisplayZoomControls exists only from Honeycomb on; there, pinch zoom stays while
			// the on-screen zoom buttons are hidden.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.getSettings().setDisplayZoomControls(false);
			}
			// Configure the client to use when opening URLs
			webView.setWebViewClient(new WebViewPageClient(this));

			String url = getIntent().getStringExtra("url");
			// Load the initial URL
			webView.loadUrl(url);
			String title = getIntent().getStringExtra("title");
			titleText.setText(title);
		} catch (Exception e) {
			new ExceptionTask(this,e,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),this
					.getClass().getSimpleName()).execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_webview_title, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		return super.onOptionsItemSelected(item);
	}

}
