/*
 * Shares a grid product as plain text. The tapped view's tag gives the index into
 * HomeFragment.products, and the message combines the app name, the product title with its HTML
 * rendered, and the product URL. The chooser is started from the host fragment, and a
 * product-shared event is tracked afterwards. Any failure, including a tag that is not an Integer
 * or an index out of range, goes to ExceptionTask instead of escaping the click.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store183.R;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.util.ExceptionTask;

class ShareClickListener implements View.OnClickListener {
    final ProductGridAdapter adapter;

    ShareClickListener(ProductGridAdapter productGridAdapter) {
        super();
        adapter = productGridAdapter;
    }

    public void onClick(View view) {
        try
        {
            int i = ((Integer)view.getTag()).intValue();
            Product product = HomeFragment.products.get(i);
            Spanned text;
            // An empty title becomes a single space, so both the message and the chooser title
            // still contain a title.
            if(!TextUtils.isEmpty(product.getTitle()))
                text = Html.fromHtml(product.getTitle());
            else
                text = Html.fromHtml(" ");
            String msg = (new StringBuilder()).append("Check out what I have found on the ").append(adapter.host.getString(R.string.app_name)).append(". \n").append("I think you will like the ").append(text).append(".").append("\n\n").append(product.getProductUrl()).toString();
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", msg);
            adapter.host.startActivity(Intent.createChooser(intent, (new StringBuilder()).append("Sharing ").append(text).append(" via ").append(adapter.host.getString(R.string.app_name)).toString()));
            // Tracking runs after the chooser has started, so a tracking failure is reported but
            // does not undo the share.
            adapter.host.tracker.trackEvent(adapter.host.getResources().getString(R.string.category_product), adapter.host.getResources().getString(R.string.action_product_shared), product.getId(), 1L);
        }
        catch(Exception e)
        {
            (new ExceptionTask(adapter.host.context, e, adapter.host.getResources().getString(R.string.app_id), adapter.host.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
        }
    }
}
