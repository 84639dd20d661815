/*
 * Each constant copies one view id from the app's generated R class, so the reservation list's
 * rows can look up their views without naming that class. All constants are static final ints read
 * at compile time, so removing or renaming one of these ids in a layout fails the build here
 * rather than at runtime.
 */
package privaza.android.reservation;

/**
 * Holds the app's view ids used by the reservation list rows.
 */
public final class IdRes {
    /**
     * The feature_report_1 ids cover one row's expand icon, emoticon, name, time, user image, key
     * list container and the row itself, as the names stand.
     */
    public static final int feature_report_1_expand_imageView = com.normevo.store183.R.id.feature_report_1_expand_imageView;
    public static final int feature_report_1_list_item_emoticons_imageView = com.normevo.store183.R.id.feature_report_1_list_item_emoticons_imageView;
    public static final int feature_report_1_list_item_name_TextView = com.normevo.store183.R.id.feature_report_1_list_item_name_TextView;
    public static final int feature_report_1_list_item_time_TextView = com.normevo.store183.R.id.feature_report_1_list_item_time_TextView;
    public static final int feature_report_1_list_item_user_Imageview = com.normevo.store183.R.id.feature_report_1_list_item_user_Imageview;
    public static final int feature_report_1_list_itemkey_item_LinearLayout = com.normevo.store183.R.id.feature_report_1_list_itemkey_item_LinearLayout;
    public static final int feature_report_1_row = com.normevo.store183.R.id.feature_report_1_row;
    /**
     * The three key_value ids are the circle, key and value text views of a single key and value
     * line.
     */
    public static final int key_value_circle_textView = com.normevo.store183.R.id.key_value_circle_textView;
    public static final int key_value_key_textView = com.normevo.store183.R.id.key_value_key_textView;
    public static final int key_value_value_textView = com.normevo.store183.R.id.key_value_value_textView;
    /**
     * The reservation_list_item ids cover the row's button area: a divider, its relative layout,
     * and a conform button and a denied button, each with its own text view.
     */
    public static final int reservation_list_item_button_divider_textView = com.normevo.store183.R.id.reservation_list_item_button_divider_textView;
    public static final int reservation_list_item_button_relativeLayout = com.normevo.store183.R.id.reservation_list_item_button_relativeLayout;
    public static final int reservation_list_item_conform_button = com.normevo.store183.R.id.reservation_list_item_conform_button;
    public static final int reservation_list_item_conform_textView = com.normevo.store183.R.id.reservation_list_item_conform_textView;
    public static final int reservation_list_item_denied_button = com.normevo.store183.R.id.reservation_list_item_denied_button;
    public static final int reservation_list_item_denied_textView = com.normevo.store183.R.id.reservation_list_item_denied_textView;
}
