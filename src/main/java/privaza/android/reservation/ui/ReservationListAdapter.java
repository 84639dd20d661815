/*
 * Binds a list of Reservation entries to list rows. getView takes a row's ReservationViewHolder
 * from the view tag, or builds one on first inflation. It then fills in the name, a relative time
 * from TimeAgoFormatter, and a user image loaded through the image library with
 * ReservationImageCallback. It also shows confirm/deny controls chosen by updateButtons from the
 * status string, and adds one coloured key/value row per non-rating feature. setItems swaps the
 * list and calls notifyDataSetChanged, so the widget queries getCount again and rebuilds the
 * visible rows.
 */
package privaza.android.reservation.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.b.ak;

import java.util.ArrayList;

import privaza.android.baselib.model.Feature;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.TimeAgoFormatter;
import privaza.android.reservation.ColorRes;
import privaza.android.reservation.IdRes;
import privaza.android.reservation.LayoutRes;
import privaza.android.reservation.StringRes;
import privaza.android.reservation.model.Reservation;

public class ReservationListAdapter extends BaseAdapter {
    private final String tag = "com.android.restokotclient.utils.FeedBackListAdapter";
    private Context context;
    private ArrayList<Reservation> items;
    private LayoutInflater inflater;
    private TimeAgoFormatter formatter;
    /**
     * Package-visible so ReservationImageCallback can make loaded bitmaps circular and fetch the
     * default user image through it.
     */
    ApiHelper apiHelper;

    /**
     * Cycled by feature index to colour the dot before each key/value row; with five entries,
     * index 5 wraps back to yellow.
     */
    int[] colors = {ColorRes.yellow, ColorRes.yellow_drak, ColorRes.green, ColorRes.bluelight,ColorRes.purple};

    public ReservationListAdapter(Context context, ArrayList<Reservation> items) {

        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        formatter = TimeAgoFormatter.getInstance();
        apiHelper = ApiHelper.getInstance(context);
    }

