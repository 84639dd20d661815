/*
 * Asks CategoriesPage for another page of categories when the list nears its end. It uses the
 * host's loading flag to avoid repeat requests and reports failures through ExceptionTask.
 */
package com.normevo.store183.adapters;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.normevo.store183.R;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;

class InfiniteScrollListener
    implements AbsListView.OnScrollListener
{

    final CategoriesPage host;

    InfiniteScrollListener(CategoriesPage categoriesPage)
    {
        host = categoriesPage;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        Log.v("firstVisibleItem", "firstVisibleItem=" + firstVisibleItem);
        Log.v("visibleItemCount", "visibleItemCount=" + visibleItemCount);
        Log.v("totalItemCount", "totalItemCount=" + totalItemCount);
        // The trigger compares against host.categories.size(), not totalItemCount: with
        // firstVisibleItem 10 and 7 items visible, 20 categories trigger a load because 10 + 7 + 3
        // = 20.
        AppState appstate = AppState.getInstance(host.context);
        // load the next page once the list is scrolled near its end
        if(appstate.isLoading() && host.hasMorePages && firstVisibleItem + visibleItemCount + 3 >= host.categories.size())
        {
            try
            {
                // host.loading is set before each request so the scroll callbacks that keep firing
                // send nothing while it stays true; request 39 is chosen when isPending is false,
                // else 40 when isEnabled is false, and otherwise nothing is sent.
                if(!host.loading && !appstate.isPending())
                {
                    host.loading = true;
                    host.loadMoreProgress.setVisibility(View.VISIBLE);
                    host.requestData(39, null);
                } else
                if(!host.loading && !appstate.isEnabled())
                {
                    host.loading = true;
                    host.loadMoreProgress.setVisibility(View.VISIBLE);
                    host.requestData(40, null);
                }
            }
            catch(Exception e)
            {
                new ExceptionTask(host.context, e, host.j().getString(R.string.app_id), host.j().getString(R.string.api_key), getClass().getSimpleName()).execute(new String[0]);
            }
        }
    }
}
