/*
 * Adds a toolbar base on top of the same setup as the plain activity base: crash handler,
 * preference files and shared helpers in onCreate. setupToolbar colors the toolbar and status bar
 * from the configured header color via resolveToolbarColor, and showRatePromptIfNeeded opens the
 * rate dialog on every third visit count unless the user opted out. Subclasses call setupToolbar
 * after their layout is set, since it looks the toolbar up by id.
 */
package privaza.android.baselib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.a.u;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import privaza.android.baselib.network.AnalyticsHelper;
import privaza.android.baselib.network.NetworkHelper;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.GlobalState;
import privaza.android.uncaughtexception.CrashReportHandler;

public abstract class BaseToolbarActivity extends u {

    protected Toolbar toolbar;
    public SharedPreferences baseUrlPrefs;
    protected SharedPreferences prefs;
    protected SharedPreferences.Editor editor;
    public ApiHelper apiHelper;
    public AnalyticsHelper analyticsHelper;
    protected NetworkHelper networkHelper;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.top_bottom_in, R.anim.top_bottom_out);

        // Installs the crash handler only if no CrashReportHandler is already the default, so
        // repeated activity creation keeps the first one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, GlobalState.config.getAppId()));
        }

        // init preferences and helper classes
        baseUrlPrefs = getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();

        apiHelper = ApiHelper.getInstance(this);
        analyticsHelper = AnalyticsHelper.getInstance(this);
        networkHelper = NetworkHelper.getInstance(this);
    }

    @SuppressLint("NewApi")
    protected void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.main_menu_1_toolbar);
        int resolvedToolbarColor = resolveToolbarColor();

        // setStatusBarColor exists only from API 21, so older devices keep their status bar color
        // and only the toolbar is tinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(resolvedToolbarColor);
        }

        // The toolbar is null when the current layout lacks that id; then it is left alone, but
        // the status bar is still colored.
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setBackgroundColor(resolvedToolbarColor);
            a(toolbar);
        }
    }

    protected void setActionBarTitle(String title) {
        h().a(title);
    }

    private void showRateDialog() {

        View view = View.inflate(this, R.layout.check_box, null);
        CheckBox btnDontShow = (CheckBox) view.findViewById(R.id.checkbox);
        btnDontShow.setOnCheckedChangeListener(new RateDontShowListener(this));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.rate_our_app));
        alertDialogBuilder.setMessage(getResources().getString(R.string.rate_us_message)).setView(view);

        // positive button: rate the app
        alertDialogBuilder.setPositiveButton("Rate", new RateClickListener(this));

        // neutral button: close the dialog
        alertDialogBuilder.setNeutralButton("Close", new CloseClickListener(this));

        alertDialogBuilder.setNegativeButton("Submit Feedback", new FeedbackClickListener(this));

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    public void showRatePromptIfNeeded() {

        // A missing count reads as 0, so the dialog shows on the first check; it also shows at 3,
        // 6 and so on, never at 1, 2, 4 or 5. The count is only read here, not incremented.
        int count = prefs.getInt(getResources().getString(R.string.rate_us_visit), 0);
        if (!prefs.getBoolean(getResources().getString(R.string.rate_us_dontshow), false) && (count % 3) == 0) {
            showRateDialog();
        }

    }

    protected int resolveToolbarColor() {
        String color = "";

        // Falls back to black when the header color is empty or cannot be parsed; for example
        // "#FF0000" yields red, while "#12345" throws in Color.parseColor and leaves black.
        int resolvedColor = Color.parseColor("#000000");

        if (!TextUtils.isEmpty(GlobalState.config.getHeaderColor())) {
            color = GlobalState.config.getHeaderColor();
            try {
                resolvedColor = Color.parseColor(color);
            } catch (Exception e) {
                // keep the default color
            }

        }

        return resolvedColor;
    }

}
