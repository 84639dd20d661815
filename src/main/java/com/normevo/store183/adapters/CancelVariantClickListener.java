/*
 * Closes the variant chooser without adding anything, resetting owner.pendingAddPosition to -1
 * before cancelling.
 */
package com.normevo.store183.adapters;

import android.view.View;

class CancelVariantClickListener implements View.OnClickListener {
    final VariantsChooserDialog dialog;

    CancelVariantClickListener(VariantsChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.owner.pendingAddPosition = -1;
        dialog.cancel();
    }
}
