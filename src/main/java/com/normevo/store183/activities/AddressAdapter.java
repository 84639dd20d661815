/*
 * Supplies the rows of the saved-address list: getView inflates or recycles a row, fills it from
 * the Address at that position, then sets the selection icon and the edit and remove controls.
 * selectedPosition is shared state, with -1 meaning no row chosen. MyAddressesItemClickListener
 * writes it, and both getView and MyAddressesProceedListener read it. The activity's
 * isEditAvailable and isRemoveAvailable flags decide which controls appear. Any exception in
 * getView is reported through ExceptionTask, and newView is still returned.
 */
package com.normevo.store183.activities;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevo.store183.R;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.util.ExceptionTask;

import java.util.ArrayList;

class AddressAdapter extends BaseAdapter {

    /**
     * The list on screen; getCount and getView index into it directly, so it must not be null.
     */
    ArrayList<Address> addresses;
    MyAddressesActivity context;
    /**
     * Index of the chosen row, or -1 for none. setAddresses does not reset it, so after a list
     * swap it still names the same index, which may now hold a different address or lie past the
     * end.
     */
    int selectedPosition = -1;
    final MyAddressesActivity activity;

    public AddressAdapter(MyAddressesActivity activity, MyAddressesActivity context, ArrayList addresses) {
        this.activity = activity;
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    /**
     * Replaces the backing list and notifies the view so that getCount and every visible row read
     * from the new list.
     */
    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View newView = convertView;
        AddressViewHolder holder;
        try {
            LayoutInflater inflater = context.getLayoutInflater();

			/*
			 *  Get the view holder from the recycled view, so the item's views
			 *  don't have to be looked up again if the layout is reused.
			 */

            if (convertView != null) {
                holder = (AddressViewHolder) convertView.getTag();
            } else {
                // Inflated with a null parent, so the row's root layout params are not taken from
                // the ListView.
                newView = inflater.inflate(R.layout.activity_myaddresses_item, null);

				/*
				 * Initialize a new viewholder for storing references to the views
				 * of the new item.
				 */
                holder = new AddressViewHolder(this);

                holder.bottomView = (TextView) newView.findViewById(R.id.myaddresses_item_row_bottom_view);
                holder.borderView = newView.findViewById(R.id.myaddresses_border_view);
                holder.editView = (LinearLayout) newView.findViewById(R.id.myaddresses_item_row_edit_view);
                holder.removeView = (LinearLayout) newView.findViewById(R.id.myaddresses_item_row_remove_view);
                holder.nameView = (TextView) newView.findViewById(R.id.myaddresses_item_row_name);
                holder.mobileView = (TextView) newView.findViewById(R.id.myaddresses_item_row_mobile);
                holder.addressView = (TextView) newView.findViewById(R.id.myaddresses_item_row_address);
                holder.cityView = (TextView) newView.findViewById(R.id.myaddresses_item_row_city);
                holder.stateView = (TextView) newView.findViewById(R.id.myaddresses_item_row_state);
                holder.countryView = (TextView) newView.findViewById(R.id.myaddresses_item_row_country);
                holder.selectedImage = (ImageView) newView.findViewById(R.id.myaddresses_item_row_address_selected);

				/*
				 *  Set the viewholder as the tag for this view, so next time you can
				 *  reuse it.
				 */
                newView.setTag(holder);
            }

            // Example: with selectedPosition 2, only row 2 gets icon_address_selected with the
            // fixed tint, and every other row gets the bordered circle in divider gray. Both
            // branches set the image and the tint because a recycled row may still carry the other
            // state.
            if (selectedPosition != -1 && selectedPosition == position) {
                holder.selectedImage.setImageResource(R.drawable.icon_address_selected);
                holder.selectedImage.setColorFilter(Color.parseColor("#27ddce"));

            } else {
                holder.selectedImage.setImageResource(R.drawable.circle_with_border_drawable);
                holder.selectedImage.setColorFilter(activity.getResources().getColor(R.color.divider_gray_color));
            }

            // get throws for a position past the end of the list; the catch below reports it.
            Address address = addresses.get(position);

            holder.nameView.setText(address.getName());
            holder.mobileView.setText("Mobile: " + address.getMobile());
            holder.addressView.setText(address.getAddressLine());
            // City and pincode share one line, joined by " - ".
            holder.cityView.setText(address.getCity() + " - " + address.getPincode());
            holder.stateView.setText(address.getState());
            holder.countryView.setText(address.getCountry());

            // The order of these blocks matters. The remove block runs last; with remove off it
            // keeps bottomView shown while edit is on, so the edit action stays reachable.
            if (activity.isEditAvailable) {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.editView.setVisibility(View.VISIBLE);
            } else {

                holder.bottomView.setVisibility(View.GONE);
                holder.editView.setVisibility(View.GONE);
            }

            if (activity.isRemoveAvailable) {

                holder.bottomView.setVisibility(View.VISIBLE);
                holder.removeView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(activity.isEditAvailable ? View.VISIBLE : View.GONE);
                holder.removeView.setVisibility(View.GONE);
            }

            // Final override of both blocks above. For example, with edit on and remove off,
            // bottomView and editView show, removeView hides and the border shows; with both flags
            // off the bar and the border both hide.
            if (!activity.isEditAvailable && !activity.isRemoveAvailable) {
                holder.bottomView.setVisibility(View.GONE);
                holder.borderView.setVisibility(View.GONE);
            } else {
                holder.borderView.setVisibility(View.VISIBLE);
            }

            // Fresh listeners are attached on every bind so they carry this row's current
            // position; a listener left from an earlier bind would act on the wrong address after
            // recycling.
            holder.editView.setOnClickListener(new AddressEditClickListener(this, position));
            holder.removeView.setOnClickListener(new AddressRemoveClickListener(this));
        } catch (Exception e) {

            // The failure is reported with the app id, the API key strings and this class's simple
            // name instead of propagating out of getView.
            new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
        return newView;
    }
}
