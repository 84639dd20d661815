/*
 * Lists products with their validation messages for ShoppingCartFragment. Each row shows the
 * product title followed by one inflated line per message.
 */
package com.normevo.store183.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevo.store183.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Product;

class UpdateCartAdapter extends BaseAdapter {
    private ArrayList<Product> items;
    final ShoppingCartFragment owner;

    public UpdateCartAdapter(ShoppingCartFragment shoppingCartFragment, ArrayList<Product> items) {
        this.owner = shoppingCartFragment;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or stable ids are exposed; getItem always returns null and every id is
        // 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UpdateCartItemViewHolder holder;
        LayoutInflater inflater = this.owner.context.getLayoutInflater();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dailog_update_cart_item, null);
            holder = new UpdateCartItemViewHolder(this);
            holder.productNameText = (TextView) convertView.findViewById(R.id.productname_textview);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.productdetail_linearlayout);
            convertView.setTag(holder);
        } else {
            holder = (UpdateCartItemViewHolder) convertView.getTag();
        }
        holder.productNameText.setText(this.items.get(position).getTitle());
        ArrayList<String> validateMsg = this.items.get(position).getValidationMessages();
        // Cleared first because a recycled row still holds the message lines of the product it
        // showed before.
        holder.detailLayout.removeAllViews();
        // A product with an empty message list shows only its title.
        for (int i = 0; i < validateMsg.size(); i++) {
            // Message lines are inflated fresh on every bind and are never recycled.
            View childView = this.owner.getActivity().getLayoutInflater().inflate(R.layout.dialog_update_cart_item_row, null);
            ((TextView) childView.findViewById(R.id.validate_textview)).setText(validateMsg.get(i));
            holder.detailLayout.addView(childView);
        }
        return convertView;
    }
}
