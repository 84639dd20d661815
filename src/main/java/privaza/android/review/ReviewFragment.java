package privaza.android.review;

import privaza.android.fragments.FeatureFragment;

/**
 * The reviews page: the feature name over its elements.
 */
public class ReviewFragment extends FeatureFragment {
}
