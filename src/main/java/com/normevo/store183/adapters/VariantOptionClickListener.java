/*
 * Handles a tap on an option value chip: it blanks this option and every later one, stores the
 * tapped chip's tag, then rebuilds. Example: with Color, Size and Fit set, tapping a Size value
 * clears Fit too.
 */
package com.normevo.store183.adapters;

import android.view.View;

class VariantOptionClickListener implements View.OnClickListener {
    final VariantsChooserDialog dialog;
    final int optionIndex;

    VariantOptionClickListener(VariantsChooserDialog dialog, int optionIndex) {
        this.dialog = dialog;
        this.optionIndex = optionIndex;
    }

    @Override
    public void onClick(View view) {
        // Clearing first is needed because rebuildOptions only appends rows and would otherwise
        // duplicate them.
        dialog.optionsContainer.removeAllViews();

        // uncheck selected values
        for (int j = this.optionIndex; j < dialog.selectedValues.length; j++)
            dialog.selectedValues[j] = "";

        // select clicked item
        dialog.selectedValues[this.optionIndex] = (String) view.getTag();

        // update the variants based on the selected option
        dialog.rebuildOptions();
    }
}
