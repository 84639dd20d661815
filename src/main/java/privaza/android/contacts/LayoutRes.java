package privaza.android.contacts;

/**
 * Holds the app's layout ids used by the contacts screens.
 */
public final class LayoutRes {
    /**
     * Each value is the app package's R layout of the same name, so the two names must stay in
     * step.
     */
    public static final int feeds_1_contact_list_child_item = com.normevo.store183.R.layout.feeds_1_contact_list_child_item;
    public static final int feeds_1_contact_list_group_item = com.normevo.store183.R.layout.feeds_1_contact_list_group_item;
    public static final int ui_full_image = com.normevo.store183.R.layout.ui_full_image;
}
