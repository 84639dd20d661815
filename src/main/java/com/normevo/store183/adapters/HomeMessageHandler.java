/*
 * Routes service replies to HomeFragment by message code: 2 to banners, 3 to collections, 18 to
 * products, 10 and 29 to their own handlers. Codes 11 and 38, sent uncounted by onCreateView, fall
 * through to the default Handler behaviour.
 */
package com.normevo.store183.adapters;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class HomeMessageHandler extends Handler {

    final HomeFragment home;

    HomeMessageHandler(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                home.handleBanners(msg);
                return;
            case 3:
                home.handleCollections(msg);
                return;
            case 18:
                home.handleProducts(msg);
                return;
            case 10:
                home.handleWishlistResponse(msg);
                return;
            case 29:
                home.handleTitle(msg);
                return;
            default:
                super.handleMessage(msg);
        }
    }
}
