/*
 * Closes the app when the update dialog's negative button is clicked: the activity is finished and
 * the process exits.
 */
package com.normevo.store183.activities;

import android.view.View;

/**
* Dialog negative button listener
*/
class DialogExitListener implements View.OnClickListener{

        final UpdateDialogShowListener parent;

   DialogExitListener(UpdateDialogShowListener parent){
        this.parent = parent;
        }

        @Override
        public void onClick(View view) {
        parent.activity.finish();
        System.exit(0);
        }
        }
