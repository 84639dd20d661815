package privaza.android.baselib;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.aa;
import android.widget.Toast;

import privaza.android.baselib.helper.AnalyticsHelper;
import privaza.android.baselib.helper.NetworkHelper;
import privaza.android.baselib.util.ApiHelper;

/**
 * Fragment counterpart of the base activity; fields are ready only after a(Bundle) has run.
 */
@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment {
    protected SharedPreferences prefs, userPrefs;
    protected SharedPreferences.Editor userEditor;
    public SharedPreferences.Editor editor;

    public SharedPreferences baseUrlPrefs;

    /**
     * Filled from i() during a(Bundle), so it stays null before that and toast or preference calls
     * made earlier would fail.
     */
    public aa activity;
    public ApiHelper api;
    public AnalyticsHelper analytics;
    public NetworkHelper network;

    protected final int requestCodeFirst = 10;

    protected final int requestCodeSecond = 11;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Set up our activity and its preferences
        activity = i();

        // Mode 0 is private mode, matching the activity's package-named preference file so both
        // read the same values.
        prefs = activity.getSharedPreferences(activity.getPackageName(), 0);
        baseUrlPrefs = activity.getSharedPreferences("BaseUrlPreference", 0);
        // UserDetails is opened only here, not by the activities.
        userPrefs = activity.getSharedPreferences("UserDetails", 0);

        editor = prefs.edit();
        userEditor = userPrefs.edit();

        api = ApiHelper.getInstance(activity);
        analytics = AnalyticsHelper.getInstance(activity);
        network = NetworkHelper.getInstance(activity);

    }

    /**
     * Uses the stored activity rather than a fresh lookup, so it depends on a(Bundle) having run.
     */
    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

}
