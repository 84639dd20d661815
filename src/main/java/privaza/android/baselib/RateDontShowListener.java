package privaza.android.baselib;

import android.widget.CompoundButton;

/**
 * The rate dialog's "don't show again" box: stores its state under rate_us_dontshow, which
 * showRatePromptIfNeeded reads.
 */
class RateDontShowListener implements CompoundButton.OnCheckedChangeListener {

    private final BaseToolbarActivity activity;

    RateDontShowListener(BaseToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously on every toggle, so unchecking stores false again.
        activity.editor.putBoolean(activity.getString(R.string.rate_us_dontshow), isChecked);
        activity.editor.commit();
    }
}
