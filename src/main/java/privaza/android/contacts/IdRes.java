/*
 * Each constant copies one view id from the app's generated R class, so code in this package can
 * refer to the app's views without naming that class.
 */
package privaza.android.contacts;

/**
 * Holds the app's view ids used by the contacts screens.
 */
public final class IdRes {
    /**
     * These are static final ints taken from R, so a view id removed from a layout fails
     * compilation here.
     */
    public static final int feeds_1_contact_list_child_item_TextView = com.normevo.store183.R.id.feeds_1_contact_list_child_item_TextView;
    public static final int feeds_1_contact_list_group_item_TextView = com.normevo.store183.R.id.feeds_1_contact_list_group_item_TextView;
    public static final int ui_full_image_caption_textView = com.normevo.store183.R.id.ui_full_image_caption_textView;
    public static final int ui_full_image_pager = com.normevo.store183.R.id.ui_full_image_pager;
    public static final int ui_full_image_share_textView = com.normevo.store183.R.id.ui_full_image_share_textView;
}
