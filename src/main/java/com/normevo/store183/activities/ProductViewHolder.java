/*
 * Caches the views of one product grid cell, so ProductGridAdapter can bind product data without
 * repeated lookups. The constructor resolves the image, name, price, discount, share, remove and
 * out-of-stock views from the item layout. It also hides the add-to-cart button, which starts
 * hidden in every cell.
 */
package com.normevo.store183.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store183.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    final ProductGridAdapter adapter;
    ImageView productImage;
    TextView productName;
    TextView discountedPrice, mrpPrice, discountPercent;
    ImageView shareIcon, removeIcon;
    ProgressBar imageProgressBar;
    LinearLayout outOfStockLayout;
    View rootView;
    /**
     * The constructor leaves this at 0; whoever binds the holder sets it.
     */
    int position;

    public ProductViewHolder(final ProductGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter=adapter;
        rootView = itemView;
        imageProgressBar = (ProgressBar) itemView.findViewById(R.id.product_grid_item_image_progressBar);
        productImage = (ImageView) itemView.findViewById(R.id.imgView_product_image);
        productName = (TextView) itemView.findViewById(R.id.txtView_product_name);

        discountedPrice = (TextView) itemView.findViewById(R.id.txt_price_discounted);
        mrpPrice = (TextView) itemView.findViewById(R.id.txt_price_mrp);
        discountPercent = (TextView) itemView.findViewById(R.id.txt_discount_percent);
        removeIcon = (ImageView) itemView.findViewById(R.id.imgView_remove_product);
        shareIcon = (ImageView) itemView.findViewById(R.id.imageview_share_icon);
        // Looked up only to hide it. No field keeps it, so it cannot be shown again through this
        // holder.
        Button addToCart = (Button) itemView.findViewById(R.id.btn_add_to_cart);
        addToCart.setVisibility(View.GONE);
        outOfStockLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout_out_of_stock);
    }
}
