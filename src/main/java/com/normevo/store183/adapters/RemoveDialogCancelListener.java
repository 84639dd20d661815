package com.normevo.store183.adapters;

import android.content.DialogInterface;

class RemoveDialogCancelListener
    implements DialogInterface.OnClickListener
{

    final ProfilePageFragment owner;

    RemoveDialogCancelListener(ProfilePageFragment view)
    {
        owner = view;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
