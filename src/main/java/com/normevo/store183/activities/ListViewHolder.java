/*
 * Holds the views of one single-column product row for ProductListAdapter, looked up once from the
 * inflated product_list_item layout. The adapter refills these fields on every bind and records
 * the bound position.
 */
package com.normevo.store183.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store183.R;

public class ListViewHolder extends android.support.v7.widget.ey {
        ProgressBar progressBar;
        /**
         * The adapter uses removeIcon as the wishlist toggle, showing the liked or unliked bitmap
         * on it.
         */
        ImageView removeIcon, productImage, shareIcon;
        TextView nameText;
        TextView priceDiscounted;
        TextView priceMrp;
        TextView discountPercent;
        int position;
        View itemView;
        LinearLayout outOfStockLayout;
        final ProductListAdapter adapter;

        public ListViewHolder(ProductListAdapter adapter, View itemView) {
            // Each lookup needs its id in the list layout; a missing id leaves a null field that
            // throws when the adapter binds it.
            super(itemView);
            this.adapter = adapter;
            this.itemView = itemView;
            // The progress bar is found under the same id name the grid cell uses.
            progressBar = (ProgressBar) this.itemView.findViewById(R.id.product_grid_item_image_progressBar);
            productImage = (ImageView) this.itemView.findViewById(R.id.imgView_product_image);
            nameText = (TextView) this.itemView.findViewById(R.id.txtView_product_name);
            priceDiscounted = (TextView) this.itemView.findViewById(R.id.txt_price_discounted);
            priceMrp = (TextView) this.itemView.findViewById(R.id.txt_price_mrp);
            discountPercent = (TextView) this.itemView.findViewById(R.id.txt_discount_percent);
            removeIcon = (ImageView) this.itemView.findViewById(R.id.imgView_remove_product);
            shareIcon = (ImageView) this.itemView.findViewById(R.id.imageview_share_icon);
            // The add-to-cart button is looked up only to hide it; it is not kept, so nothing can
            // show it again through this holder.
            Button addToCartIcon = (Button) this.itemView.findViewById(R.id.btn_add_to_cart);
            addToCartIcon.setVisibility(View.GONE);
            outOfStockLayout = (LinearLayout) this.itemView.findViewById(R.id.linear_layout_out_of_stock);
        }
    }
