package privaza.android.fragments;

import privaza.android.webview.WebViewFragment;

/**
 * The store's web pages (container "4" of MainActivityContainer): a web view feature page.
 */
public class StoreFragment extends WebViewFragment {
}
