/*
 * WebViewClient for the checkout page held by CheckoutWebViewFragment. It intercepts navigation:
 * URLs matching the fragment's callback list end checkout and open ThankYouActivity with the
 * amount and order ID, while tel: and mailto: links go to the dialer or a mail handler. It reveals
 * the WebView once a page finishes and answers SSL errors with a dialog whose listeners cancel the
 * load and close the activity.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normevo.store183.R;
import com.normevo.store183.activities.ThankYouActivity;

class CheckoutWebViewClient extends WebViewClient {
    final CheckoutWebViewFragment fragment;

    CheckoutWebViewClient(CheckoutWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The callback check runs first, so a callback URL is never loaded in the WebView; the
        // list stays empty until the fragment's call_back reply arrives.
        if(fragment.isCallbackUrl(url)){
            Intent intent = new Intent(fragment.getActivity(), ThankYouActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("payment_amount", fragment.paymentAmount);
            intent.putExtra("orderId", fragment.orderId);
            // The hosting activity is finished before ThankYouActivity starts, so back from the
            // thank-you screen does not return to checkout.
            fragment.getActivity().finish();
            fragment.startActivity(intent);
            return true;
        }else if(url.startsWith("tel:")){
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            fragment.startActivity(dialIntent);
            return true;
        }else if(url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
            return true;
        }

        // Returning false lets the WebView load every other URL itself.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs after every finished page, so the spinner stays hidden and the WebView visible from
        // the first load on.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        String message = fragment.getString(R.string.ssl_error);
        builder.b(message);

        String back_to_safety = fragment.getResources().getString(R.string.back_to_safety);
        // CheckoutSslCancelListener and CheckoutSslKeyListener both cancel the handler and finish
        // the activity, so the back key and the back-to-safety label lead to the same exit.
        builder.b(back_to_safety,new CheckoutSslCancelListener(this,handler));

        builder.a(new CheckoutSslKeyListener(this,handler));

        //Creating dialog box
        AlertDialog dialog  = builder.b();
        dialog.show();
        return;
    }
}
