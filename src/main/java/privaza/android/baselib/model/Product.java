/*
 * Holds one product: text fields such as id, title, description, url, code, vendor and timestamps,
 * three status flags, and lists of ProductImage, ProductVariant, ProductOption and plain strings.
 * Each list setter stores the caller's list itself and each getter hands that same object back, so
 * the Product and its callers share one list. Every field starts at its Java default, so each list
 * is null until its setter runs and callers must check for null before iterating.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Product implements Serializable {
    private String id;
    private String title;
    private String description;
    /**
     * Has a getter but no setter here, so it stays null unless it is filled by means outside this
     * class, such as Java deserialization.
     */
    private String descriptionJson;
    private String productUrl;
    private String createdAt;
    private String publishedAt;
    private String updatedAt;
    private String vendor;
    /**
     * A single string rather than a list; any separators inside it are kept exactly as given.
     */
    private String tags;
    /**
     * Kept as a plain string. Nothing here parses it or keeps it in step with the other fields.
     */
    private String json;
    private String code;
    /**
     * Like soldBy, it has only a getter, so it reads null unless it is filled outside this class.
     */
    private String sizeChart;
    private String soldBy;
    private boolean outOfStock;
    private boolean selected;
    /**
     * Has only a getter, so it reads false unless it is set outside this class.
     */
    private boolean detailLoaded;
    private ArrayList<ProductImage> images;
    private ArrayList<ProductVariant> variants;
    private ArrayList<ProductOption> options;
    /**
     * Null until setChanges is called, so a null list and an empty list are different states here.
     */
    private ArrayList<String> changes;
    private ArrayList<String> validationMessages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionJson() {
        return descriptionJson;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSizeChart() {
        return sizeChart;
    }

    public String getSoldBy() {
        return soldBy;
    }

    public boolean isOutOfStock() {
        return outOfStock;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDetailLoaded() {
        return detailLoaded;
    }

    public ArrayList<ProductImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<ProductImage> images) {
        this.images = images;
    }

    public ArrayList<ProductVariant> getVariants() {
        return variants;
    }

    public void setVariants(ArrayList<ProductVariant> variants) {
        this.variants = variants;
    }

    public ArrayList<ProductOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<ProductOption> options) {
        this.options = options;
    }

    public ArrayList<String> getChanges() {
        return changes;
    }

    public void setChanges(ArrayList<String> changes) {
        this.changes = changes;
    }

    public ArrayList<String> getValidationMessages() {
        return validationMessages;
    }

    public void setValidationMessages(ArrayList<String> validationMessages) {
        this.validationMessages = validationMessages;
    }
}
