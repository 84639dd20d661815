// Stands in for the Android support library: ContextCompat (support-v4).
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23; support-v4 works earlier.
        return context.checkSelfPermission(permission);
    }
}
