// Stands in for the Android support library: FragmentManager (support-v4), the unobfuscated
// spelling; ah is the working one.
package android.support.v4.app;

public abstract class FragmentManager {

    /** beginTransaction */
    public abstract FragmentTransaction a();
}
