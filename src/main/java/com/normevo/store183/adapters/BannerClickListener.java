/*
 * Handles a tap on a home-screen banner. The tapped view's tag is parsed as an index into the host
 * fragment's bannerItems, and the item's type, compared case-insensitively against string
 * resources, picks the destination. Category and sub-category banners open ProductActivity with
 * the id, title and category. Product banners are converted through productStore and open
 * ProductDetailsActivity, and webview banners with a usable URL open MainActivityContainer with a
 * JSON feature description. Each branch sends a tracking event first, and a tracking failure is
 * printed without stopping navigation.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.normevo.store183.R;
import com.normevo.store183.activities.MainActivityContainer;
import com.normevo.store183.activities.ProductActivity;
import com.normevo.store183.activities.ProductDetailsActivity;
import privaza.android.baselib.model.HomeItem;
import privaza.android.baselib.util.ExceptionTask;

import org.json.JSONObject;

/**
 * Holds only the adapter, through whose host field it reaches the fragment's banner list, tracker,
 * productStore and activity launching.
 */
class BannerClickListener implements android.view.View.OnClickListener {


    final BannerPagerAdapter adapter;

    BannerClickListener(BannerPagerAdapter bannerPagerAdapter) {
        super();
        adapter = bannerPagerAdapter;
    }

