/*
 * Provides an abstract fragment base whose a(Bundle) override, after calling the superclass
 * version, stores the result of i() as context, opens three private preference files with an
 * editor for two of them, and fetches the shared helper instances. showMessage toasts through that
 * stored context, so it works only after a(Bundle) has run.
 */
package privaza.android.baselib;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.aa;
import android.widget.Toast;

import privaza.android.baselib.network.AnalyticsHelper;
import privaza.android.baselib.network.NetworkHelper;
import privaza.android.baselib.util.ApiHelper;

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment {
    protected SharedPreferences prefs, userPrefs;
    protected SharedPreferences.Editor userEditor;
    public SharedPreferences.Editor editor;

    public SharedPreferences baseUrlPrefs;

    public aa context;
    public ApiHelper tracker;
    public AnalyticsHelper analytics;
    public NetworkHelper networkChecker;

    protected final int requestCodeFirst = 10;

    protected final int requestCodeSecond = 11;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Set up our activity and its preferences
        context = i();

        // Mode 0 is Context.MODE_PRIVATE; the package-named file and "BaseUrlPreference" match the
        // files the activity bases open, so fragments and activities see the same values.
        prefs = context.getSharedPreferences(context.getPackageName(), 0);
        baseUrlPrefs = context.getSharedPreferences("BaseUrlPreference", 0);
        userPrefs = context.getSharedPreferences("UserDetails", 0);

        editor = prefs.edit();
        userEditor = userPrefs.edit();

        tracker = ApiHelper.getInstance(context);
        analytics = AnalyticsHelper.getInstance(context);
        networkChecker = NetworkHelper.getInstance(context);

    }

    public void showMessage(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
