/*
 * Serializable category node in which parentId and children let categories form a tree, while an
 * image, visibility, position and timestamps describe each node. Several fields have only a setter
 * or only a getter here. Nothing keeps parentId and children consistent, so a caller building the
 * tree sets both.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {
    private String id;
    private String parentId;
    private String linkId;
    private String title;
    private String handle;
    private String description;
    private String type;
    private String url;
    /**
     * collectionId and filterQuery have getters but no setters in this class, so they are null on
     * a new object.
     */
    private String collectionId;
    private String filterQuery;
    private ProductImage image;
    /**
     * visible defaults to false and position to 0 when left unset.
     */
    private boolean visible;
    private int position;
    /**
     * Both timestamps are kept as unparsed strings, so any ordering or date math is left to the
     * caller.
     */
    private String publishedAt;
    private String updatedAt;
    /**
     * children is null until it is set, so code walking the tree has to handle null as well as an
     * empty list. The list is stored by reference, so changes the caller makes to it later show
     * through getChildren.
     */
    private ArrayList<Category> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHandle(String handle) {
        this.handle = handle;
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

    public String getCollectionId() {
        return collectionId;
    }

    public String getFilterQuery() {
        return filterQuery;
    }

    public void setImage(ProductImage image) {
        this.image = image;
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

    public ArrayList<Category> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Category> children) {
        this.children = children;
    }
}
