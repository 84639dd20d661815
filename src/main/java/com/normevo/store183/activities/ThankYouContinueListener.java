/*
 * Returns to the main menu after an order: finishes the activities in this task's affinity, opens
 * MainMenuTypeThree and plays a slide transition.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.MainMenuTypeThree;
import com.normevo.store183.R;

class ThankYouContinueListener implements View.OnClickListener {

    final ThankYouActivity activity;

    ThankYouContinueListener(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finishAffinity runs first, so the thank-you screen and the screens beneath it are gone,
        // and Back from the menu does not return here.
        activity.finishAffinity();
        Intent intent = new Intent(activity.getApplicationContext(), MainMenuTypeThree.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
