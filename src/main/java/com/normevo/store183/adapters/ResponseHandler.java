/*
 * Handler for CategoriesPage replies that switches on the message's what code and passes the
 * message to the matching fragment callback for categories, banners, pagination, load-more or
 * request completion.
 */
package com.normevo.store183.adapters;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ResponseHandler extends Handler {
    final CategoriesPage fragment;

    ResponseHandler(CategoriesPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than 4, 19, 34, 39 and 40 are ignored.
        switch(msg.what)
        {
            case 4:
                fragment.onCategoriesMessage(msg);
                break;
            case 19:
                fragment.onBannersMessage(msg);
                break;
            case 34:
                fragment.onPaginationMessage(msg);
                break;
            case 39:
                fragment.onLoadMoreMessage(msg);
                break;
            case 40:
                fragment.onRequestFinished(msg);
                break;
        }
    }
}