    public void onClick(View view) {
        int i = -1;
        // The tag is the pager position set in BannerPagerAdapter.instantiateItem; toString then
        // parseInt recovers it, so a tag of 2 gives i = 2.
        i = Integer.parseInt(view.getTag().toString());
        HomeItem banner;
        String bannerId;
        String bannerAction;
        // When the host's banner list is null, a toast reports the product as unavailable instead
        // of navigating.
        if (i != -1 && adapter.host.bannerItems != null) {
            banner = adapter.host.bannerItems.get(i);
            bannerId = banner.getId();
            bannerAction = banner.getType();
            // Matching ignores case, so a type differing only in letter case still matches the
            // resource string; a type matching none of the four branches does nothing.
            if (banner.getType().equalsIgnoreCase(adapter.host.getString(R.string.category))) {
                try {
                    // The label is id, type and id again, so id 12 with type T gives 12_T_cId12,
                    // sent with a value of 1.
                    adapter.host.tracker.trackEvent(adapter.host.getString(R.string.category_home), adapter.host.getString(R.string.action_banner_click), bannerId + "_" + bannerAction + "_cId" + bannerId, 1L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The title and category extra keys come from string resources, so the receiving
                // activity must read the same resource names.
                Intent intent = new Intent(view.getContext(), ProductActivity.class);
                intent.putExtra("ID", banner.getId());
                intent.putExtra(adapter.host.getString(R.string.title), banner.getTitle());
                intent.putExtra(adapter.host.getString(R.string.categorymodel), banner.getCategory());
                adapter.host.startActivity(intent);
            } else if (banner.getType().equalsIgnoreCase(adapter.host.getString(R.string.sub_categories)))
            {
                // Sub-category banners send the same tracking label and open ProductActivity with
                // the same extras as category banners.
                try {
                    adapter.host.tracker.trackEvent(adapter.host.getString(R.string.category_home), adapter.host.getString(R.string.action_banner_click), bannerId + "_" + bannerAction + "_cId" + bannerId, 1L);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Intent intent = new Intent(view.getContext(), ProductActivity.class);
                intent.putExtra("ID", banner.getId());
                intent.putExtra(adapter.host.getString(R.string.title), banner.getTitle());
                intent.putExtra(adapter.host.getString(R.string.categorymodel), banner.getCategory());
                adapter.host.startActivity(intent);
            } else if (banner.getType().equalsIgnoreCase(adapter.host.getString(R.string.product))) {
                try {
                    // toProductItem is called twice, once for tracking and once for the
                    // intent. A failure in either is handled on its own.
                    String s = adapter.host.productStore.toProductItem(banner).getId();
                    // The label ends in the converted product's id rather than the banner id, e.g.
                    // banner 12 of type T for product 345 gives 12_T_pId345.
                    adapter.host.tracker.trackEvent(adapter.host.getString(R.string.category_home), adapter.host.getString(R.string.action_banner_click), bannerId + "_" + bannerAction + "_pId" + s, 1L);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    Intent intent = new Intent(adapter.host.context, ProductDetailsActivity.class);
                    // The converted product travels whole under TAG with ID set to 0, the same
                    // extras ProductOpenListener sends for grid taps.
                    intent.putExtra("TAG", adapter.host.productStore.toProductItem(banner));
                    intent.putExtra("ID", 0);
                    adapter.host.startActivity(intent);
                } catch (Exception exception1) {
                    // A failure in conversion or launch goes to ExceptionTask with the app id, api
                    // key and this class name, run with an empty argument array, instead of
                    // reaching the click caller.
                    ExceptionTask exceptiontask1 = new ExceptionTask(adapter.host.context, exception1, adapter.host.getResources().getString(R.string.app_id), adapter.host.getResources().getString(R.string.api_key), getClass().getSimpleName());
                    String[] as1 = new String[0];
                    exceptiontask1.execute(as1);
                }
            } else if (banner.getType().equalsIgnoreCase(adapter.host.getString(R.string.webview))) {
                try {
                    // Both an empty URL and the literal text null count as no URL, in which case
                    // the tap does nothing.
                    if (!TextUtils.isEmpty(banner.getUrl()) && !banner.getUrl().equalsIgnoreCase("null")) {
                        try {
                            String s2 = banner.getUrl();
                            // Without a banner id the tracking label drops its leading id and
                            // underscore, giving type_url.
                            if (!TextUtils.isEmpty(bannerId))
                                adapter.host.tracker.trackEvent(adapter.host.getString(R.string.category_home), adapter.host.getString(R.string.action_banner_click), bannerId + "_" + bannerAction + "_" + s2, 1L);
                            else
                                adapter.host.tracker.trackEvent(adapter.host.getString(R.string.category_home), adapter.host.getString(R.string.action_banner_click), bannerAction + "_" + s2, 1L);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        JSONObject jsonobject = new JSONObject();
                        // A blank title is replaced by a single space, so feature_name is present
                        // either way.
                        if (!TextUtils.isEmpty(banner.getTitle()))
                            jsonobject.put("feature_name", banner.getTitle());
                        else
                            jsonobject.put("feature_name", " ");
                        jsonobject.put("container_id", "4");
                        jsonobject.put("app_details", adapter.host.productStore.buildAppInfo());
                        JSONObject jsonobject1 = new JSONObject();
                        jsonobject1.put("webview_url", banner.getUrl());
                        // The URL is nested under elements_json, and the whole object is passed as
                        // one string extra for MainActivityContainer to parse.
                        jsonobject.put("elements_json", jsonobject1);
                        Intent intent = new Intent(adapter.host.context, MainActivityContainer.class);
                        intent.putExtra("feature_details", jsonobject.toString());

                        adapter.host.startActivity(intent);
                    }
                } catch (Exception exception) {
                    // JSONObject.put can throw JSONException; this catch reports it, along with
                    // any launch failure, through ExceptionTask, here built with getActivity()
                    // rather than context.
                    ExceptionTask exceptiontask = new ExceptionTask(adapter.host.getActivity(), exception, adapter.host.getResources().getString(R.string.app_id), adapter.host.getResources().getString(R.string.api_key), getClass().getSimpleName());
                    String[] as = new String[0];
                    exceptiontask.execute(as);
                }
            }
        } else {
            Toast.makeText(adapter.host.getActivity(), adapter.host.getString(R.string.product_not_available), Toast.LENGTH_SHORT).show();
        }

    }
}
