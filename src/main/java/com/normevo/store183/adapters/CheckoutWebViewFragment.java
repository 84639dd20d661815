/*
 * Shows a checkout page in a WebView and gets its settings by messaging a service through the
 * hosting BaseShopifyActivity. onCreateView configures the WebView, then sends requests with what
 * 16 for config, for the URL when needed, and for callback URLs; replies come to WebViewHandler
 * and are routed by their "ID" string in handleResponse. The page URL comes from the
 * feature_details JSON argument, posted with form parameters when present, or from the get_url
 * reply otherwise. Callback URLs feed isCallbackUrl for CheckoutWebViewClient, and a config flag
 * can disable back navigation through applyBackPressPolicy.
 */
package com.normevo.store183.adapters;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

import com.normevo.store183.R;
import com.normevo.store183.activities.BaseShopifyActivity;
import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.util.ExceptionTask;

public class CheckoutWebViewFragment extends BaseFragment implements View.OnClickListener {

    WebView webView;
    /**
     * Read from the arguments with a default of 0 and forwarded to ThankYouActivity by the client.
     */
    float paymentAmount;
    /**
     * Forwarded to ThankYouActivity; an empty or missing value becomes "0".
     */
    String orderId;
    ProgressBar progressBar;
    private Messenger messenger;
    private View rootView;
    /**
     * Substrings whose presence in a navigated URL ends checkout; starts empty in setupWebView and
     * is replaced by the call_back reply.
     */
    private ArrayList<String> callbackUrls;
    private JSONObject featureDetails;
    /**
     * Starts true; only a config reply with checkout_backpress set to false changes the back
     * behaviour.
     */
    private boolean backPressEnabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        tracker.trackScreen(getString(R.string.checkout_webview_screen));
        rootView = inflater.inflate(R.layout.webview_1_layout, container, false);
        setHasOptionsMenu(true);

        // The messenger must exist before any sendRequest call, because it is what the requests
        // carry for their replies.
        messenger = new Messenger(new WebViewHandler(this));
        // Needs rootView already inflated, and must run before the URL is loaded below since it
        // assigns webView.
        setupWebView();
        Bundle bundle = getArguments();


        try{
            Bundle b16 = new Bundle();
            b16.putString("ID", getString(R.string.config));
            sendRequest(16, b16);

            // bundle is dereferenced here, so a fragment created without arguments throws into the
            // catch after the config request has already gone out.
            String featureDetailsString = bundle.getString("feature_details");
            paymentAmount = bundle.getFloat("payment_amount", 0);
            orderId = bundle.getString("orderId");
            if(TextUtils.isEmpty(orderId))
                orderId = "0";

            // A malformed feature_details string throws here, so neither a page load nor the
            // call_back request happens.
            featureDetails = new JSONObject(featureDetailsString);

            if(featureDetails.has("elements_json")){
                JSONObject elements = featureDetails.getJSONObject("elements_json");

                if(elements.has("webview_url")){
                    String url = elements.getString("webview_url");

                    // The key name comes from a string resource; its value is itself a JSON string
                    // of form fields.
                    if (elements.has(getString(R.string.param))) {
                        String postData = elements.getString(getString(R.string.param));
                        JSONObject jsonData = new JSONObject(postData);
                        Iterator<?> keys = jsonData.keys();

                        // Builds URL-encoded key=value pairs joined by "&". Example:
                        // {"a":1,"b":"x y"} gives "a=1&b=x+y"; key order follows the JSON iterator.
                        String params = "";
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            String value = URLEncoder.encode(String.valueOf(jsonData.get(key)), "UTF-8");
                            key = URLEncoder.encode(key, "UTF-8");

                            if(!TextUtils.isEmpty(params)){
                                params = params + "&" + key + "=" + value;
                            }else{
                                params = params + key + "=" + value;
                            }
                        }

                        // With form fields the URL is opened with postUrl and the pairs as the
                        // body; without them the URL is loaded with loadUrl.
                        webView.postUrl(url, EncodingUtils.getBytes(params, "BASE64"));
                    }else{
                        webView.loadUrl(url);
                    }

                }else{
                    // Without a webview_url the page URL is requested from the service and loaded
                    // when the get_url reply comes back.
                    Bundle b15 = new Bundle();
                    b15.putString("ID", getString(R.string.get_url));
                    sendRequest(16, b15);
                }
            }else{
                // The same fallback applies when elements_json itself is missing.
                Bundle b15 = new Bundle();
                b15.putString("ID", getString(R.string.get_url));
                sendRequest(16, b15);
            }

