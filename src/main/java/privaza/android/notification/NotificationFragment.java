package privaza.android.notification;

import privaza.android.fragments.FeatureFragment;

/**
 * The notifications page: the feature name over its elements.
 */
public class NotificationFragment extends FeatureFragment {
}
