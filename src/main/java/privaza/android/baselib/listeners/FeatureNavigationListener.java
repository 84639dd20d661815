package privaza.android.baselib.listeners;

import org.json.JSONObject;

/**
 * Implemented by the activities that host feature screens: opens a feature from its features_json
 * item, sets the screen title and goes back.
 */
public interface FeatureNavigationListener {

    /**
     * featureItem is the features_json entry exactly as received.
     */
    void showFeature(JSONObject featureItem);

    void setScreenTitle(String title);

    void navigateBack();
}
