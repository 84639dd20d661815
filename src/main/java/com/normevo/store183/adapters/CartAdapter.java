/*
 * Supplies the rows of the cart list for ShoppingCartFragment. It reads the items, the synced cart
 * list and the ready flag from the fragment instead of keeping its own copy. getView fills a row
 * from the CartItem at that position: the image, the title, a quantity line checked against the
 * synced cart, the variant options, prices, discount and shipping. It then tags the remove and
 * edit views with the position and attaches the fragment's shared listeners. updateItems swaps in
 * a new synced list and redraws, while the row count and contents still come from the fragment's
 * cartItems.
 */
package com.normevo.store183.adapters;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store183.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.model.ProductOption;

class CartAdapter extends BaseAdapter {
    final ShoppingCartFragment owner;
    /**
     * Image loader obtained from the fragment's context in the single-argument constructor;
     * getView calls it for every row whose product has a first image.
     */
    private com.c.b.ak imageLoader;

    CartAdapter(ShoppingCartFragment shoppingCartFragment) {
        this.owner = shoppingCartFragment;
        this.imageLoader = com.c.b.ak.a(shoppingCartFragment.getContext());
    }

    public CartAdapter(ShoppingCartFragment shoppingCartFragment, ArrayList arrayList, boolean isReady) {
        this.owner = shoppingCartFragment;
        shoppingCartFragment.isReady = isReady;
    }

