package com.normevo.store183.adapters;

import android.content.DialogInterface;

class RemoveConfirmListener
    implements DialogInterface.OnClickListener
{

    final int position;
    final ProfilePageFragment owner;

    RemoveConfirmListener(ProfilePageFragment view, int i)
    {
        owner = view;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.addToCart(position, false);
    }
}
