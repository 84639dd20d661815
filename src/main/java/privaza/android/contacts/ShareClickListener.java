package privaza.android.contacts;

import android.content.Intent;
import android.view.View;

/**
 * Shares the full image screen's share message as text through the chooser.
 */
class ShareClickListener implements View.OnClickListener {
    final FullImageActivity activity;

    ShareClickListener(FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Read at click time, so a shareMessage changed after this listener was made is still
        // picked up.
        intent.putExtra(Intent.EXTRA_TEXT, activity.shareMessage);
        // The chooser asks every time, even when the user has a default app for text. The null
        // title leaves the system's default title.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
