package com.normevo.store183;

/**
 * Remembers the name of the feature screen shown last by MainMenuContainerActivity.
 */
class FeatureTracker {

    static String currentFeatureName = "";

    /**
     * Stores the name as given, null included; each call replaces the one stored before.
     */
    static void setCurrentFeatureName(String featureName) {
        currentFeatureName = featureName;
    }
}
