// Stands in for the Android support library: AlertDialog.Builder (obfuscated name t).
package android.support.v7.a;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class t extends AlertDialog.Builder {

    public t(Context context) {
        super(context);
    }
}
