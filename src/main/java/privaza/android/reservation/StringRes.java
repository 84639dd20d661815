package privaza.android.reservation;

/**
 * Holds the app's string resource ids used by the reservation list.
 */
public final class StringRes {
    /**
     * Each value is the app package's R string of the same name; the texts themselves live in that
     * package's resources.
     */
    public static final int booking_status_confirmed = com.normevo.store183.R.string.booking_status_confirmed;
    public static final int booking_status_denied = com.normevo.store183.R.string.booking_status_denied;
    public static final int booking_status_requested = com.normevo.store183.R.string.booking_status_requested;
}
