package com.normevo.store183.adapters;

import android.util.Log;
import android.widget.AbsListView;

import com.normevo.store183.R;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;

class InfiniteScrollListener
    implements AbsListView.OnScrollListener
{

    final CategoriesPage host;

    InfiniteScrollListener(CategoriesPage categoriespage)
    {
        host = categoriespage;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        Log.v("firstVisibleItem", "firstVisibleItem=" + i);
        Log.v("visibleItemCount", "visibleItemCount=" + j);
        Log.v("totalItemCount", "totalItemCount=" + k);
        AppState appstate = AppState.getInstance(host.context);
        // load the next page once the list is scrolled near its end
        if(appstate.isLoading() && host.hasMorePages && i + j + 3 >= host.categories.size())
        {
            try
            {
                if(!host.loading && !appstate.isPending())
                {
                    host.loading = true;
                    host.loadMoreProgress.setVisibility(0);
                    host.requestData(39, null);
                } else
                if(!host.loading && !appstate.isEnabled())
                {
                    host.loading = true;
                    host.loadMoreProgress.setVisibility(0);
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
