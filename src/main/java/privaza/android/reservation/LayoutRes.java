package privaza.android.reservation;

/**
 * Holds the app's layout ids used by the reservation list.
 */
public final class LayoutRes {
    /**
     * Each value is the app package's R layout of the same name.
     */
    public static final int reservation_list_item = com.normevo.store183.R.layout.reservation_list_item;
    public static final int ui_key_values_item = com.normevo.store183.R.layout.ui_key_values_item;
}
