/*
 * Holds one wish-list row's views. They are looked up once by id in the constructor so
 * bindWishListItem can fill them without searching again, and position is updated on each bind.
 */
package com.normevo.store183.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store183.R;

public class WishListViewHolder extends RecyclerView.ViewHolder {
    final WishListAdapter adapter;
    /**
     * Kept in its own field as well as in the base class; the adapter tags it with this holder.
     */
    View itemView;
    RelativeLayout favoriteLayout;
    ProgressBar imageProgress;
    TextView discountedPrice;
    /**
     * Shown struck through as the compare-at price, and hidden when there is no discount.
     */
    TextView mrpPrice;
    TextView discountPercent;

    Button addToCartButton;
    ImageView productImage;
    TextView productName;

    ImageView removeButton;
    /**
     * The share icon and actionLayout are used only on the zepo platform; elsewhere actionLayout
     * is hidden.
     */
    ImageView shareIcon;

    RelativeLayout actionLayout;

    /**
     * Row position at the last bind, set by bindWishListItem.
     */
    int position;

    public WishListViewHolder(WishListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;
        this.favoriteLayout = (RelativeLayout) itemView.findViewById(R.id.layout_favorite_item);
        this.imageProgress = (ProgressBar) itemView.findViewById(R.id.product_grid_item_image_progressBar);
        this.discountedPrice = (TextView) itemView.findViewById(R.id.txt_price_discounted);
        this.mrpPrice = (TextView) itemView.findViewById(R.id.txt_price_mrp);
        this.discountPercent = (TextView) itemView.findViewById(R.id.txt_discount_percent);
        this.addToCartButton = (Button) itemView.findViewById(R.id.btn_add_to_cart);
        this.productImage = (ImageView) itemView.findViewById(R.id.imgView_product_image);
        this.productName = (TextView) itemView.findViewById(R.id.txtView_product_name);

        this.removeButton = (ImageView)itemView.findViewById(R.id.imgView_remove_product);
        this.shareIcon = (ImageView)itemView.findViewById(R.id.imageview_share_icon);
        this.actionLayout = (RelativeLayout)itemView.findViewById(R.id.actionLayout);
    }
}
