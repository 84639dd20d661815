/*
 * Replaces FeatureFragment's whole page with a WebView that loads the feature's
 * elements_json.webview_url, so no feature name is shown above it.
 */
package privaza.android.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import privaza.android.fragments.FeatureFragment;

/**
 * Shows the page at the feature's elements_json.webview_url; links open in the same view.
 */
public class WebViewFragment extends FeatureFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes the view load tapped links itself instead of passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        try {
            webView.loadUrl(findFeature().getJSONObject("elements_json").getString("webview_url"));
        } catch (Exception e) {
            // A missing elements_json or webview_url is reported under layoutId, and the WebView
            // is returned blank.
            report(e);
        }
        return webView;
    }
}
