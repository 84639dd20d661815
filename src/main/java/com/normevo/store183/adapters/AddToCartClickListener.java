/*
 * Handles an add-to-cart tap on a wishlist row in one of three ways: it defers the add while a
 * wishlist request is pending, sends a one-unit add of the first variant, or opens
 * VariantsChooserDialog. Deferral and its later replay share the fragment's pendingCartPosition,
 * pendingAddPosition and addToCartPending fields. The reply to the add is handled in
 * handleAddToCartResponse.
 */
package com.normevo.store183.adapters;

import android.os.Bundle;
import android.view.View;

import com.normevo.store183.R;

import java.util.ArrayList;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;

class AddToCartClickListener
    implements View.OnClickListener
{

    final ProfilePageFragment owner;

    AddToCartClickListener(ProfilePageFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Integer integer = (Integer)view.getTag();
        // handleAddToCartResponse removes this row from the wishlist after a successful add.
        owner.pendingAddPosition = integer;
        // A stored position means an earlier tap was deferred and this click is its replay from
        // handleWishlistUpdate, so that position replaces the tag and is then consumed.
        if(owner.pendingCartPosition != -1)
        {
            integer = owner.pendingCartPosition;
            owner.pendingAddPosition = owner.pendingCartPosition;
            owner.pendingCartPosition = -1;
        }
        if(integer != null)
        {
            // a wishlist sync is still running: remember the position and add once it finishes
            if(owner.wishlistRequestPending && (owner.wishlistRequestPending || owner.networkChecker.isConnected()))
            {
                // Taken whenever wishlistRequestPending is true.
                owner.addToCartPending = true;
                owner.pendingCartPosition = owner.pendingAddPosition;
                owner.progressDialog.setTitle(owner.j().getString(R.string.adding_to_cart));
                owner.progressDialog.setMessage(owner.j().getString(R.string.please_wait_msg));
                owner.progressDialog.show();
            } else
            if(owner.wishItems.size() > integer.intValue())
            {
                Product product = owner.wishItems.get(integer).getProduct();
                String options = "";
                // Pairs product options with the first variant's options by index, one line each,
                // so the product needs at least as many options as the variant; Size, Color with
                // M, Red give the lines Size : M and Color : Red.
                if(product.getVariants() != null && product.getVariants().size() > 0)
                {
                    ProductVariant variant = (ProductVariant)product.getVariants().get(0);
                    ArrayList arraylist = product.getOptions();
                    ArrayList arraylist1 = variant.getOptions();
                    options = "";
                    for(int i = 0; i < arraylist1.size(); i++)
                    {
                        options = options + "\n" + ((ProductOption)arraylist.get(i)).getName() + " : " + ((ProductOption)arraylist1.get(i)).getName();
                    }
                }
                // If the text contains default_title, the first variant is added at once with
                // quantity 1; anything else lets the user choose in the dialog.
                if(options.contains(owner.j().getString(R.string.default_title)))
                {
                    owner.progressDialog.setTitle(owner.j().getString(R.string.adding_to_cart));
                    owner.progressDialog.setMessage(owner.j().getString(R.string.please_wait_msg));
                    owner.progressDialog.show();
                    CartItem cartItem = new CartItem();
                    cartItem.setProduct(product);
                    cartItem.setQuantity(1);
                    cartItem.setVariantIndex(0);
                    cartItem.setVariantId(((ProductVariant)product.getVariants().get(0)).getId());
                    Bundle bundle = new Bundle();
                    // handleAddToCartResponse checks this TAG to recognise an add started from the
                    // wishlist.
                    bundle.putString("TAG", owner.a(R.string.add));
                    bundle.putSerializable(owner.a(R.string.cart_item), cartItem);
                    owner.sendRequest(9, bundle);
                } else
                {
                    if(owner.progressDialog.isShowing())
                    {
                        owner.progressDialog.dismiss();
                    }
                    new VariantsChooserDialog(owner, owner, product, integer).show();
                }
            }
        }
    }
}
