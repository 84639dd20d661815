/*
 * Key listener that consumes the back key on its down action, so the view it is attached to
 * swallows back presses while other keys pass through.
 */
package com.normevo.store183.adapters;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final CheckoutWebViewFragment fragment;

    BackKeyListener(CheckoutWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK);
    }

}
