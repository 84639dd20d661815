package com.normevo.store183.callbacks;

/**
 * Receives an action for a feature's tab, and a request to refresh the cart.
 */
public interface ResultCallback {
    public void onResult(String featureId, String action);
    public void refreshCart();
}
