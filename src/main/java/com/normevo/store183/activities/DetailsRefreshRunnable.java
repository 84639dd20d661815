/*
 * Runnable that, each time it runs, makes ProductDetailsActivity set up its toolbar.
 */
package com.normevo.store183.activities;

class DetailsRefreshRunnable implements Runnable {

    final ProductDetailsActivity activity;

    DetailsRefreshRunnable(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupToolbar();
    }
}
