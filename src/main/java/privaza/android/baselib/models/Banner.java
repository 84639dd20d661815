/*
 * Holds an image URL, which has no setter here.
 */
package privaza.android.baselib.models;

import java.io.Serializable;

public class Banner implements Serializable {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
