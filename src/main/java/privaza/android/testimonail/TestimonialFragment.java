package privaza.android.testimonail;

import privaza.android.fragments.FeatureFragment;

/**
 * The testimonials page: the feature name over its elements.
 */
public class TestimonialFragment extends FeatureFragment {
}