    /**
     * The new list replaces the old reference without copying; later changes to it show only after
     * another notifyDataSetChanged.
     */
    public void setItems(ArrayList<Reservation> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts whichever list was installed last, by the constructor or by setItems.
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the position itself, boxed as an Integer, not the Reservation at that position.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ReservationViewHolder holder;
        // On a row view's first use, inflates it, looks up every child view once and stores the
        // holder as the view's tag, so recycled rows skip findViewById.
        if (view == null) {
            view = inflater.inflate(LayoutRes.reservation_list_item, null);
            holder = new ReservationViewHolder(this);

            holder.buttonContainer = (RelativeLayout) view.findViewById(IdRes.reservation_list_item_button_relativeLayout);
            holder.confirmButton   = (RelativeLayout) view.findViewById(IdRes.reservation_list_item_conform_button);
            holder.deniedButton    = (RelativeLayout) view.findViewById(IdRes.reservation_list_item_denied_button);
            holder.confirmText     = (TextView) view.findViewById(IdRes.reservation_list_item_conform_textView);
            holder.deniedText      = (TextView) view.findViewById(IdRes.reservation_list_item_denied_textView);
            holder.dividerText     = (TextView) view.findViewById(IdRes.reservation_list_item_button_divider_textView);

            holder.featureRow        = (RelativeLayout) view.findViewById(IdRes.feature_report_1_row);
            holder.userImage         = (ImageView) view.findViewById(IdRes.feature_report_1_list_item_user_Imageview);
            holder.emoticonImage     = (ImageView) view.findViewById(IdRes.feature_report_1_list_item_emoticons_imageView);
            holder.expandImage       = (ImageView) view.findViewById(IdRes.feature_report_1_expand_imageView);
            holder.nameView          = (TextView) view.findViewById(IdRes.feature_report_1_list_item_name_TextView);
            holder.timeView          = (TextView) view.findViewById(IdRes.feature_report_1_list_item_time_TextView);
            holder.keyValueContainer = (LinearLayout) view.findViewById(IdRes.feature_report_1_list_itemkey_item_LinearLayout);

            view.setTag(holder);
        } else {
            holder = (ReservationViewHolder) view.getTag();
        }

        // Every field is bound again on each call, because a recycled view still shows the
        // previous row's data.
        Reservation item = items.get(pos);

        holder.nameView.setText(item.getName());
        // An empty time clears what a recycled row showed before.
        if (!TextUtils.isEmpty(item.getTime())) {
            String time = formatter.format(item.getTime());
            holder.timeView.setText(time);
        } else {
            holder.timeView.setText("");
        }
        // Loads the image asynchronously; the image view is tagged with the row's URL, so a late
        // image for a row the holder no longer shows is dropped.
        holder.userImage.setTag(item.getImageUrl());
        if (!TextUtils.isEmpty(item.getImageUrl()))
            ak.a(context).a(item.getImageUrl()).a(new ReservationImageCallback(this, holder, item.getImageUrl()));
        else holder.userImage.setImageBitmap(apiHelper.getDefaultUserImage());


        // Runs before the features loop, so the button state is set even if feature handling fails
        // later.
        updateButtons(item, holder);

        ArrayList<Feature> features = item.getFeatures();
        // Clears the previous row's key/value views before adding this item's, so recycled rows do
        // not pile up entries.
        holder.keyValueContainer.removeAllViews();

        // ratesFeatures gathers the star_rate features, total_rating sums their numeric values,
        // and final_emoji_index keeps the position of the first one in the full list.
        ArrayList<Feature> ratesFeatures = new ArrayList<Feature>();
        float total_rating = 0f;
        int final_emoji_index = -1;  // index of place of first rating

        for (int i = 0; i < features.size(); i++) {
            Feature feature = features.get(i);
            // Any exception while handling one feature, such as a null type making the equals call
            // throw, drops just that feature and moves on to the next.
            try {
                // don't add ratings to the list, keep them one side
                if (!feature.getType().equals("star_rate")) {
                    View view_key_value = inflater.inflate(LayoutRes.ui_key_values_item, null);
                    // gets the color
                    int color_index = i % colors.length;
                    TextView key = (TextView) view_key_value.findViewById(IdRes.key_value_key_textView);
                    TextView circle = (TextView) view_key_value.findViewById(IdRes.key_value_circle_textView);
                    TextView value = (TextView) view_key_value.findViewById(IdRes.key_value_value_textView);

                    ShapeDrawable background = new ShapeDrawable(new OvalShape());
                    // A 25-by-25 oval painted with the chosen colour becomes the circle view's
                    // background.
                    background.setIntrinsicHeight(25);
                    background.setIntrinsicWidth(25);
                    background.setBounds(new Rect(0, 0, 25, 25));
                    background.getPaint().setColor(context.getResources().getColor(colors[color_index]));

                    key.setText(feature.getKey() + " :");
                    value.setText(feature.getValue());
                    circle.setBackgroundDrawable(background);

                    holder.keyValueContainer.addView(view_key_value);
                } else {
                    if (final_emoji_index == -1)
                        final_emoji_index = i;
                    try {
                        // A value that does not parse as a float, such as text or null, is
                        // skipped, so only numeric ratings are summed; "4" and "3.5" give 7.5.
                        total_rating += Float.valueOf(feature.getValue());
                    } catch (Exception ex) {
                        // do nothing
                    }
                    ratesFeatures.add(feature);
                }
            } catch (Exception ex) {
                // do nothing
            }
        }

        return view;
    }

    /**
     * Compares the status case-insensitively with three resource strings, in order. Requested
     * shows both buttons and the divider and hides both texts. Denied shows the deny button and
     * its text and hides the confirm button and the divider. Confirmed shows the confirm button
     * and its text and hides the deny button and the divider. Views a branch does not touch, and
     * every view when no status matches, keep whatever state the recycled row last had.
     */
    private void updateButtons(Reservation item, ReservationViewHolder holder) {
        if (item.getStatus().equalsIgnoreCase(context.getResources().getString(StringRes.booking_status_requested))) {
            holder.deniedText.setVisibility(View.GONE);
            holder.confirmText.setVisibility(View.GONE);
            holder.deniedButton.setVisibility(View.VISIBLE);
            holder.confirmButton.setVisibility(View.VISIBLE);
            holder.dividerText.setVisibility(View.VISIBLE);
        } else if (item.getStatus().equalsIgnoreCase(context.getResources().getString(StringRes.booking_status_denied))) {
            holder.deniedText.setVisibility(View.VISIBLE);
            holder.deniedButton.setVisibility(View.VISIBLE);
            holder.confirmButton.setVisibility(View.GONE);
            holder.dividerText.setVisibility(View.GONE);
        } else if (item.getStatus().equalsIgnoreCase(context.getResources().getString(StringRes.booking_status_confirmed))) {
            holder.confirmText.setVisibility(View.VISIBLE);
            holder.deniedButton.setVisibility(View.GONE);
            holder.confirmButton.setVisibility(View.VISIBLE);
            holder.dividerText.setVisibility(View.GONE);
        }
    }

}