    /**
     * Replaces the fragment's synced list and ready flag, which getView uses for the stock check,
     * then redraws. cartItems is left as it is, so the row count does not change here.
     */
    public void updateItems(ArrayList<CartItem> syncList, boolean isReady) {
        this.owner.syncList = syncList;
        this.owner.isReady = isReady;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.owner.cartItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.owner.cartItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when an item above it is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartItemViewHolder holder;
        // A new row inflates the layout and looks up every child view once. Recycled rows get
        // their holder back from the tag that is set at the end of this method.
        if (convertView == null) {
            holder = new CartItemViewHolder(this);
            convertView = this.owner.inflater.inflate(R.layout.shopping_cart_item, null);
            holder.userImageLayout = (RelativeLayout) convertView.findViewById(R.id.layout_user_image);
            holder.shippingLayout = (RelativeLayout) convertView.findViewById(R.id.shipping_charges_shopping_cart_relative_layout);
            holder.productImage = (ImageView) convertView.findViewById(R.id.imgView_product_image);
            holder.productName = (TextView) convertView.findViewById(R.id.txtview_product_name);
            holder.shippingValue = (TextView) convertView.findViewById(R.id.shipping_charges_shopping_cart_value_textview);
            holder.variantOption1 = (TextView) convertView.findViewById(R.id.shopping_cart_item_variant_option_1);
            holder.variantOption2 = (TextView) convertView.findViewById(R.id.shopping_cart_item_variant_option_2);
            holder.variantOption3 = (TextView) convertView.findViewById(R.id.shopping_cart_item_variant_option_3);
            holder.qtyText = (TextView) convertView.findViewById(R.id.txt_item_qty_value);
            holder.discountedPrice = (TextView) convertView.findViewById(R.id.txt_price_discounted);
            holder.mrpText = (TextView) convertView.findViewById(R.id.txt_price_mrp);
            holder.discountPercent = (TextView) convertView.findViewById(R.id.txt_discount_percent);
            holder.removeImage = (ImageView) convertView.findViewById(R.id.img_remove_item);
            // The remove and edit icons are tinted with the same colour resource.
            holder.removeImage.setColorFilter(this.owner.getResources().getColor(R.color.img_remove_color));
            holder.removeText = (TextView) convertView.findViewById(R.id.txt_remove_item);
            holder.editImage = (ImageView) convertView.findViewById(R.id.img_edit_item);
            holder.editImage.setColorFilter(this.owner.getResources().getColor(R.color.img_remove_color));
            holder.editText = (TextView) convertView.findViewById(R.id.txt_edit_item);
            holder.availabilityText = (TextView) convertView.findViewById(R.id.item_availability_textview);
        } else {
            holder = (CartItemViewHolder) convertView.getTag();
        }
        CartItem cartItem = this.owner.cartItems.get(position);
        Product product = cartItem.getProduct();
        // Only the first image is loaded, resized to the product list item dimensions. A missing
        // image list, an empty one or a null first entry shows the placeholder instead.
        if (product.getImages() == null || product.getImages().size() <= 0) {
            holder.productImage.setImageResource(R.drawable.icon_product_no_image);
        } else {
            ProductImage productImage = product.getImages().get(0);
            if (productImage != null) {
                // ProductImageCallback holds this row's holder, so it can put the placeholder on
                // this row's image view.
                this.imageLoader.a(productImage.getImageUrl()).a((int) this.owner.getResources().getDimension(R.dimen.product_listitem_width), (int) this.owner.getResources().getDimension(R.dimen.product_listitem_height)).d().a(holder.productImage, new ProductImageCallback(this, holder));
            } else {
                holder.productImage.setImageResource(R.drawable.icon_product_no_image);
            }
        }
        if (!TextUtils.isEmpty(product.getTitle())) {
            holder.productName.setText(Html.fromHtml(product.getTitle()));
        } else {
            // Empty text is set explicitly so a recycled row does not keep the previous product's
            // title.
            holder.productName.setText("");
        }
        // A variant without a max quantity turns off the availability checks for this row only.
        boolean checkAvailability = this.owner.isReady;
        if (product.getVariants() != null && product.getVariants().size() > 0 && !product.getVariants().get(cartItem.getVariantIndex()).hasMaxQuantity()) {
            checkAvailability = false;
        }
        if (checkAvailability) {
            // The stock check searches syncList for the item's cart key, ignoring case. A match
            // means the item is in the synced cart, and the synced entry's quantity is the amount
            // compared below. No match shows the row as out of stock.
            String itemCartKey = cartItem.getCartKey();
            boolean isItemAvailable = true;
            int index = 0;
            // Look up this item in the synced cart by its cart key
            while (index < this.owner.syncList.size()) {
                if (itemCartKey.equalsIgnoreCase(this.owner.syncList.get(index).getCartKey())) {
                    isItemAvailable = false;
                    break;
                }
                index++;
            }
            // Here the key was found, and index points at the matching synced entry.
            if (!isItemAvailable) {
                int purchaseQty = -1;
                if (index != -1) {
                    purchaseQty = this.owner.syncList.get(index).getQuantity();
                }
                // Example: with 5 in the cart and 3 in the synced entry, "Qty: 5" is struck
                // through and "Only 3 product available " appears in orange. With 3 or fewer, the
                // strike-through is cleared and the notice hidden. The edit controls stay enabled
                // in both cases.
                if (cartItem.getQuantity() > purchaseQty) {
                    holder.qtyText.setText("Qty: " + String.valueOf(cartItem.getQuantity()));
                    holder.qtyText.setPaintFlags(holder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.availabilityText.setVisibility(View.VISIBLE);
                    holder.availabilityText.setText("Only " + purchaseQty + " product available ");
                    holder.availabilityText.setTextColor(this.owner.getResources().getColor(R.color.orange_color));
                    holder.editImage.setEnabled(true);
                    holder.editImage.setClickable(true);
                    holder.editText.setEnabled(true);
                    holder.editText.setClickable(true);
                } else {
                    holder.qtyText.setText("Qty: " + String.valueOf(cartItem.getQuantity()));
                    holder.availabilityText.setVisibility(View.GONE);
                    // ~ complements the flag, so this clears only the strike-through
                    // flag.
                    holder.qtyText.setPaintFlags(holder.qtyText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.editImage.setEnabled(true);
                    holder.editImage.setClickable(true);
                    holder.editText.setEnabled(true);
                    holder.editText.setClickable(true);
                }
            } else {
                // No synced entry: the quantity is struck through and the CartItem itself is
                // flagged out of stock. Edit is disabled while remove stays usable.
                holder.qtyText.setText("Qty: " + String.valueOf(cartItem.getQuantity()));
                holder.qtyText.setPaintFlags(holder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.availabilityText.setVisibility(View.VISIBLE);
                holder.availabilityText.setText("Out of stock ");
                cartItem.setOutOfStock(true);
                holder.editImage.setEnabled(false);
                holder.editImage.setClickable(false);
                holder.editText.setEnabled(false);
                holder.editText.setClickable(false);
                holder.availabilityText.setTextColor(this.owner.getResources().getColor(R.color.product_discount_color));
            }
        } else {
            // With the check off, everything the stock branches may have left on a recycled row is
            // reset: the strike-through, the notice and the edit controls.
            holder.qtyText.setText("Qty: " + String.valueOf(cartItem.getQuantity()));
            holder.availabilityText.setVisibility(View.GONE);
            holder.qtyText.setPaintFlags(holder.qtyText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.editImage.setEnabled(true);
            holder.editImage.setClickable(true);
            holder.editText.setEnabled(true);
            holder.editText.setClickable(true);
        }
        // Without variants, only the shipping section is hidden; the option, price and discount
        // views are not set in this case.
        if (product.getVariants() == null || product.getVariants().size() <= 0) {
            holder.shippingLayout.setVisibility(View.GONE);
        } else {
            ProductVariant variant = product.getVariants().get(cartItem.getVariantIndex());
            String variants = "";
            ArrayList<ProductOption> options = variant.getOptions();
            // Options whose name contains the default_title string are left out, and the rest are
            // joined with " / ". For example, "Red" and "Large" give "Red / Large". If every
            // option is left out, the option line is hidden.
            for (int i = 0; i < options.size(); i++) {
                String optionValue = options.get(i).getName();
                if (!optionValue.contains(this.owner.getResources().getString(R.string.default_title))) {
                    if (!TextUtils.isEmpty(variants)) {
                        variants = variants + " / ";
                    }
                    variants = variants + optionValue;
                }
            }
            if (TextUtils.isEmpty(variants)) {
                holder.variantOption1.setVisibility(View.GONE);
            } else {
                holder.variantOption1.setVisibility(View.VISIBLE);
                holder.variantOption1.setText(variants);
            }
            // Prices come from the variant as floats and pass through the fragment's
            // priceFormatter as strings. A compare-at price of 0 or less hides the MRP.
            float mrpValue = variant.getCompareAtPrice();
            float discountedPriceValue = variant.getPrice();
            if (mrpValue > 0.0f) {
                holder.mrpText.setVisibility(View.VISIBLE);
                holder.mrpText.setText(owner.priceFormatter.formatPrice(String.valueOf(mrpValue)));
            } else {
                holder.mrpText.setVisibility(View.GONE);
            }
            holder.discountedPrice.setText(owner.priceFormatter.formatPrice(String.valueOf(discountedPriceValue)));
            // The discount is forced to 0 when there is no compare-at price, and without a
            // positive discount the MRP is hidden too, so the MRP only appears next to a discount.
            // DecimalFormat "#.##" keeps at most two decimals: 33.333 shows as "33.33% off" and
            // 20.0 as "20% off".
            float discPerc = mrpValue == 0.0f ? 0.0f : variant.getDiscountPercent();
            if (discPerc > 0.0f) {
                DecimalFormat df = new DecimalFormat("#.##");
                holder.discountPercent.setVisibility(View.VISIBLE);
                holder.discountPercent.setText(df.format(discPerc) + "% off");
            } else {
                holder.mrpText.setVisibility(View.GONE);
                holder.discountPercent.setVisibility(View.GONE);
            }
            // The strike-through is applied on every bind, including when the MRP is hidden.
            holder.mrpText.setPaintFlags(holder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A variant that needs shipping shows its charge when positive, and otherwise the
            // shipping_applicable text. A variant that needs no shipping hides the section.
            if (variant.requiresShipping()) {
                holder.shippingLayout.setVisibility(View.VISIBLE);
                if (variant.getShippingCharge() > 0.0d) {
                    holder.shippingValue.setText(owner.priceFormatter.formatPrice(String.valueOf(variant.getShippingCharge())));
                } else {
                    holder.shippingValue.setText(owner.getResources().getString(R.string.shipping_applicable));
                }
            } else {
                holder.shippingLayout.setVisibility(View.GONE);
            }
        }
        // The row position is stored as the tag because the same fragment listener objects are
        // attached to every row's remove and edit views.
        holder.removeImage.setTag(position);
        holder.removeText.setTag(position);
        holder.removeImage.setOnClickListener(owner.removeItemListener);
        holder.removeText.setOnClickListener(owner.removeItemListener);
        holder.editImage.setTag(position);
        holder.editText.setTag(position);
        holder.editImage.setOnClickListener(owner.editItemListener);
        holder.editText.setOnClickListener(owner.editItemListener);
        // A tap on the image area opens product details for this row's product and variant.
        holder.userImageLayout.setOnClickListener(new CartItemClickListener(this, product, cartItem));
        // Set on every bind so that, when this view comes back recycled, convertView.getTag()
        // returns this holder.
        convertView.setTag(holder);
        return convertView;
    }
}
