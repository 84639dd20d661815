/*
 * Describes one variant: ids, title, sku, barcode, position, timestamps, float pricing fields,
 * stock, shipping and tax fields, weight, and lists of ProductImage and ProductOption. Each value
 * is stored exactly as set, and none is derived from another. hasMaxQuantity is the only method
 * that computes anything.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductVariant implements Serializable {
    private String id;
    private String productId;
    private String title;
    private String sku;
    private String barcode;
    private int position;
    private String createdAt;
    private String updatedAt;
    private float price;
    private float compareAtPrice;
    /**
     * Stored as given and never derived from price and compareAtPrice: price 80 with
     * compareAtPrice 100 does not set it to 20, so callers must keep the three consistent.
     */
    private float discountPercent;
    private int inventoryQuantity;
    /**
     * Kept apart from inventoryQuantity; nothing here checks the quantity against this flag.
     */
    private boolean inventoryTracked;
    private boolean requiresShipping;
    /**
     * An int, unlike the float prices, so it can hold whole units only.
     */
    private int shippingCharge;
    /**
     * Has no setter here, so it stays 0 unless it is filled outside this class, and to
     * hasMaxQuantity 0 means there is no limit.
     */
    private int maxQuantity;
    private boolean taxable;
    /**
     * Separate from the taxable flag; setting one does not change the other.
     */
    private int tax;
    private float weight;
    private String weightUnit;
    private ArrayList<ProductImage> images;
    /**
     * Like images, this is the caller's own list once set, and it is null before then.
     */
    private ArrayList<ProductOption> options;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getCompareAtPrice() {
        return compareAtPrice;
    }

    public void setCompareAtPrice(float compareAtPrice) {
        this.compareAtPrice = compareAtPrice;
    }

    public float getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(float discountPercent) {
        this.discountPercent = discountPercent;
    }

    public int getInventoryQuantity() {
        return inventoryQuantity;
    }

    public void setInventoryQuantity(int inventoryQuantity) {
        this.inventoryQuantity = inventoryQuantity;
    }

    public boolean isInventoryTracked() {
        return inventoryTracked;
    }

    public void setInventoryTracked(boolean inventoryTracked) {
        this.inventoryTracked = inventoryTracked;
    }

    public boolean requiresShipping() {
        return requiresShipping;
    }

    public void setRequiresShipping(boolean requiresShipping) {
        this.requiresShipping = requiresShipping;
    }

    public int getShippingCharge() {
        return shippingCharge;
    }

    public void setShippingCharge(int shippingCharge) {
        this.shippingCharge = shippingCharge;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public void setTaxable(boolean taxable) {
        this.taxable = taxable;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public void setImages(ArrayList<ProductImage> images) {
        this.images = images;
    }

    public ArrayList<ProductOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<ProductOption> options) {
        this.options = options;
    }

    /**
     * Treats any positive value as a limit. For example, maxQuantity 5 gives true, while 0 or -1
     * gives false.
     */
    public boolean hasMaxQuantity() {
        return maxQuantity > 0;
    }
}
