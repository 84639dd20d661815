package privaza.android.wall;

import privaza.android.fragments.FeatureFragment;

/**
 * The wall and the private wall: the feature name over its elements.
 */
public class WallFragment extends FeatureFragment {
}
