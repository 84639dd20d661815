package privaza.android.feeds;

import privaza.android.fragments.FeatureFragment;

/**
 * The feeds page: the feature name over its elements.
 */
public class FeedsFragment extends FeatureFragment {
}
