/*
 * Describes one image: its id, the id of the product it belongs to, the image URL, a position and
 * two timestamp strings. All fields start at their defaults and are set only through the setters.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

public class ProductImage implements Serializable {
    private String id;
    private String productId;
    private String imageUrl;
    /**
     * Is 0 when setPosition was never called; no ordering is applied here.
     */
    private int position;
    private String createdAt;
    private String updatedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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
}
