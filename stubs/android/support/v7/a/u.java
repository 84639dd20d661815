// Stands in for the Android support library: AppCompatActivity (obfuscated name u). The support
// action bar is the framework one: a(Toolbar) makes the toolbar the activity's action bar.
package android.support.v7.a;

import android.support.v4.app.aa;
import android.support.v4.app.ah;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

public class u extends aa {

    /** getSupportFragmentManager */
    public ah f() {
        return new ah(getFragmentManager());
    }

    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar: null when the activity has no action bar */
    public ActionBar h() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
