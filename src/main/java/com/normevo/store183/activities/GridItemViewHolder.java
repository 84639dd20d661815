/*
 * Holds the views of one grid cell of search results. They are looked up once from the inflated
 * product_grid_item layout, so ProductGridAdapter can fill them on each bind without calling
 * findViewById again. The adapter records the bound position and stores the holder as the item
 * view's tag. SearchGridImageLoadCallback hides progressBar when the image request reports back.
 */
package com.normevo.store183.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store183.R;

public class GridItemViewHolder extends RecyclerView.ViewHolder{
    final ProductGridAdapter adapter;
    ProgressBar progressBar;
    TextView titleText;
    ImageView productImage;
    ImageView wishIcon;
    LinearLayout outOfStockLayout;
    ImageView shareIcon;
    TextView discountedPriceText;
    TextView mrpText;
    TextView discountPercentText;
    /**
     * Adapter position of the product last bound here. Only the adapter's bind sets it.
     */
    int position;
    View itemView;
    public GridItemViewHolder(ProductGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView= itemView;
        progressBar = (ProgressBar) itemView.findViewById(R.id.product_grid_item_image_progressBar);
        titleText = (TextView)itemView.findViewById(R.id.txt_product_title);
        productImage = (ImageView)itemView.findViewById(R.id.imageview_product);
        wishIcon = (ImageView)itemView.findViewById(R.id.imageview_wish_icon);
        outOfStockLayout = (LinearLayout)itemView.findViewById(R.id.linear_layout_out_of_stock);
        shareIcon = (ImageView)itemView.findViewById(R.id.imageview_share_icon);
        discountedPriceText = (TextView)itemView.findViewById(R.id.txt_price_discounted);
        mrpText = (TextView)itemView.findViewById(R.id.txt_price_mrp);
        discountPercentText = (TextView)itemView.findViewById(R.id.txt_discount_percent);
    }
}
