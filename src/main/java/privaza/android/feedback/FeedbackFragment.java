package privaza.android.feedback;

import privaza.android.fragments.FeatureFragment;

/**
 * The feedback page: the feature name over its elements.
 */
public class FeedbackFragment extends FeatureFragment {
}
