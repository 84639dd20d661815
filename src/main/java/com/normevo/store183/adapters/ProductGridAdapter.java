/*
 * Drives the home product grid from the static HomeFragment.products list, with a fixed header at
 * position 0 and a footer after the last product. Adapter positions are shifted by one, so product
 * i sits at position i + 1; when the list is null or empty, only the header and footer exist. Each
 * bound row takes its prices from the first variant and a wishlist icon chosen through
 * host.dataManager. It also gets shared wishlist and share listeners that find the product through
 * the row's tag. The caller supplies the header and footer views, and they are never bound here.
 */
package com.normevo.store183.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normevo.store183.R;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.util.ExceptionTask;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both counts are fixed at 1 and feed only getItemCount; the position tests hard-code the same
     * one-row offsets.
     */
    private final int headerCount;
    private final int footerCount;
    private final View headerView;
    private final View footerView;
    /**
     * Decides which set of view ids ProductViewHolder looks up for each row.
     */
    boolean showFullLayout;
    final Context context;
    private com.c.b.ak imageLoader;
    /**
     * Both like bitmaps are decoded once in the constructor and reused by every row, so binding
     * only swaps references.
     */
    private Bitmap likeBitmap = null;
    private Bitmap likeHoverBitmap = null;

    /**
     * One instance of each listener serves all rows; the row's tag tells it which product was
     * tapped.
     */
    private WishlistClickListener wishlistClickListener = null;
    private ShareClickListener shareClickListener = null;

    final HomeFragment host;


    public ProductGridAdapter(HomeFragment host,View header, View footer, Context context, boolean fullLayout) {
        super();
        this.host = host;
        headerCount = 1;
        footerCount = 1;

        this.context = context;
        this.showFullLayout = true;

        // A null header is rejected at once because position 0 is always the header row; the
        // footer is not checked.
        if(header == null) {
            throw new IllegalArgumentException("header may not be null");
        }
        this.headerView = header;
        this.footerView = footer;
        this.showFullLayout = fullLayout;
        imageLoader = com.c.b.ak.a(context);
        likeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.like_icon);
        likeHoverBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.like_icon_hover);

        wishlistClickListener = new WishlistClickListener(this);
        shareClickListener = new ShareClickListener(this);
    }

    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * With products present, the footer sits one past the last product, so 3 products give header
     * 0, products 1 to 3 and footer 4; with none, the footer is position 1, right after the
     * header.
     */
    public boolean isFooterPosition(int position) {
        boolean isFooter = true;
        if(HomeFragment.products != null && HomeFragment.products.size() > 0) {
            if(position != HomeFragment.products.size() + 1) {
                isFooter = false;
            }
        } else {
            if(position != 1) {
                isFooter = false;
            }
        }
        return isFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first, so position 0 is the header even when the list is empty.
        if(isHeaderPosition(position)) {
            return 0;
        } else if(isFooterPosition(position)) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                holder = new HeaderViewHolder(this, headerView);
                break;
            case 1:
                // Inflating with a null parent means the item layout's root loses its layout_
                // attributes.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, null);
                holder = new ProductViewHolder(this, view);
                break;
            case 2:
                holder = new FooterViewHolder(this, footerView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                // do nothing, we don't bind the header or footer views here
                break;
            case 1:
                // Undoes the header offset, so adapter position 1 maps to products index 0.
                int newPos = position - 1;
                ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                Product product = HomeFragment.products.get(newPos);
                // Every field is set in both branches because a recycled holder keeps whatever the
                // previous product left in it.
                if (product.isOutOfStock()){
                    productViewHolder.outOfStockLayout.setVisibility(ViewGroup.VISIBLE);
                }
                else{
                    productViewHolder.outOfStockLayout.setVisibility(ViewGroup.INVISIBLE);
                }
                if(!TextUtils.isEmpty(product.getTitle()))
                    productViewHolder.titleText.setText(Html.fromHtml(product.getTitle()));
                else
                    productViewHolder.titleText.setText("");
                productViewHolder.wishIcon.bringToFront();
                ArrayList<ProductImage> productImages = product.getImages();
                // The placeholder is set before any request so a recycled row does not keep
                // showing the previous product's picture.
                productViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                if (productImages != null && productImages.size() > 0) {
                    ProductImage productImage = productImages.get(0);
                    // Only the first image is requested, squared at home_page_item_height on both
                    // sides, with this row's GridImageCallback attached.
                    imageLoader.a(productImage.getImageUrl()).a((int) host.getResources().getDimension(R.dimen.home_page_item_height), (int) host.getResources().getDimension(R.dimen.home_page_item_height)).d().a(productViewHolder.productImage, new GridImageCallback(this,productViewHolder));
                }
                Bitmap bmMain;
                // An index of -1 means the product is not in the wishlist; any other index selects
                // the hover bitmap.
                if (host.dataManager.indexInWishlist(product) != -1)
                    bmMain = likeHoverBitmap;
                else
                    bmMain = likeBitmap;
                productViewHolder.wishIcon.setImageBitmap(bmMain);
                // The tag holds the product index, not the adapter position, and both listeners
                // use it directly with HomeFragment.products.
                productViewHolder.wishIcon.setTag(newPos);
                productViewHolder.wishIcon.setOnClickListener(wishlistClickListener);
                productViewHolder.shareIcon.setTag(newPos);
                productViewHolder.shareIcon.setOnClickListener(shareClickListener);
                // ORing in the strike-through flag keeps the existing paint flags, and applying it
                // again on rebind changes nothing.
                productViewHolder.mrpText.setPaintFlags(productViewHolder.mrpText.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                try {
                    // Only the first variant supplies prices. With no variants the price views
                    // are cleared, so a recycled row shows none of its last product's prices.
                    if (product.getVariants() != null && product.getVariants().size() > 0){
                        ProductVariant variant = product.getVariants().get(0);
                        float variantPrice = variant.getCompareAtPrice();
                        float variantSellingPrice = variant.getPrice();
                        // A compare-at price of 0 or less hides the struck-through price.
                        if (variantPrice > 0) {
                            productViewHolder.mrpText.setVisibility(View.VISIBLE);
                            productViewHolder.mrpText.setText(host.productStore.formatPrice(String.valueOf(variantPrice)));
                        }
                        else
                            productViewHolder.mrpText.setVisibility(View.GONE);

                        // Prices pass through String.valueOf, so a float of 499 reaches
                        // formatPrice as the text 499.0.
                        productViewHolder.discountedPriceText.setText(host.productStore.formatPrice(String.valueOf(variantSellingPrice)));

                        float discountPercent = variant.getDiscountPercent();
                        if (discountPercent > 0){
                            // At most two decimals with trailing zeros dropped: 33.333 shows as
                            // 33.33% off and 20.0 as 20% off.
                            DecimalFormat precision = new DecimalFormat("#.##");
                            String formatted = precision.format(discountPercent);
                            productViewHolder.discountPercentText.setVisibility(View.VISIBLE);
                            productViewHolder.discountPercentText.setText(formatted + "% off");
                        }else {
                            // Without a positive discount, the struck-through price is hidden as
                            // well, overriding the visibility set from the compare-at price.
                            productViewHolder.mrpText.setVisibility(View.GONE);
                            productViewHolder.discountPercentText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        productViewHolder.mrpText.setVisibility(View.GONE);
                        productViewHolder.discountedPriceText.setText("");
                        productViewHolder.discountPercentText.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    // Price errors are reported through ExceptionTask and binding goes on, so the
                    // row still gets its click listener below.
                    new ExceptionTask(host.context, e, host.getResources().getString(R.string.app_id),
                            host.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
                }
                // A new listener is made on each bind so it captures this row's current product.
                productViewHolder.rootView.setOnClickListener(new ProductOpenListener(this, product));
                productViewHolder.position = newPos;
                // The holder, now carrying the product index in position, is stored as the root
                // view's tag.
                productViewHolder.rootView.setTag(productViewHolder);
                break;
            case 2:
                // do nothing, we don't bind the header or footer views here
                break;
        }
    }

    @Override
    public int getItemCount() {
        // 3 products give 3 + 1 + 1 = 5 rows; a null or empty list gives 2, the header and the
        // footer at position 1.
        if(HomeFragment.products != null && HomeFragment.products.size() > 0) {
            return HomeFragment.products.size() + footerCount + headerCount;
        } else {
            return 2;
        }
    }

}
