package com.normevo.store183.adapters;

import android.view.View;

import com.normevo.store183.R;

class MyAccountTabClickListener
    implements View.OnClickListener
{

    final ProfilePageFragment owner;

    MyAccountTabClickListener(ProfilePageFragment view)
    {
        owner = view;
    }

    @Override
    public void onClick(View view)
    {
        owner.showAccountTab = true;
        owner.favoritesList.setVisibility(8);
        owner.showAccountViews();
        owner.favoriteEmptyLayout.setVisibility(8);
        owner.myAccountTab.setTextColor(owner.j().getColor(R.color.title_background_color));
        owner.favoriteTab.setTextColor(owner.favoriteTextColor);
    }
}
