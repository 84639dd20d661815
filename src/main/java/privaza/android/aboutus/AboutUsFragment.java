package privaza.android.aboutus;

import privaza.android.fragments.FeatureFragment;

/**
 * The about us page: the feature name over its elements.
 */
public class AboutUsFragment extends FeatureFragment {
}
