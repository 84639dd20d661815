/*
 * Dialog click listener that closes the rate prompt and then starts a VIEW intent whose URI is a
 * string resource with the app's package name appended directly after it, with no separator added.
 */
package privaza.android.baselib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The rate dialog's "Rate" button: opens this app's store listing.
 */
class RateClickListener implements DialogInterface.OnClickListener {

    private final BaseToolbarActivity activity;

    RateClickListener(BaseToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.play_store_base_url) + activity.getPackageName())));
    }
}
