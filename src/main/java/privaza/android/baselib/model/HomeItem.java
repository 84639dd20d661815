/*
 * Holds one item with an id, a target id, a title, a description, a type, a url, a ProductImage, a
 * Category, a visibility flag, a position and two timestamps kept as strings. Every field starts
 * at its Java default (null, false or 0) and is set one by one through the setters, and nothing
 * here ties the values to one another.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

public class HomeItem implements Serializable {
    private String id;
    private String targetId;
    private String title;
    private String description;
    private String type;
    private String url;
    /**
     * Stays null until setImage is called, so callers of getImage must allow for null.
     */
    private ProductImage image;
    private Category category;
    private boolean visible;
    /**
     * Is 0 when setPosition was never called, so unset items all share position 0.
     */
    private int position;
    /**
     * Kept as raw text and never parsed here, so the value passes through in whatever format it
     * arrived.
     */
    private String publishedAt;
    private String updatedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ProductImage getImage() {
        return image;
    }

    public void setImage(ProductImage image) {
        this.image = image;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
