/*
 * Serves as an abstract activity base: onCreate plays an enter transition, installs a crash report
 * handler as the process-wide default uncaught exception handler, opens two private preference
 * files and fetches the shared helper instances that subclasses use. Subclasses must call
 * super.onCreate before touching prefs, editor or the helpers, which stay null until then.
 */
package privaza.android.baselib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import privaza.android.baselib.network.AnalyticsHelper;
import privaza.android.baselib.network.NetworkHelper;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.GlobalState;
import privaza.android.uncaughtexception.CrashReportHandler;

public abstract class BaseActivity extends Activity {

    protected SharedPreferences baseUrlPrefs, prefs;
    protected SharedPreferences.Editor editor;

    public ApiHelper apiHelper;
    public AnalyticsHelper analyticsHelper;
    public NetworkHelper networkHelper;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.top_bottom_in, R.anim.top_bottom_out);

        // The instanceof test installs the handler only when no CrashReportHandler is in place
        // yet, so later activities keep the first one; GlobalState.config must already be set
        // here.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, GlobalState.config.getAppId()));
        }


        baseUrlPrefs = getSharedPreferences("BaseUrlPreference", MODE_PRIVATE);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();

        apiHelper = ApiHelper.getInstance(this);
        analyticsHelper = AnalyticsHelper.getInstance(this);
        networkHelper = NetworkHelper.getInstance(this);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
