package com.normevo.store183.adapters;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Routes service replies to the fragment by the message's what code; unknown codes are ignored.
 * The codes must match the values the requests were sent with.
 */
@SuppressLint("HandlerLeak")
class ResponseHandler extends Handler {
    final CategoriesPage fragment;

    ResponseHandler(CategoriesPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what)
        {
            case 4:
                fragment.handleCartResponse(msg);
                break;
            case 19:
                fragment.handleCategoryResponse(msg);
                break;
            case 34:
                fragment.handleSpecialOfferCountResponse(msg);
                break;
            case 39:
                fragment.handleBannerResponse(msg);
                break;
            case 40:
                fragment.handleShopDetailResponse(msg);
                break;
        }
    }
}
