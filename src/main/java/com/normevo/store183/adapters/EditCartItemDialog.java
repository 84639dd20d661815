/*
 * A dialog for changing the quantity of one cart item, chosen by its position in the fragment's
 * cartItems. onCreate binds the title and variant options first and then fills the quantity
 * spinner. That order matters because the spinner's range depends on the variant that bindItem
 * looks up. The add and cancel buttons get AddEditedItemListener and CancelEditListener, which
 * read position, quantitySpinner, owner and listener from this dialog.
 */
package com.normevo.store183.adapters;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.normevo.store183.R;

import java.util.ArrayList;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

public class EditCartItemDialog extends Dialog {
    /**
     * Receives updateCartItemQuantity and supplies the activity for the spinner adapter. owner
     * supplies cartItems and the dialog's parent activity.
     */
    ShoppingCartFragment listener;
    /**
     * Index into owner.cartItems. It must stay valid while the dialog is open, because binding,
     * spinner setup and the add button all read it.
     */
    int position = 0;
    final ShoppingCartFragment owner;
    Spinner quantitySpinner = null;
    /**
     * Set by bindItem only when the item's variant index is inside the variant list; otherwise it
     * stays null and the spinner uses the default range.
     */
    ProductVariant variant = null;

    public EditCartItemDialog(ShoppingCartFragment shoppingCartFragment, ShoppingCartFragment listener, int position) {
        super(shoppingCartFragment.getActivity());
        this.owner = shoppingCartFragment;
        this.listener = listener;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; the window throws if it
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shopping_cart_edit_item);
        bindItem();
        populateQuantitySpinner();
    }

    private void bindItem() {
        try {
            CartItem cartItem = this.owner.cartItems.get(this.position);
            Product currentProduct = cartItem.getProduct();
            TextView productTitle = (TextView) findViewById(R.id.txt_product_title);
            if (!TextUtils.isEmpty(currentProduct.getTitle())) {
                productTitle.setText(Html.fromHtml(currentProduct.getTitle()));
            } else {
                productTitle.setText("");
            }
            // Example: a variant index of 2 needs at least three variants. With only two, the
            // variant stays null and the info section is hidden.
            if (!(currentProduct.getVariants() == null || currentProduct.getVariants().size() <= cartItem.getVariantIndex())) {
                this.variant = currentProduct.getVariants().get(cartItem.getVariantIndex());
            }
            if (currentProduct.getOptions() == null || this.variant == null) {
                findViewById(R.id.layout_product_info).setVisibility(View.GONE);
            } else {
                productTitle = (TextView) findViewById(R.id.txt_product_variant_option_1);
                TextView variantOption2Text = (TextView) findViewById(R.id.txt_product_variant_option_2);
                TextView variantOption3Text = (TextView) findViewById(R.id.txt_product_variant_option_3);
                String currentVariant = "";
                ArrayList<ProductOption> options = this.variant.getOptions();
                // Unlike cart rows, every option name is shown here, with " / " between names, in
                // the first option text view.
                for (int i = 0; i < options.size(); i++) {
                    ProductOption option = options.get(i);
                    currentVariant = currentVariant + option.getName();
                    if (i < options.size() - 1) {
                        currentVariant = currentVariant + " / ";
                    }
                }
                productTitle.setText(currentVariant);
            }
            ((Button) findViewById(R.id.btn_add_edited_item)).setOnClickListener(new AddEditedItemListener(this));
            ((Button) findViewById(R.id.btn_cancel_edit_item)).setOnClickListener(new CancelEditListener(this));
        } catch (Exception e) {
            new ExceptionTask(this.owner.getActivity(), e, this.owner.getResources().getString(R.string.app_id), this.owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute(new String[0]);
        }
    }

    private void populateQuantitySpinner() {
        // Zepo stores offer 1..998; other stores offer up to 100 unless the variant caps the quantity
        int qty = 100;
        ArrayList<String> quantities = new ArrayList();
        int i;
        if (!GlobalState.config.getPlatform().equalsIgnoreCase("zepo")) {
            // A variant maximum replaces the 100 limit; with a maximum of 5 the list runs from "1"
            // to "5".
            if (this.variant != null && this.variant.hasMaxQuantity()) {
                quantities.clear();
                qty = this.variant.getMaxQuantity();
            }
            for (i = 0; i < qty; i++) {
                quantities.add(String.valueOf(i + 1));
            }
        } else {
            for (i = 1; i < 999; i++) {
                quantities.add(String.valueOf(i));
            }
        }
        // In both branches, spinner position p shows quantity p + 1, which AddEditedItemListener
        // relies on when it adds 1 to the selection.
        ArrayAdapter<String> adapter = new ArrayAdapter(this.listener.getActivity(), R.layout.custom_spinner_layout, quantities);
        this.quantitySpinner = (Spinner) findViewById(R.id.spinner_product_quantity);
        this.quantitySpinner.setAdapter(adapter);
        int productQuantity = this.owner.cartItems.get(this.position).getQuantity();
        // The current quantity is preselected only if it fits the list. A cart quantity of 7 with
        // a maximum of 5 leaves the spinner on its first entry.
        if (productQuantity > 0 && productQuantity <= quantities.size()) {
            this.quantitySpinner.setSelection(productQuantity - 1);
        }
    }
}
