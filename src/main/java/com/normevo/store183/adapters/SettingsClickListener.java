/*
 * On a tap, builds an explicit intent for SettingsActivity from the application context and passes
 * it to the fragment's a method; initAccountButtons wires it outside web-account mode.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.view.View;

class SettingsClickListener
    implements View.OnClickListener
{

    final ProfilePageFragment owner;

    SettingsClickListener(ProfilePageFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(view.getContext().getApplicationContext(), com.normevo.store183.activities.SettingsActivity.class);
        owner.a(intent);
    }
}
