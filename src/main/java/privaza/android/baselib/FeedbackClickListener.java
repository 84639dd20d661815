package privaza.android.baselib;

import android.content.DialogInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.listeners.FeatureNavigationListener;

/**
 * The rate dialog's "Submit Feedback" button: opens the app's feedback feature (the features_json
 * item whose feature_id is config_feedback) when the app has one and the activity shows features.
 */
class FeedbackClickListener implements DialogInterface.OnClickListener {

    private final BaseToolbarActivity activity;

    FeedbackClickListener(BaseToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog closes even when no feedback feature is found.
        dialog.dismiss();
        JSONArray features = activity.apiHelper.getFeaturesArray();
        // With no feature list, or an activity that cannot show features, the tap only closes the
        // dialog.
        if (features == null || !(activity instanceof FeatureNavigationListener)) {
            return;
        }
        String feedbackId = activity.getString(R.string.config_feedback);
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.optJSONObject(i);
            // Opens the first matching feature. Null entries are skipped.
            if (feature != null && feedbackId.equals(feature.optString("feature_id"))) {
                ((FeatureNavigationListener) activity).showFeature(feature);
                return;
            }
        }
    }
}
