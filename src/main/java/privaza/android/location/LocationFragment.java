package privaza.android.location;

import privaza.android.fragments.FeatureFragment;

/**
 * The locations page: the feature name over its elements.
 */
public class LocationFragment extends FeatureFragment {
}
