/*
 * RecyclerView adapter for the fragment's wishItems. It reads the list from the fragment on every
 * count and bind and keeps no copy of its own. createHolder builds rows and bindWishListItem fills
 * them with image, title, prices, discount and buttons. Shared add-to-cart and share listeners
 * serve all rows and rely on the position tags set during binding. reloadItems and removeItem
 * point fragment.wishItems at AppState's history again before redrawing.
 */
package com.normevo.store183.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.c.b.ak;
import com.normevo.store183.R;

import java.text.DecimalFormat;

import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.GlobalState;

public class WishListAdapter extends RecyclerView.Adapter {

    final ProfilePageFragment fragment;
    final Context context;
    private ak imageLoader;
    /**
     * One instance serves every row's add-to-cart button and tells rows apart by the position tag
     * set in bindWishListItem.
     */
    private AddToCartClickListener addToCartListener = null;
    /**
     * Shared like the add-to-cart listener, and attached to share icons only on the zepo platform.
     */
    private WishListShareClickListener shareListener= null;

    public WishListAdapter(ProfilePageFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        imageLoader = ak.a(this.context);
        addToCartListener = new AddToCartClickListener(fragment);
        Log.d(fragment.tagName, "WishListRecyclerDataAdapter created in constructor");
        shareListener = new WishListShareClickListener(fragment);

    }

    /**
     * Redraws from the current wishItems without reloading them.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Points the fragment at the stored wish list again and redraws.
     */
    public void reloadItems() {
        fragment.wishItems = AppState.getInstance(context).getHistory();
        notifyDataSetChanged();
    }

    /**
     * The wish-list request has already taken the item out of the stored list that wishItems
     * shares, so the rows are only read again.
     */
    public void removeItem(int position) {
        reloadItems();
    }




    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return fragment.wishItems!= null && fragment.wishItems.size() > 0 ? fragment.wishItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused for the same
        // position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWishListItem((WishListViewHolder)holder, position);
    }



    public WishListViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout width and height from the XML are not
        // applied.
        View v = LayoutInflater.from(fragment.ak_2).inflate(R.layout.wishlist_item, null);
        return new WishListViewHolder(this, v);

    }

    public void bindWishListItem(WishListViewHolder wishListViewHolder, int position) {

        Product product = fragment.wishItems.get(position).getProduct();
        wishListViewHolder.removeButton.setColorFilter(fragment.j().getColor(R.color.img_remove_color));
        // Only the first image is loaded, sized to the fav_item dimensions. With no images or a
        // null first image, the progress bar is hidden and the no-image drawable is shown.
        if (product.getImages() != null && product.getImages().size() > 0) {
            ProductImage productImageModel = product.getImages().get(0);
            if (productImageModel != null) {
                String productImageURL = productImageModel.getImageUrl();
                int wishItemWidth = (int) fragment.j().getDimension(R.dimen.fav_item_width);
                int wishItemHeight = (int) fragment.j().getDimension(R.dimen.fav_item_height);
                imageLoader.a(productImageURL).a(wishItemWidth, wishItemHeight).d().a(wishListViewHolder.productImage, new ProductImageLoadCallback(this, wishListViewHolder.imageProgress, wishListViewHolder));
            }
            else {
                wishListViewHolder.imageProgress.setVisibility(View.GONE);
                wishListViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
            }
        }
        else {
            wishListViewHolder.imageProgress.setVisibility(View.GONE);
            wishListViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
        }


        if(!TextUtils.isEmpty(product.getTitle())) {
            // The title may contain HTML and is rendered through Html.fromHtml; an empty or null
            // title clears the text.
            wishListViewHolder.productName.setText(Html.fromHtml(product.getTitle()));
        } else {
            wishListViewHolder.productName.setText("");

        }


        // Prices come from the first variant only; without variants, the price, discount and stock
        // views keep whatever an earlier bind set.
        if (product.getVariants() != null && product.getVariants().size() > 0) {
            ProductVariant variant = product.getVariants().get(0);
            // compareAtPrice fills the struck-through mrpPrice view and price fills
            // discountedPrice, both through cartManager.formatPrice.
            float price = variant.getCompareAtPrice();
            float discountedPrice = variant.getPrice();
            wishListViewHolder.discountedPrice.setText(fragment.cartManager.formatPrice(String.valueOf(discountedPrice)));
            float discountPercentage = variant.getDiscountPercent();

            //price mrp and discounted price
            if (price > 0) {
                wishListViewHolder.mrpPrice.setVisibility(View.VISIBLE);
                wishListViewHolder.mrpPrice.setText(fragment.cartManager.formatPrice(String.valueOf(price)));
            }
            else
                wishListViewHolder.mrpPrice.setVisibility(View.GONE);

            // discount percentage
            if (discountPercentage > 0) {
                // #.## keeps up to two decimals and drops trailing zeros, so 12.5 shows as 12.5%
                // off and 20.0 as 20% off.
                DecimalFormat df = new DecimalFormat("#.##");
                String discountPercent = df.format(discountPercentage);
                wishListViewHolder.discountPercent.setVisibility(View.VISIBLE);
                wishListViewHolder.discountPercent.setText(discountPercent +  "% off");
            }
            else {
                // A zero or negative discount hides the struck price too, even when compareAtPrice
                // is positive, so only the discounted price remains.
                wishListViewHolder.mrpPrice.setVisibility(View.GONE);
                wishListViewHolder.discountPercent.setVisibility(View.GONE);
            }

            if (product.isOutOfStock()) {
                wishListViewHolder.addToCartButton.setText(R.string.outOfStock);
                wishListViewHolder.addToCartButton.setEnabled(false);
                wishListViewHolder.addToCartButton.setTextColor(fragment.j().getColor(R.color.tab_unselection_color));
            } else {
                wishListViewHolder.addToCartButton.setText(R.string.addToCart);
                wishListViewHolder.addToCartButton.setEnabled(true);
                wishListViewHolder.addToCartButton.setTextColor(fragment.j().getColor(R.color.title_background_color));
            }

            // The strike-through flag is added with OR, so repeated binds keep it set without side
            // effects.
            wishListViewHolder.mrpPrice.setPaintFlags(wishListViewHolder.mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Position tags are set for the listeners attached below, each of which serves every row.
        wishListViewHolder.removeButton.setTag(position);
        wishListViewHolder.removeButton.setOnClickListener(fragment.removeFavoriteListener);
        wishListViewHolder.addToCartButton.setTag(position);

        // On the zepo platform the add-to-cart button is hidden and the action layout with the
        // share icon is shown; elsewhere the action layout is hidden. The button's listener is set
        // either way.
        if(GlobalState.config.getPlatform().equalsIgnoreCase("zepo")) {
            wishListViewHolder.addToCartButton.setVisibility(View.GONE);
            wishListViewHolder.actionLayout.setVisibility(View.VISIBLE);
            wishListViewHolder.shareIcon.setTag(position);
            wishListViewHolder.shareIcon.setOnClickListener(shareListener);
        } else
        {
            wishListViewHolder.addToCartButton.setVisibility(View.VISIBLE);
            wishListViewHolder.actionLayout.setVisibility(View.GONE);
        }
        wishListViewHolder.addToCartButton.setOnClickListener(addToCartListener);

        // A new listener on each bind captures this row's product for opening its details.
        wishListViewHolder.favoriteLayout.setOnClickListener(new OpenProductDetailsClickListener(this, product));
        wishListViewHolder.position = position;
        wishListViewHolder.itemView.setTag(wishListViewHolder);
    }

}
