/*
 * Switches to the favorites tab; showAccountTab is cleared first so showFavorites may reveal the
 * empty-favorites layout.
 */
package com.normevo.store183.adapters;

import android.view.View;

class FavoriteTabClickListener
    implements View.OnClickListener
{

    final ProfilePageFragment owner;

    FavoriteTabClickListener(ProfilePageFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        owner.showAccountTab = false;
        owner.showFavorites();
    }
}
