package com.normevo.store183.adapters;

import android.view.View;

/**
 * Remove button of a wish-list row (its tag is the row position): asks before removing the
 * favourite.
 */
class TabSwitchListener implements View.OnClickListener {
    final ProfilePageFragment owner;

    TabSwitchListener(ProfilePageFragment profilePageFragment) {
        this.owner = profilePageFragment;
    }

    @Override
    public void onClick(View v) {
        this.owner.confirmRemoveFavorite((Integer) v.getTag());
    }
}
