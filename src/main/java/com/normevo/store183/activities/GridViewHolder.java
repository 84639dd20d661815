/*
 * Holds the views of one grid product cell so ProductListAdapter can fill them on each bind
 * without repeated lookups. The constructor finds every child view once in the inflated
 * product_grid_item layout; the adapter then sets text, images, visibility and click tags on these
 * fields and records the bound position.
 */
package com.normevo.store183.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store183.R;

public class GridViewHolder extends android.support.v7.widget.ey {
        TextView titleText;
        ImageView productImage;
        ProgressBar progressBar;
        ImageView wishIcon;
        ImageView shareIcon;
        TextView priceDiscounted;
        TextView priceMrp;
        TextView discountPercent;
        View itemView;
        /**
         * Written on every bind, since a recycled holder moves to a different row.
         */
        int position;
        LinearLayout outOfStockLayout;
        final ProductListAdapter adapter;

        public GridViewHolder(ProductListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.itemView = itemView;
            // Each id must exist in the inflated layout; a missing id leaves the field null and
            // the adapter's later calls on it throw.
            progressBar = (ProgressBar) this.itemView.findViewById(R.id.product_grid_item_image_progressBar);
            titleText = (TextView) itemView.findViewById(R.id.txt_product_title);
            productImage = (ImageView) itemView.findViewById(R.id.imageview_product);
            wishIcon = (ImageView) itemView.findViewById(R.id.imageview_wish_icon);
            outOfStockLayout = (LinearLayout) this.itemView.findViewById(R.id.linear_layout_out_of_stock);
            shareIcon = (ImageView) this.itemView.findViewById(R.id.imageview_share_icon);
            priceDiscounted = (TextView) this.itemView.findViewById(R.id.txt_price_discounted);
            priceMrp = (TextView) this.itemView.findViewById(R.id.txt_price_mrp);
            discountPercent = (TextView) this.itemView.findViewById(R.id.txt_discount_percent);
        }
    }
