/*
 * Routes service replies sent to the fragment's Messenger by their what code: 9 goes to the
 * add-to-cart handler, 10 to the wishlist handler and 15 to the account handler, and other codes
 * are ignored. These are the same ids the fragment passes to sendRequest.
 */
package com.normevo.store183.adapters;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ProfileMessageHandler extends Handler
{

    final ProfilePageFragment owner;

    ProfileMessageHandler(ProfilePageFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
            case 9:
                owner.handleAddToCartResponse(message);
                break;
            case 10:
                owner.handleWishlistUpdate(message);
                break;
            case 15:
                owner.handleAccountResponse(message);
                break;
            default:
                break;
        }
    }
}
