/*
 * Supplies the search screen's RecyclerView with one cell per product in activity.products plus a
 * trailing footer cell; the footer is the only cell when the list is null or empty. Product cells
 * use a grid or list layout, chosen by activity.showGrid when the holder is created. On bind they
 * are filled with title, stock state, first image, wishlist icon, share button and first-variant
 * prices. The adapter keeps no copy of the data: counting, footer detection and binding all read
 * the activity's list, so the adapter has to be notified after that list changes. Wishlist and
 * share taps go to one shared listener each, and the cell position travels in the icon's tag.
 */
package com.normevo.store183.activities;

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

import java.text.DecimalFormat;
import java.util.ArrayList;

import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.util.ExceptionTask;

public class ProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    final SearchProductActivity activity;
    final Context context;
    private final int viewType ;
    private com.c.b.ak imageLoader;
    /**
     * The single footer view supplied by the activity; each footer holder created wraps this same
     * instance.
     */
    private final View footerView;
    /**
     * Decoded once in the constructor and shared by every cell. likeHoverIcon is shown for
     * products found in the wishlist, likeIcon for the rest.
     */
    private Bitmap likeIcon = null;
    private Bitmap likeHoverIcon = null;
    /**
     * One listener instance per action serves every cell, so a tap is tied to its cell only
     * through the position stored in the icon's tag.
     */
    private SearchWishlistClickListener wishClickListener = null;
    private ShareProductListener shareClickListener = null;
    /**
     * context decodes the icons, creates imageLoader and later starts the detail screen from the
     * click listeners; activity supplies the data, helpers and showGrid.
     */
    public ProductGridAdapter(SearchProductActivity activity,View footerView,Context context) {
        this.activity=activity;
        viewType=1;
        likeIcon = null;
        likeHoverIcon = null;
        wishClickListener= null;
        shareClickListener = null;
        this.context = context;
        this.footerView=footerView;
        imageLoader = com.c.b.ak.a(context);
        likeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.like_icon);
        likeHoverIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.like_icon_hover);
        wishClickListener = new SearchWishlistClickListener(this);
        shareClickListener = new ShareProductListener(this);
    }
    /**
     * The footer index is the one just after the last product, for example 5 with five products,
     * or 0 when the list is null or empty. This matches getItemCount, which reserves exactly one
     * extra slot.
     */
    public boolean isFooterPosition(int position){
        if((activity.products != null && activity.products.size() > 0&& position == activity.products.size()) || ((activity.products == null || activity.products.size() <= 0) && position == 0))
            return true;
        return false;
    }
    @Override
    public int getItemViewType(int position) {
        // 2 marks the footer and 1 a product; onCreateViewHolder and onBindViewHolder switch on
        // the same codes.
        if (isFooterPosition(position)) {
            return 2;
        }
        return 1;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // An unknown view type returns null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // The layout is chosen from showGrid at creation time, and binding casts the
                // holder by the same flag. showGrid therefore must not change while holders made
                // under the other value are still in use.
                if(activity.showGrid){
                    // Inflated with a null parent, so layout attributes on the XML root are not
                    // applied against the RecyclerView.
                    View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_grid_item, null);
                    holder = new GridItemViewHolder(this, v);
                }else {
                    View  v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_list_item, null);
                    holder = new ProductViewHolder(this, v);
                }
                break;
            case 2:
                // Every footer holder wraps the same footerView instance.
                holder = new SearchFooterViewHolder(this, footerView);
                break;
            default:
                break;
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Product product;
        // Only case 1 binds data; any other value falls through to default and the holder is left
        // as created.
        switch (holder.h()) {
            case 1:
                // This cast has to agree with the holder class chosen in onCreateViewHolder; both
                // are driven by showGrid.
                if (activity.showGrid) {
                    GridItemViewHolder itemViewHolder = (GridItemViewHolder) holder;
                    //calculate width and set image.
                    product = activity.products.get(position);

                    // Visibility is set in both directions because recycled holders keep the
                    // previous product's state. INVISIBLE in grid cells keeps the overlay's space.
                    if (product.isOutOfStock()) {
                        itemViewHolder.outOfStockLayout.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.outOfStockLayout.setVisibility(View.INVISIBLE);
                    }



                    // Grid titles are parsed as HTML, so entities and tags in a title render; list
                    // rows show the raw title.
                    if (!TextUtils.isEmpty(product.getTitle())) {
                        itemViewHolder.titleText.setText(Html.fromHtml(product.getTitle()));
                    } else {
                        itemViewHolder.titleText.setText("");
                    }

                    itemViewHolder.wishIcon.bringToFront();
                    Bitmap wishIcon = null;
                    ArrayList<ProductImage> productImages = product.getImages();
                    // The placeholder is set first, so a recycled cell does not show the previous
                    // product's image. It stays when the product has no images.
                    itemViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                    if (productImages != null && productImages.size() > 0) {
                        ProductImage poductImageObject = productImages.get(0);

                        // Both sides use home_page_item_height, so the size passed with the
                        // request is square. Only the first image is used.
                        int width = (int) (activity.getResources().getDimension(R.dimen.home_page_item_height));
                        int height = (int) (activity.getResources().getDimension(R.dimen.home_page_item_height));
                        imageLoader.a(poductImageObject.getImageUrl()).a(width, height).d().
                                a(itemViewHolder.productImage, new SearchGridImageLoadCallback(this,itemViewHolder));
                    }

                    // A result of -1 selects likeIcon; any other index selects likeHoverIcon.
                    int wishIndex = activity.dataManager.indexInWishlist(product);
                    wishIcon = (wishIndex != -1) ? likeHoverIcon : likeIcon;
                    itemViewHolder.wishIcon.setImageBitmap(wishIcon);
                    // The shared wish listener receives the cell's position through this tag.
                    itemViewHolder.wishIcon.setTag(position);
                    itemViewHolder.wishIcon.setOnClickListener(wishClickListener);

                    itemViewHolder.shareIcon.setTag(position);
                    itemViewHolder.shareIcon.setOnClickListener(shareClickListener);


                    // The strike-through flag is OR'ed into the existing paint flags, so repeated
                    // binds keep the other flags and leave it set once.
                    itemViewHolder.mrpText.setPaintFlags(itemViewHolder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    try {
                        // Only the first variant is priced. Products without variants get empty
                        // price texts, so a recycled cell shows nothing of the previous product.
                        if (product.getVariants() != null && product.getVariants().size() > 0) {
                            ProductVariant variant = product.getVariants().get(0);

                            float discountedPrice = variant.getPrice();
                            // The float is turned into text before storeHelper formats it; for
                            // example, 19.99f becomes the string 19.99.
                            itemViewHolder.discountedPriceText.setText(activity.storeHelper.formatPrice(String.valueOf(discountedPrice)));
                            float discount = variant.getDiscountPercent();
                            if (discount > 0) {
                                // #.## keeps at most two decimals and drops trailing zeros: 12.5
                                // shows as 12.5% off, 20.0 as 20% off and 33.333 as 33.33% off.
                                DecimalFormat precision = new DecimalFormat("#.##");
                                String percentText = precision.format(discount);
                                itemViewHolder.discountPercentText.setVisibility(View.VISIBLE);
                                itemViewHolder.discountPercentText.setText(percentText + "% off");
                                float mrpPrice = variant.getCompareAtPrice();
                                // The compare-at price is shown only when both the discount and
                                // the compare-at price are positive.
                                if (mrpPrice > 0) {
                                    itemViewHolder.mrpText.setVisibility(View.VISIBLE);
                                    itemViewHolder.mrpText.setText(activity.storeHelper.formatPrice(String.valueOf(mrpPrice)));
                                } else {
                                    itemViewHolder.mrpText.setVisibility(View.GONE);
                                }
                            } else {
                                itemViewHolder.mrpText.setVisibility(View.GONE);
                                // INVISIBLE keeps the badge's space in grid cells; the list branch
                                // uses GONE instead.
                                itemViewHolder.discountPercentText.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            itemViewHolder.discountedPriceText.setText("");
                            itemViewHolder.mrpText.setVisibility(View.GONE);
                            itemViewHolder.discountPercentText.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception ex) {
                        // A pricing failure is reported and binding continues, so the click
                        // listener, position and tag below are still set.
                        ExceptionTask exceptionTask = new ExceptionTask(activity, ex,
                                activity.getResources().getString(R.string.app_id),
                                activity.getResources().getString(R.string.api_key),
                                this.getClass().getSimpleName());
                        exceptionTask.execute();
                    }


                    // A new listener is made on each bind and carries the product object itself,
                    // not the position.
                    itemViewHolder.itemView.setOnClickListener(new GridProductClickListener(this,product));
                    itemViewHolder.position = position;
                    // The holder is stored as the view's tag together with its updated position.
                    itemViewHolder.itemView.setTag(itemViewHolder);
                    break;
                }else {
                    // List rows follow the same steps as grid cells, with their own holder fields
                    // and image dimensions.
                    ProductViewHolder itemViewHolder = (ProductViewHolder) holder;
                    //calculate width and set image.
                    product = activity.products.get(position);

                    if (product.isOutOfStock()) {
                        itemViewHolder.outOfStockLayout.setVisibility(View.VISIBLE);
                    } else {
                        // GONE collapses the overlay's space in the row, unlike the grid's
                        // INVISIBLE.
                        itemViewHolder.outOfStockLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(product.getTitle())) {
                        itemViewHolder.productName.setText(product.getTitle());
                    } else {
                        itemViewHolder.productName.setText("");
                    }
                    // removeIcon holds the wishlist role in list rows and gets the same bitmaps
                    // and shared listener as the grid's wishIcon.
                    itemViewHolder.removeIcon.bringToFront();
                    Bitmap wishIcon = null;
                    ArrayList<ProductImage> productImages = product.getImages();
                    itemViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                    if (productImages != null && productImages.size() > 0) {
                        ProductImage poductImageObject = productImages.get(0);

                        // List images use separate width and height dimensions instead of the
                        // grid's square size.
                        int width = (int) (activity.getResources().getDimension(R.dimen.product_listitem_width));
                        int height = (int) (activity.getResources().getDimension(R.dimen.product_listitem_height));
                        imageLoader.a(poductImageObject.getImageUrl()).a(width, height).d().
                                a(itemViewHolder.productImage, new SearchListImageLoadCallback(this,itemViewHolder));
                    }
                    int wishIndex = activity.dataManager.indexInWishlist(product);
                    wishIcon = (wishIndex != -1) ? likeHoverIcon : likeIcon;
                    itemViewHolder.removeIcon.setImageBitmap(wishIcon);
                    itemViewHolder.removeIcon.setTag(position);
                    itemViewHolder.removeIcon.setOnClickListener(wishClickListener);

                    // The share icon is made visible on each bind of a list row.
                    itemViewHolder.shareIcon.setVisibility(View.VISIBLE);
                    itemViewHolder.shareIcon.setTag(position);
                    itemViewHolder.shareIcon.setOnClickListener(shareClickListener);


                    itemViewHolder.mrpPrice.setPaintFlags(itemViewHolder.mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    try {
                        if (product.getVariants() != null && product.getVariants().size() > 0) {
                            ProductVariant variant = product.getVariants().get(0);

                            float discountedPrice = variant.getPrice();
                            itemViewHolder.discountedPrice.setText(activity.storeHelper.formatPrice(String.valueOf(discountedPrice)));
                            float discount = variant.getDiscountPercent();
                            if (discount > 0) {
                                DecimalFormat precision = new DecimalFormat("#.##");
                                String percentText = precision.format(discount);
                                itemViewHolder.discountPercent.setVisibility(View.VISIBLE);
                                itemViewHolder.discountPercent.setText(percentText + "% off");
                                float mrpPrice = variant.getCompareAtPrice();
                                if (mrpPrice > 0) {
                                    itemViewHolder.mrpPrice.setVisibility(View.VISIBLE);
                                    itemViewHolder.mrpPrice.setText(activity.storeHelper.formatPrice(String.valueOf(mrpPrice)));
                                } else {
                                    itemViewHolder.mrpPrice.setVisibility(View.GONE);
                                }
                            } else {
                                itemViewHolder.mrpPrice.setVisibility(View.GONE);
                                // Without a discount, both the badge and the compare-at price
                                // collapse, so the row keeps no empty space for them.
                                itemViewHolder.discountPercent.setVisibility(View.GONE);
                            }
                        } else {
                            itemViewHolder.discountedPrice.setText("");
                            itemViewHolder.mrpPrice.setVisibility(View.GONE);
                            itemViewHolder.discountPercent.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ExceptionTask exceptionTask = new ExceptionTask(activity,
                                ex,
                                activity.getResources().getString(R.string.app_id),
                                activity.getResources().getString(R.string.api_key),
                                this.getClass().getSimpleName());
                        exceptionTask.execute();
                    }

                    // In list rows, rootView rather than itemView carries the click listener and
                    // the holder tag.
                    itemViewHolder.rootView.setOnClickListener(new ListProductClickListener(this,product));
                    itemViewHolder.position = position;
                    itemViewHolder.rootView.setTag(itemViewHolder);
                    break;
                }
            default:
                break;
        }
    }
    @Override
    public int getItemCount() {
        // For example, 20 products give 21 items with the footer last; a null or empty list gives
        // 1, the footer alone.
        int dataSize=0;
        if(activity.products!=null && activity.products.size()>0)
            dataSize = activity.products.size() + 1;// extra cell for the footer view
        else
            dataSize=1;// footer view only
        return dataSize;
    }

}
