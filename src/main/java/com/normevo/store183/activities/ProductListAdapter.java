/*
 * Adapter that shows ProductActivity's product list as grid cells or single-column rows, followed
 * by one footer row. It reads the list, the isGridView flag, wishlist state from cartManager and
 * price formatting from the activity on every call, so changes there show up on the next bind. One
 * WishlistClickListener and one ShareClickListener serve all rows; each row stores its position in
 * the icon's tag so they can find the product.
 */
package com.normevo.store183.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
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

public class ProductListAdapter extends android.support.v7.widget.dy<android.support.v7.widget.ey> {
    final ProductActivity activity;
    private final int viewType = 1;
    final Context context;
    /**
     * Decoded once and shared by all rows; likeIcon marks products outside the wishlist and
     * likeIconHover those inside it.
     */
    private Bitmap likeIcon = null;
    private Bitmap likeIconHover = null;
    /**
     * Single instances for all rows; they find the row's product through the clicked view's
     * integer position tag.
     */
    private WishlistClickListener wishClickListener = null;
    private ShareClickListener shareClickListener = null;
    private com.c.b.ak imageLoader = null;
    /**
     * View supplied by the caller and reused as the one footer row; this adapter wraps it and
     * never inflates it.
     */
    private final View footerView;

    public ProductListAdapter(ProductActivity activity, View view, Context context) {
        this.activity = activity;
        this.context = context;
        this.footerView = view;
        imageLoader = com.c.b.ak.a(this.context);
        likeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon);
        likeIconHover = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon_hover);
        wishClickListener = new WishlistClickListener(this);
        shareClickListener = new ShareClickListener(this);
    }

    /**
     * With n products the footer is the extra slot n, e.g. index 10 for 10 products; with a null
     * or empty list only position 0 is the footer. This matches the item count below, which
     * reports n + 1 or 1.
     */
    public boolean isFooterPosition(int position) {
        boolean isFooter = false;
        if (activity.productList != null && activity.productList.size() > 0) {
            isFooter = (position == activity.productList.size());
        } else {
            isFooter = (position == 0);
        }
        return isFooter;
    }

    /**
     * Returns 2 for the footer position and 1 for every product position; these codes pick the
     * holder type on creation and the branch on binding.
     */
    @Override
    public int a(int position) {
        int viewType;
        if (isFooterPosition(position)) {
            viewType = 2;
        } else {
            viewType = 1;
        }
        return viewType;
    }


    /**
     * Code 1 inflates a grid cell or a list row depending on isGridView at creation time, code 2
     * wraps the shared footer view, and any other code returns null.
     */
    @Override
    public android.support.v7.widget.ey a(ViewGroup parent, final int viewType) {
        android.support.v7.widget.ey viewItem = null;
        View view;
        switch (viewType) {
            case 1:
                if (activity.isGridView) {
                    // Inflating with a null parent means the layout's root layout_ attributes are
                    // not applied.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, null);
                    viewItem = new GridViewHolder(this, view);

                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, null);
                    viewItem = new ListViewHolder(this, view);
                }
                break;

            case 2:
                // The same footer view instance is wrapped each time; the item count allows only
                // one footer row.
                viewItem = new FooterViewHolder(this, footerView);
                break;
        }
        return viewItem;
    }

    /**
     * Product rows read activity.productList.get(position), so position must be below the list
     * size; footer rows fall to default and bind nothing.
     */
    @Override
    public void a(android.support.v7.widget.ey holder, final int position) {
        int viewType = holder.h();
        switch (viewType) {
            case 1:
                // isGridView is read again at bind time; it must agree with the holder type made
                // on creation, or the cast below throws.
                if (activity.isGridView) {
                    GridViewHolder gridViewHolder = (GridViewHolder) holder;
                    Product product = activity.productList.get(position);
                    if (product.isOutOfStock()) {
                        gridViewHolder.outOfStockLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Grid cells use INVISIBLE, keeping the banner's space, while list rows
                        // use GONE.
                        gridViewHolder.outOfStockLayout.setVisibility(View.INVISIBLE);
                    }
                    //Set Product Name
                    if (!android.text.TextUtils.isEmpty(product.getTitle())) {
                        // The title is parsed as HTML, so tags and entities are rendered rather
                        // than shown raw.
                        gridViewHolder.titleText.setText(Html.fromHtml(product.getTitle()));
                    } else {
                        gridViewHolder.titleText.setText("");
                    }
                    gridViewHolder.wishIcon.bringToFront();
                    //Set Product Image
                    ArrayList<ProductImage> imangal = product.getImages();
                    // Reset to the placeholder first so a recycled cell shows no previous
                    // product's image, including when this product has none.
                    gridViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                    if (imangal != null && imangal.size() > 0) {
                        ProductImage imageInfo = imangal.get(0);
                        // Width and height both use home_page_item_height, giving a square target.
                        int width = (int) activity.getResources().getDimension(R.dimen.home_page_item_height);
                        int height = (int) activity.getResources().getDimension(R.dimen.home_page_item_height);
                        // The callback receives this holder so it can hide this cell's progress
                        // bar or restore its placeholder.
                        imageLoader.a(imageInfo.getImageUrl()).a(width, height).d().a(gridViewHolder.productImage, new GridImageLoadCallback(this, gridViewHolder));
                    }
                    Bitmap wishIconBmp = null;
                    // Looked up on each bind rather than cached, so any rebind picks up wishlist
                    // changes.
                    int index = activity.cartManager.indexInWishlist(product);
                    // -1: product is not in the wishlist
                    if (index != -1) {
                        wishIconBmp = likeIconHover;
                    } else {
                        wishIconBmp = likeIcon;
                    }
                    gridViewHolder.wishIcon.setImageBitmap(wishIconBmp);
                    // The position tag is how the shared wishlist and share listeners find the
                    // product; it must be refreshed on every bind because holders are recycled.
                    gridViewHolder.wishIcon.setTag(position);
                    gridViewHolder.wishIcon.setOnClickListener(wishClickListener);
                    gridViewHolder.shareIcon.setTag(position);
                    gridViewHolder.shareIcon.setOnClickListener(shareClickListener);
                    // The strike-through flag is ORed in, so other paint flags stay and repeated
                    // binds change nothing further.
                    gridViewHolder.priceMrp.setPaintFlags(gridViewHolder.priceMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    try {
                        // Price, discount and original price come from the first variant only;
                        // with no variants they are cleared, so a recycled row keeps no old price.
                        if (product.getVariants() != null && product.getVariants().size() > 0) {
                            ProductVariant varient = product.getVariants().get(0);
                            float price = varient.getPrice();
                            // The price is passed as its String.valueOf text, e.g. 499.0f reaches
                            // formatPrice as "499.0".
                            gridViewHolder.priceDiscounted.setText(activity.appPreferences.formatPrice(String.valueOf(price)));
                            float percentage = varient.getDiscountPercent();
                            if (percentage > 0) {
                                // Keeps up to two decimals and drops trailing zeros: 12.5 gives
                                // "12.5", 10.0 gives "10", 33.333 gives "33.33".
                                String percent = new DecimalFormat("#.##").format(percentage);
                                gridViewHolder.discountPercent.setVisibility(View.VISIBLE);
                                gridViewHolder.discountPercent.setText(percent + "% off");
                                float mrp = varient.getCompareAtPrice();
                                // The struck-through price needs both a positive discount and a
                                // positive compare-at price; a 20% discount with compare-at 0
                                // shows the percent label but no original price.
                                if (mrp > 0) {
                                    gridViewHolder.priceMrp.setVisibility(View.VISIBLE);
                                    gridViewHolder.priceMrp.setText(activity.appPreferences.formatPrice(String.valueOf(mrp)));
                                } else {
                                    gridViewHolder.priceMrp.setVisibility(View.GONE);
                                }
                            } else {
                                gridViewHolder.priceMrp.setVisibility(View.GONE);
                                gridViewHolder.discountPercent.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            gridViewHolder.priceDiscounted.setText("");
                            gridViewHolder.priceMrp.setVisibility(View.GONE);
                            gridViewHolder.discountPercent.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        new ExceptionTask(activity, e,
                                activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key),
                                getClass().getSimpleName()).execute();
                    }
                    // A new listener per bind carries this row's product, unlike the shared icon
                    // listeners that rely on tags.
                    gridViewHolder.itemView.setOnClickListener(new GridItemClickListener(this, product));
                    gridViewHolder.position = position;
                    // The item view's tag holds the holder itself, not a position as on the icons.
                    gridViewHolder.itemView.setTag(gridViewHolder);
                } else {
                    ListViewHolder listViewHolder = (ListViewHolder) holder;
                    Product product = activity.productList.get(position);
                    if (product.isOutOfStock()) {
                        listViewHolder.outOfStockLayout.setVisibility(View.VISIBLE);
                    } else {
                        listViewHolder.outOfStockLayout.setVisibility(View.GONE);
                    }
                    if (!android.text.TextUtils.isEmpty(product.getTitle())) {
                        listViewHolder.nameText.setText(Html.fromHtml(product.getTitle()));
                    } else {
                        listViewHolder.nameText.setText("");
                    }
                    listViewHolder.removeIcon.bringToFront();
                    ArrayList<ProductImage> images = product.getImages();
                    listViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                    if (images != null && images.size() > 0) {
                        ProductImage imageInfo = images.get(0);
                        // Unlike grid cells, list images use separate width and height dimensions.
                        int width = (int) activity.getResources().getDimension(R.dimen.product_listitem_width);
                        int height = (int) activity.getResources().getDimension(R.dimen.product_listitem_height);
                        imageLoader.a(imageInfo.getImageUrl()).a(width, height).d().a(listViewHolder.productImage, new ListImageLoadCallback(this, listViewHolder));
                    }
                    Bitmap wishIconBmp = null;
                    int index = activity.cartManager.indexInWishlist(product);

                    if (index != -1) {
                        wishIconBmp = likeIconHover;
                    } else {
                        wishIconBmp = likeIcon;
                    }
                    // In list rows removeIcon carries the wishlist state and the same shared
                    // wishlist listener as grid cells.
                    listViewHolder.removeIcon.setImageBitmap(wishIconBmp);
                    listViewHolder.removeIcon.setTag(position);
                    listViewHolder.removeIcon.setOnClickListener(wishClickListener);
                    // Made visible on every bind so a recycled row always shows the share icon.
                    listViewHolder.shareIcon.setVisibility(View.VISIBLE);
                    listViewHolder.shareIcon.setTag(position);
                    listViewHolder.shareIcon.setOnClickListener(shareClickListener);
                    listViewHolder.priceMrp.setPaintFlags(listViewHolder.priceMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    try {
                        if (product.getVariants() != null && product.getVariants().size() > 0) {
                            ProductVariant varient = product.getVariants().get(0);
                            float price = varient.getPrice();
                            listViewHolder.priceDiscounted.setText(activity.appPreferences.formatPrice(String.valueOf(price)));
                            float percentage = varient.getDiscountPercent();
                            if (percentage > 0) {
                                String percent = new DecimalFormat("#.##").format(percentage);
                                listViewHolder.discountPercent.setVisibility(View.VISIBLE);
                                listViewHolder.discountPercent.setText(percent + "% off");
                                float mrp = varient.getCompareAtPrice();
                                if (mrp > 0) {
                                    listViewHolder.priceMrp.setVisibility(View.VISIBLE);
                                    listViewHolder.priceMrp.setText(activity.appPreferences.formatPrice(String.valueOf(mrp)));
                                } else {
                                    listViewHolder.priceMrp.setVisibility(View.GONE);
                                }
                            } else {
                                listViewHolder.priceMrp.setVisibility(View.GONE);
                                // GONE here, where the grid branch uses INVISIBLE, so the label
                                // takes no space in the row.
                                listViewHolder.discountPercent.setVisibility(View.GONE);
                            }

                        } else {
                            listViewHolder.priceDiscounted.setText("");
                            listViewHolder.priceMrp.setVisibility(View.GONE);
                            listViewHolder.discountPercent.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        new ExceptionTask(activity, e,
                                activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key),
                                getClass().getSimpleName()).execute();
                    }
                    listViewHolder.itemView.setOnClickListener(new ListItemClickListener(this, product));
                    listViewHolder.position = position;
                    listViewHolder.itemView.setTag(listViewHolder);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Products plus one footer, or only the footer when the list is null or empty: 10 products
     * give 11 items, an empty list gives 1.
     */
    @Override
    public int a() {
        return ((activity.productList != null && activity.productList.size() > 0) ? (activity.productList.size() + 1) : 1);
    }
}
