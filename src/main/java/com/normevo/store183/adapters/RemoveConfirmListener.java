/*
 * Confirm button of the remove-favorite dialog. It removes the row captured when
 * confirmRemoveFavorite built the dialog, with movedToCart false so the removal message is shown.
 */
package com.normevo.store183.adapters;

import android.content.DialogInterface;

class RemoveConfirmListener
    implements DialogInterface.OnClickListener
{

    final int position;
    final ProfilePageFragment owner;

    RemoveConfirmListener(ProfilePageFragment fragment, int position)
    {
        owner = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.removeFavorite(position, false);
    }
}
