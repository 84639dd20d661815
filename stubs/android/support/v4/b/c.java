// Stands in for the Android support library: ContextCompat (obfuscated name android.support.v4.b.c).
package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class c {

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        // Needs API 23; support-v4 works earlier.
        return context.checkSelfPermission(permission);
    }

    /** getDrawable */
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
