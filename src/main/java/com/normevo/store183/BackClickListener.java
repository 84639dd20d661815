/*
 * Routes a click on the container activity's toolbar navigation icon to its onBackPressed,
 * matching the system back key.
 */
package com.normevo.store183;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MainMenuContainerActivity activity;

    BackClickListener(MainMenuContainerActivity containerActivity) {
        activity = containerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
