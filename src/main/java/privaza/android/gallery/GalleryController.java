package privaza.android.gallery;

import android.support.v4.app.Fragment;

/**
 * Back handling of the gallery in MainMenuContainerActivity.
 */
public class GalleryController {

    /**
     * The gallery shows its images on one level (a tapped image opens in its own activity), so
     * back always closes it.
     */
    public boolean shouldCloseOnBack(String currentLayoutId, Fragment fragment) {
        // Both arguments are ignored; the result never depends on them.
        return true;
    }
}
