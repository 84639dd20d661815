package com.normevo.store183.adapters;

import android.view.View;

/**
 * Remove button of a wish-list row (its tag is the row position): asks before removing the
 * favourite.
 */
class RemoveFavoriteClickListener implements View.OnClickListener {
    final ProfilePageFragment owner;

    RemoveFavoriteClickListener(ProfilePageFragment profilePageFragment) {
        this.owner = profilePageFragment;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the row position as an Integer; another type throws on the cast.
        this.owner.confirmRemoveFavorite((Integer) v.getTag());
    }
}
