/*
 * Retry button handler: online, it shows the spinner, hides the error and resends the banner,
 * collection, product and title requests, each counted in pendingRequests; the product request
 * carries only the current pageTag, not the last product. Offline it keeps the error view up with
 * the check-internet text.
 */
package com.normevo.store183.adapters;

import android.os.Bundle;
import android.view.View;

import com.normevo.store183.R;

class RetryClickListener implements View.OnClickListener {
    final HomeFragment home;

    RetryClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        if (home.networkChecker.isConnected()) {
            home.progressBar.setVisibility(View.VISIBLE);
            home.errorView.setVisibility(View.GONE);
            home.sendRequest(2, null);
            home.sendRequest(3, null);
            Bundle params = new Bundle();
            params.putString("TAG", home.pageTag);
            home.sendRequest(18,params);
            home.sendRequest(29, null);
        } else {
            home.errorView.setVisibility(View.VISIBLE);
            home.errorDescription.setText(home.getResources().getString(R.string.check_internet));
        }
    }
}
