// Stands in for the Android support library: FragmentActivity (obfuscated name aa), here the
// framework Activity, whose fragment manager hosts the stand-in fragments.
package android.support.v4.app;

import android.app.Activity;

public class aa extends Activity {
}