            Bundle b2 = new Bundle();
            b2.putString("ID", getString(R.string.call_back));
            // The callback list is requested last; until its reply arrives, isCallbackUrl finds no
            // match.
            sendRequest(16, b2);

        }catch(Exception e){
            new ExceptionTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume, since the toolbar and key listener changes act on the
        // current view.
        applyBackPressPolicy();
    }

    public void sendRequest(int what, Bundle bundle) {
        // Drops the request when the fragment is detached; otherwise the messenger is passed along
        // so a reply can reach WebViewHandler.
        if (getActivity() != null) {
            ((BaseShopifyActivity) getActivity()).sendToService(what, bundle, messenger);
        }
    }

    void handleResponse(Message msg) {
        try {
            Bundle data = msg.getData();
            // Bundle.getBoolean gives false for a missing key, so replies without REQUEST_STATUS
            // are ignored like failures.
            Boolean isSuccess = data.getBoolean("REQUEST_STATUS");
            if (isSuccess) {
                String ID = data.getString("ID");

                // ID is compared with the same string resources used when sending; an ID matching
                // none of them is ignored.
                if(ID.equalsIgnoreCase(getString(R.string.get_url))){
                    String _fetched_url = data.getString("TAG");
                    webView.loadUrl(_fetched_url);
                }else if(ID.equalsIgnoreCase(getString(R.string.call_back))){
                    // The payload is stored under the ID string itself, and this list replaces the
                    // empty one from setupWebView.
                    callbackUrls = (ArrayList<String>) data.getSerializable(ID);
                }else if(ID.equalsIgnoreCase(getString(R.string.config))){
                    String config = (String) data.getSerializable(ID);
                    JSONObject jsonObject = new JSONObject(config);
                    // A config without checkout_backpress leaves backPressEnabled unchanged.
                    if(jsonObject.has("checkout_backpress")){
                        backPressEnabled = jsonObject.getBoolean("checkout_backpress");
                        applyBackPressPolicy();
                    }
                }
            }

        }catch(Exception e){
            new ExceptionTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    private void applyBackPressPolicy(){
        try{
            // Only the disabled case acts; a true value changes nothing that an earlier call set
            // up.
            if(!backPressEnabled){
                Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
                toolbar.setNavigationIcon(null);
                // The root view must be focusable and focused to receive key events, which
                // BackKeyListener then consumes for back.
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
                getView().setOnKeyListener(new BackKeyListener(this));
            }
        }catch(Exception e){
            new ExceptionTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes every item added before, so no options menu shows during checkout.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    private void setupWebView() {
        callbackUrls = new ArrayList<String>();
        webView = (WebView) rootView.findViewById(R.id.webview_1_webview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.webview_1_progressBar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(true);
        }

        // The client keeps this fragment to read callbackUrls, paymentAmount, orderId and the two
        // views.
        webView.setWebViewClient(new CheckoutWebViewClient(this));

    }

    /**
     * Substring match, not equality: a URL containing "/done" matches an entry "/done". The loop
     * stops at the first hit, an empty list returns false, and an empty-string entry matches every
     * URL.
     */
    boolean isCallbackUrl(String url){
        boolean contains = false;
        for(int i=0; i<callbackUrls.size(); i++){
            if(url.contains(callbackUrls.get(i))){
                contains = true;
                break;
            }
        }
        return contains;
    }

}
