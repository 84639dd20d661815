/*
 * Shows one More page item in a WebView. It parses the feature_details argument, takes its
 * elements_json object, and either loads its url directly or renders its body or body_html as
 * styled HTML. bindViews runs before the content is chosen because both branches use the WebView
 * and the progress bar. SSL errors are handed to SslWebViewClient.
 */
package com.normevo.store183.adapters;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.normevo.store183.R;

import org.json.JSONObject;

import privaza.android.baselib.util.ExceptionTask;

public class MoreSubPageFragment extends Fragment implements View.OnClickListener {
	private WebView webView;
	private ProgressBar progressBar;
	private JSONObject elements;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.more_sub_page, container, false);
		d(true);
		bindViews();
		Bundle args = getArguments();
		// A missing argument or malformed JSON throws here and is reported; the WebView then loads
		// nothing.
		try {
			String featureDetails = args
					.getString("feature_details");
			elements = new JSONObject(featureDetails);
			Log.d("morepagewebview", elements.toString());
			JSONObject data = elements
					.getJSONObject("elements_json");
			// Checks url first, then body, then body_html; an object with none of them loads
			// nothing.
			if(data.has("url")){				
				String url = data.getString("url");
				webView.loadUrl(url);
				progressBar.setVisibility(View.GONE);
			}else if(data.has("body")){
				String text = data.getString("body");
				loadBody(text);
			}else if(data.has("body_html")){
				String html = data.getString("body_html").replace("src=\"//", "src=\"http://");
				loadBody(html);
			}
		} catch (Exception e) {
			ExceptionTask task = new ExceptionTask(getActivity(), e,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key), this
							.getClass().getSimpleName());
			task.execute();
		}
		return rootView;

	}

	/**
	 * Wraps the text in a justified black paragraph, and also adds html and body tags when the
	 * text lacks the exact string <html><body>. The viewport meta and an img rule capping width at
	 * 100% are appended after the markup either way, so wide images scale to the screen.
	 */
	private void loadBody(String html) {
		String summary = html;
		if(!summary.contains("<html><body>")){
		 summary = "<html><body><p align=\"justify\" ><font color=\"black\"><span style=\"font-family:Helvetica; font-size: 15; line-height:1.5\">"+html+"<br/></span></p></body></html>";
		}else {
			summary = "<p align=\"justify\" ><font color=\"black\"><span style=\"font-family:Helvetica; font-size: 15; line-height:1.5\">"+html+"<br/></span></p>";
		}
		summary+= "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n"
				+ "<style type=\"text/css\">\n"
				+ "img{display: block;\n" + "   max-width: 100%;\n"
				+ "   height: auto;}\n" 
				+ "</style>";

		webView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
		progressBar.setVisibility(View.GONE);
	}


	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();

	}

	@Override
	public boolean a(MenuItem item) {
		return super.a(item);
	}

	@SuppressLint("NewApi")
	private void bindViews() {
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.more_sub_page_progressBar);
		webView = (WebView) rootView.findViewById(R.id.more_page_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SslWebViewClient(this));
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
	}

}
