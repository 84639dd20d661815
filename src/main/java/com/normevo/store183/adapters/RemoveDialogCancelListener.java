/*
 * Cancel button of the remove-favorite dialog; its click takes no action, so the favorite is kept.
 */
package com.normevo.store183.adapters;

import android.content.DialogInterface;

class RemoveDialogCancelListener
    implements DialogInterface.OnClickListener
{

    final ProfilePageFragment owner;

    RemoveDialogCancelListener(ProfilePageFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
