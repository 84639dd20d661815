package com.normevo.store183.callbacks;

/**
 * Receives a chosen category and subcategory code pair.
 */
public interface ResultCallback {
    public void onResult(String categoryCode, String subCategoryCode);
    public void bindShopifyService();
}
