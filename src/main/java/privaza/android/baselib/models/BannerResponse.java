/*
 * Exposes getters for an id, title, type, url, a Banner and a Category. There are no setters or
 * constructor arguments, so each field stays null unless it is filled by means outside this class.
 */
package privaza.android.baselib.models;

import java.io.Serializable;

import privaza.android.baselib.model.Category;

public class BannerResponse implements Serializable {
    private String id;
    private String title;
    private String type;
    private String url;
    private Banner banner;
    private Category category;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Banner getBanner() {
        return banner;
    }

    public Category getCategory() {
        return category;
    }
}
