/*
 * Looks up a grid row's child views once, picking between two id sets by the adapter's
 * showFullLayout flag, so onBindViewHolder can fill them without further lookups. The full set
 * includes a share icon. The other set has no share icon, takes its wish icon from the
 * remove-product view and hides the add-to-cart button.
 */
package com.normevo.store183.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normevo.store183.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    /**
     * Index into HomeFragment.products, set on each bind; it is one less than the adapter position
     * because of the header.
     */
    int position;
    final ProductGridAdapter adapter;
    View rootView;
    ProgressBar progressBar;
    TextView titleText;
    ImageView productImage;
    ImageView wishIcon;
    LinearLayout outOfStockLayout;
    ImageView shareIcon;
    TextView discountedPriceText;
    TextView mrpText;
    TextView discountPercentText;

    public ProductViewHolder(ProductGridAdapter productGridAdapter, View view) {
        super(view);

        adapter = productGridAdapter;
        rootView = view;
        // The flag is read only at construction, so changing showFullLayout later does not affect
        // holders that already exist.
        if(adapter.showFullLayout) {
            progressBar = (ProgressBar) view.findViewById(R.id.product_grid_item_image_progressBar);
            titleText = (TextView) view.findViewById(R.id.txt_product_title);
            productImage = (ImageView) view.findViewById(R.id.imageview_product);
            wishIcon = (ImageView) view.findViewById(R.id.imageview_wish_icon);
            outOfStockLayout = (LinearLayout) view.findViewById(R.id.linear_layout_out_of_stock);
            shareIcon = (ImageView) view.findViewById(R.id.imageview_share_icon);
            discountedPriceText = (TextView) view.findViewById(R.id.txt_price_discounted);
            mrpText = (TextView) view.findViewById(R.id.txt_price_mrp);
            discountPercentText = (TextView) view.findViewById(R.id.txt_discount_percent);
        } else {
            // The progress bar, the out-of-stock layout and the three price views use the same ids
            // as the full set; the image, title and wish icon come from different ids.
            progressBar = (ProgressBar) view.findViewById(R.id.product_grid_item_image_progressBar);
            productImage = (ImageView) view.findViewById(R.id.imgView_product_image);
            titleText = (TextView) view.findViewById(R.id.txtView_product_name);
            outOfStockLayout = (LinearLayout) view.findViewById(R.id.linear_layout_out_of_stock);
            discountedPriceText = (TextView) view.findViewById(R.id.txt_price_discounted);
            mrpText = (TextView) view.findViewById(R.id.txt_price_mrp);
            discountPercentText = (TextView) view.findViewById(R.id.txt_discount_percent);
            wishIcon = (ImageView) view.findViewById(R.id.imgView_remove_product);
            // The button is hidden here and not kept in a field, so binding never touches it.
            Button addToCartBtn = (Button) view.findViewById(R.id.btn_add_to_cart);
            addToCartBtn.setVisibility(View.GONE);
        }
    }
}
