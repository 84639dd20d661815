/*
 * Requests the next product page as the grid nears its end, held back while a page request is
 * outstanding and once the last page has arrived.
 */
package com.normevo.store183.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;

class ProductScrollListener extends RecyclerView.OnScrollListener {
    final HomeFragment home;

    ProductScrollListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // load the next page when the list is scrolled close to its end
        final int itemCount = 3;
        // onScrolled fires on every scroll step, so the loadingMore flag, cleared by
        // handleProducts, prevents repeat requests; the threshold compares the layout manager's
        // m() with the product count, so with 20 products it triggers once m() returns 17 or more.
        if (home.gridLayoutManager.m() + itemCount >= HomeFragment.products.size()) {
            try {
                if (!home.loadingMore && !home.productsEnd) {
                    home.loadingMore = true;
                    home.loadingProgress.setVisibility(View.VISIBLE);
                    if (home.endText.getVisibility() == View.VISIBLE) {
                        home.endText.setVisibility(View.GONE);
                        home.noMoreDivider.setVisibility(View.GONE);
                    }
                    home.loadProducts();
                }
            } catch (Exception e) {
                new ExceptionTask(home.context, e, home.getResources().getString(R.string.app_id), home.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            }
        }
    }
}
