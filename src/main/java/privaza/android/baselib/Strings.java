package privaza.android.baselib;

/**
 * Holds the app's string resource ids that the base library reads.
 */
public final class Strings {
    /**
     * Taken from the app module's own R class, not the library's.
     */
    public static final int app_name = com.normevo.store183.R.string.app_name;
}
