/*
 * Callback for a CategoriesPage: a() makes the fragment's header image visible and b() asks the
 * fragment to hide its banner.
 */
package com.normevo.store183.adapters;

import android.view.View;

class CallbackListener implements com.c.b.m {

    final CategoriesPage fragment;

    CallbackListener(CategoriesPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.headerImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void b() {
        fragment.hideBanner();
    }

}
