/*
 * Switches the profile page to the account tab. Setting showAccountTab true also keeps the
 * empty-favorites layout hidden in showEmptyFavorites, and the tab colours swap, with the saved
 * favoriteTextColor marking the favorites tab as unselected.
 */
package com.normevo.store183.adapters;

import android.view.View;

import com.normevo.store183.R;

class MyAccountTabClickListener
    implements View.OnClickListener
{

    final ProfilePageFragment owner;

    MyAccountTabClickListener(ProfilePageFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        owner.showAccountTab = true;
        owner.favoritesList.setVisibility(View.GONE);
        owner.showAccountViews();
        owner.favoriteEmptyLayout.setVisibility(View.GONE);
        owner.myAccountTab.setTextColor(owner.j().getColor(R.color.title_background_color));
        owner.favoriteTab.setTextColor(owner.favoriteTextColor);
    }
}
