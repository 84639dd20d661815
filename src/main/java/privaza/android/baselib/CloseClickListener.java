package privaza.android.baselib;

import android.content.DialogInterface;

/**
 * The rate dialog's "Close" button; the prompt comes back on a later visit.
 */
class CloseClickListener implements DialogInterface.OnClickListener {

    CloseClickListener(BaseToolbarActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses. Nothing is stored, unlike the don't-show box.
        dialog.dismiss();
    }
}
