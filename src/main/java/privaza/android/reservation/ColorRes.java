package privaza.android.reservation;

/**
 * Holds the app's color resource ids used by the reservation list.
 */
public final class ColorRes {
    /**
     * Each value is the app package's R color of the same name, spelling included.
     */
    public static final int bluelight = com.normevo.store183.R.color.bluelight;
    public static final int green = com.normevo.store183.R.color.green;
    public static final int purple = com.normevo.store183.R.color.purple;
    public static final int yellow = com.normevo.store183.R.color.yellow;
    public static final int yellow_drak = com.normevo.store183.R.color.yellow_drak;
}
