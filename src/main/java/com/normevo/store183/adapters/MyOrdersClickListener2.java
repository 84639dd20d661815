package com.normevo.store183.adapters;

import android.content.Intent;
import android.view.View;

class MyOrdersClickListener2
    implements View.OnClickListener
{

    final ProfilePageFragment owner;

    MyOrdersClickListener2(ProfilePageFragment view)
    {
        owner = view;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(view.getContext().getApplicationContext(), com.normevo.store183.activities.MyOrdersActivity.class);
        owner.a(intent);
    }
}
