package com.normevo.store183.activities;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevo.store183.R;

import privaza.android.baselib.model.PaymentOption;
import privaza.android.baselib.util.ExceptionTask;

import java.util.ArrayList;

/**
 * Adapter for payment modes; selectedPosition is -1 until the user picks one.
 */
class PaymentOptionsAdapter extends BaseAdapter {

    ArrayList<PaymentOption> options;
    PaymentOptionsActivity context;
    int selectedPosition = -1;
    final PaymentOptionsActivity activity;

    /**
     * The list is stored as given; a null list makes getCount throw.
     */
    public PaymentOptionsAdapter(PaymentOptionsActivity activity, PaymentOptionsActivity context, ArrayList options) {
        this.activity = activity;
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    /**
     * selectedPosition is kept, so after a new list it may point at a different mode.
     */
    public void setOptions(ArrayList<PaymentOption> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    /**
     * Callers read options directly; these two methods are placeholders.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newView = convertView;
        PaymentOptionViewHolder holder;
        try {
            LayoutInflater inflater = context.getLayoutInflater();

			/*
             *  Get the view holder from the recycled view, so the label and
			 *  selection image don't have to be looked up again if the
			 *  layout is reused.
			 */

            if (convertView != null) {
                holder = (PaymentOptionViewHolder) convertView.getTag();
            } else {
                // A null parent means the layout parameters from the XML root are dropped.
                newView = inflater.inflate(R.layout.activity_payment_option_item,
                        null);

				/*
                 * Initialize a new viewholder for storing references to the label
				 * and selection image in the new item.
				 */
                holder = new PaymentOptionViewHolder(this);

                holder.labelView = (TextView) newView
                        .findViewById(R.id.payment_mode_textview);
                holder.selectedImage = (ImageView) newView
                        .findViewById(R.id.selected_paymentmode_imageview);

				/*
				 *  Set the viewholder as the tag for this view, so next time you can
				 *  reuse it.
				 */
                newView.setTag(holder);
            }

            // -1 never equals a position, so with no selection every row shows the empty circle.
            if (selectedPosition != -1 && selectedPosition == position) {
                holder.selectedImage
                        .setImageResource(R.drawable.icon_address_selected);
                holder.selectedImage
                        .setColorFilter(Color.parseColor("#27ddce"));

            } else {
                holder.selectedImage
                        .setImageResource(R.drawable.circle_with_border_drawable);
                // The second setColorFilter replaces the first; only the last one applies.
                holder.selectedImage
                        .setColorFilter(activity.getResources().getColor(R.color.transparent));
                holder.selectedImage
                        .setColorFilter(activity.getResources().getColor(R.color.grid_background_color));
            }

            holder.labelView.setText(options.get(position).getName());
        } catch (Exception e) {

            // Unlike the address adapter, this passes the application context to ExceptionTask.
            new ExceptionTask(activity.getApplicationContext(), e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

        }
        return newView;
    }

}
