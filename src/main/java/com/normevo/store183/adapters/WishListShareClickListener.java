/*
 * Shares a wishlist product as plain text. The row position comes from the view tag, and the text
 * names the app, the product title and the product URL. The share goes through a chooser and is
 * recorded as a product-shared event.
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

class WishListShareClickListener
    implements View.OnClickListener
{

    final ProfilePageFragment owner;

    WishListShareClickListener(ProfilePageFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            int position = (Integer)view.getTag();
            Product product = owner.wishItems.get(position).getProduct();
            Spanned title;
            // The title may hold HTML, so Html.fromHtml turns entities such as &amp; into plain
            // characters, and an empty title becomes a single space. Only the Spanned's text
            // survives the later string concatenation.
            if (!TextUtils.isEmpty(product.getTitle()))
            {
                title = Html.fromHtml(product.getTitle());
            } else
            {
                title = Html.fromHtml(" ");
            }
            String shareText = "Check out what I have found on the " + owner.a(R.string.app_name) + ". \nI think you will like the " + title + ".\n\n" + product.getProductUrl();
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", shareText);
            owner.a(Intent.createChooser(intent, "Sharing " + title + " via " + owner.a(R.string.app_name)));
            // Each share is logged once, with value 1 and the product id as label.
            owner.tracker.trackEvent(owner.j().getString(R.string.category_product), owner.j().getString(R.string.action_product_shared), product.getId(), 1L);
        }
        catch (Exception e)
        {
            // A bad tag or an out-of-range position ends up here and is reported instead of
            // propagating.
            new ExceptionTask(owner.context, e, owner.j().getString(R.string.app_id), owner.j().getString(R.string.api_key), getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
