/*
 * Dialog that lets the user pick one value per product option and resolves the picks to a variant.
 * onCreate wires the add and cancel buttons. initOptions then preselects the values of the variant
 * at selectedComboIndex, which starts at the first variant, and rebuildOptions draws one row of
 * value chips per option. Each chip tap updates selectedValues and calls rebuildOptions again,
 * which can narrow later options through buildCombinedOptions and ends with findMatchingVariant.
 * The listeners read selectedValues, selectedComboIndex and currentVariant when adding.
 */
package com.normevo.store183.adapters;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevo.store183.R;

import java.util.ArrayList;
import java.util.Arrays;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.customView.FlowLayoutParams;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.util.GlobalState;

class VariantsChooserDialog extends Dialog {
    /**
     * Fragment whose showMessage, progressDialog and sendRequest the add listener uses, and whose
     * pendingAddPosition the cancel listener resets.
     */
    final ProfilePageFragment owner;
    /**
     * Set by initOptions. A rebuildOptions pass that draws rows or skips the default option reads
     * it, omits its early match while it is true, then clears it.
     */
    private boolean initialized;
    /**
     * Variant at selectedComboIndex, or null when that index is -1 or out of range; its id goes
     * into the cart item.
     */
    ProductVariant currentVariant;
    ProductVariant selectedVariant;
    /**
     * Product options in display order; when null, selectedValues also stays null.
     */
    ArrayList<ProductOption> options;
    private int highlightColor;
    LinearLayout optionsContainer;
    private TextView addButton;
    /**
     * One chosen value per option, the same length as options; an empty string means not chosen.
     */
    String[] selectedValues;
    private TextView cancelButton;
    /**
     * Index of the matched variant, or -1 when none matches. It starts at 0 so initOptions
     * preselects the first variant.
     */
    int selectedComboIndex;
    /**
     * Starts at 1 and is copied into the cart item.
     */
    int quantity;
    ProfilePageFragment hostFragment;
    /**
     * Must be set before onCreate, since initOptions reads its options and variants without a null
     * check.
     */
    Product product;

    int itemIndex = 0;

    public VariantsChooserDialog(ProfilePageFragment owner, ProfilePageFragment fragProfilePage, Product productToAdd, int pos) {
        super(owner.i());

        selectedVariant = null;
        selectedComboIndex = 0;
        currentVariant = null;
        quantity = 1;
        this.product = null;

        this.owner = owner;
        this.hostFragment = fragProfilePage;
        this.itemIndex = pos;
        this.product = productToAdd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The content view must be set before the lookups below, or findViewById would return
        // null.
        setContentView(R.layout.variants_chooser);

        addButton = (TextView) findViewById(R.id.btn_add_edited_item);
        cancelButton = (TextView) findViewById(R.id.btn_cancel_edit_item);
        addButton.setOnClickListener(new AddVariantToCartClickListener(this));
        cancelButton.setOnClickListener(new CancelVariantClickListener(this));
        optionsContainer =  (LinearLayout) findViewById(R.id.activity_product_options_LinearLayout);
        highlightColor = owner.j().getColor(R.color.title_background_color);

        // initOptions must run first, because rebuildOptions reads options and selectedValues and
        // relies on initialized being true on its first pass.
        initOptions();
        rebuildOptions();
    }


    /**
     * Loads the options, fills selectedValues with empty strings and marks the first pass. When
     * the variant at selectedComboIndex exists, it copies that variant's values into the selection
     * so its chips start highlighted.
     */
    private void initOptions() {
        options = this.product.getOptions();
        if (options != null) {
            selectedValues = new String[options.size()];
            Arrays.fill(selectedValues, "");
        }

        initialized = true;

        if (selectedComboIndex != -1 && this.product.getVariants() != null && this.product.getVariants().size() > selectedComboIndex) {
            currentVariant = this.product.getVariants().get(selectedComboIndex);
            restoreSelections();
        }
    }

    /**
     * Draws the option rows, refreshes currentVariant and finishes by matching the selection to a
     * variant. When the list to show is null or empty and not skipped, only the final match runs.
     */
    final void rebuildOptions() {
        ArrayList<ProductOption> itemsToDisplay = null;
        if (GlobalState.config.isVariantFilterEnabled())
            itemsToDisplay = buildCombinedOptions();
        else
            itemsToDisplay = options;

        boolean skipOptions = false;
        // A single option whose name equals the default_title string, ignoring case, is not drawn,
        // but the variant is still resolved so the product can be added.
        if (itemsToDisplay != null && itemsToDisplay.size() == 1) {
            ProductOption optionModel = itemsToDisplay.get(0);
            String optionName = optionModel.getName();
            if (optionName.equalsIgnoreCase(owner.j().getString(R.string.default_title)))
                // if product has a default title like "Default Title", don't show product options and proceed.
                skipOptions = true;
        }

        if (!skipOptions && itemsToDisplay != null && itemsToDisplay.size() > 0) {
            owner.i();
            final LayoutInflater inflater = (LayoutInflater) owner.ak_2.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < itemsToDisplay.size(); i++) {

                ProductOption optionModel = itemsToDisplay.get(i);
                if (optionModel.getValues().size() > 0) {
                    View itemView = inflater.inflate(R.layout.product_options_container, null);
                    final FlowLayout optionValuesContainer = (FlowLayout) itemView.findViewById(R.id.action_product_details_option_1_FlowLayout);

                    ArrayList<String> optionValues = optionModel.getValues();
                    TextView optionLabel = (TextView) itemView.findViewById(R.id.action_product_details_option_1_TextView);
                    optionLabel.setText("Select " + optionModel.getName());

                    // i indexes both the displayed list and selectedValues; this works because
                    // buildCombinedOptions keeps the option order.
                    String selectedValue = selectedValues[i];
                    for (int j = 0; j < optionValues.size(); j++) {

                        View valueView = inflater.inflate(R.layout.product_options_layout, null);
                        TextView textView = (TextView) valueView.findViewById(R.id.product_options_textView);

                        String value = optionValues.get(j);
                        // Only the chip equal to the stored value, compared case-sensitively, gets
                        // the border and highlight colour.
                        if (value.equals(selectedValue)) {
                            valueView.setBackground(owner.j().getDrawable(R.drawable.selected_rectangle_border));
                            textView.setTextColor(highlightColor);
                        }
                        textView.setText(value);
                        FlowLayoutParams layoutParams = new FlowLayoutParams
                                (ActionBar.LayoutParams.WRAP_CONTENT,
                                        ActionBar.LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = (int) owner.j().getDimension(R.dimen.top_margin_10);
                        layoutParams.topMargin = (int) owner.j().getDimension(R.dimen.top_margin_10);
                        valueView.setLayoutParams(layoutParams);
                        // The tag carries the value text back to VariantOptionClickListener, which
                        // stores it at index i.
                        valueView.setTag(value);
                        valueView.setOnClickListener(new VariantOptionClickListener(this,i));
                        optionValuesContainer.addView(valueView);

                    }
                    this.optionsContainer.addView(itemView);
                }
            }

            // On the first pass the index preset by initOptions is kept for refreshVariant; on
            // later passes it is recomputed from the current selection.
            if (!initialized)
                findMatchingVariant();

            initialized = false;

            refreshVariant();
        }
        if (skipOptions) {
            if (!initialized)
                findMatchingVariant();

            initialized = false;

            refreshVariant();
        }

        // Runs last on every path, so selectedComboIndex ends up matching the selection even when
        // no rows were drawn.
        findMatchingVariant();
    }

    /**
     * Sets currentVariant from selectedComboIndex, or to null when the index is -1 or past the end
     * of the variant list.
     */
    private void refreshVariant() {
        if (selectedComboIndex != -1 && this.product.getVariants() != null && this.product.getVariants().size() > selectedComboIndex) {
            currentVariant = this.product.getVariants().get(selectedComboIndex);
        } else {
            currentVariant = null;
        }

        if (currentVariant != null) {
            currentVariant.getPrice();
            currentVariant.getPrice();
        }
    }

    /**
     * Builds a key by concatenating the chosen values in order and compares it, ignoring case,
     * with each variant's option names concatenated the same way. For example, "Red" plus "M"
     * gives "RedM", which matches a variant with options Red and M. It returns -1 when all options
     * are chosen, or when a prefix already matches a variant. Otherwise it returns the index of
     * the first option left unchosen. It sets selectedComboIndex to the matched variant, or -1 if
     * none matches. Without options or variants, it returns -1 and leaves the index at -1.
     */
    final int findMatchingVariant() {
        // Cleared before matching so that a failed search cannot leave an earlier variant's index
        // behind.
        selectedComboIndex = -1;
        if (selectedValues != null && this.product.getVariants() != null) {
            String comboString = "";
            for (int i = 0; i < selectedValues.length; i++) {
                if (TextUtils.isEmpty(selectedValues[i])) {
                    // first option without a value: match the values chosen so far,
                    // otherwise report this option as missing
                    ArrayList<ProductVariant> allVariants = this.product.getVariants();
                    for (int j = 0; j < allVariants.size(); j++) {
                        ArrayList<ProductOption> variantOptions = allVariants.get(j).getOptions();
                        String variantString = "";
                        for (int k = 0; k < variantOptions.size(); k++)
                            variantString += variantOptions.get(k).getName();

                        if (comboString.equalsIgnoreCase(variantString)) {
                            selectedComboIndex = j;
                            return -1;
                        }
                    }
                    // Nothing matched the partial key, so option i is reported as missing.
                    return i;
                } else {
                    comboString += selectedValues[i];
                }
            }

            ArrayList<ProductVariant> allVariants = this.product.getVariants();
            for (int i = 0; i < allVariants.size(); i++) {
                ArrayList<ProductOption> variantOptions = allVariants.get(i).getOptions();
                String variantString = "";
                for (int j = 0; j < variantOptions.size(); j++)
                    variantString += variantOptions.get(j).getName();

                if (comboString.equalsIgnoreCase(variantString)) {
                    selectedComboIndex = i;
                    return -1;
                }
            }
        }

        return -1;
    }

    // construct a new set of available options when options were selected
    private ArrayList<ProductOption> buildCombinedOptions() {
        ArrayList<ProductOption> itemsToShow = null;
        try {
            ArrayList<ProductOption> methods = new ArrayList<ProductOption>();
            // Narrowing starts only once the first option has a value; until then, or if anything
            // throws, the full options list is returned.
            if (selectedValues != null && selectedValues.length > 0 && !TextUtils.isEmpty(selectedValues[0])) {
                ArrayList<ProductVariant> allVariants = this.product.getVariants();
                // With no variants the result stays an empty list, so no rows are drawn.
                if (allVariants != null && allVariants.size() > 0) {

                    String selectedFirstOptionValue = selectedValues[0];
                    ProductOption firstOption = options.get(0);

                    // The first option is kept whole so the user can still switch to any first
                    // value.
                    methods.add(firstOption);

                    allVariants = this.product.getVariants();

                    ArrayList<ProductVariant> relevantVariants = new ArrayList<ProductVariant>();
                    for (int i = 0; i < allVariants.size(); i++) {
                        ArrayList<ProductOption> variantOptions = allVariants.get(i).getOptions();

                        // Keeps the variants whose first value equals the chosen one, ignoring
                        // case. Example: from Red/M, Red/L and Blue/S, choosing Red keeps Red/M
                        // and Red/L.
                        if (variantOptions.size() > 0 && (selectedFirstOptionValue.equalsIgnoreCase(variantOptions.get(0).getName()))) {
                            relevantVariants.add(allVariants.get(i));
                        }
                    }

                    String previousSelectedValue = "";
                    // Each later option keeps its metadata but lists only the values seen at that
                    // position among the kept variants; with Red/M and Red/L, Size offers M and L.
                    for (int i = 1; i < selectedValues.length; i++) {
                        ProductOption newMethod = new ProductOption();

                        ProductOption matchingMethod = options.get(i);
                        ArrayList<String> relevantOptions = new ArrayList<String>();

                        newMethod.setName(matchingMethod.getName());
                        newMethod.setId(matchingMethod.getId());
                        newMethod.setPosition(matchingMethod.getPosition());
                        newMethod.setType(matchingMethod.getType());
                        newMethod.setDescription(matchingMethod.getDescription());

                        for (int j = 0; j < relevantVariants.size(); j++) {
                            ArrayList<ProductOption> variantOptions = relevantVariants.get(j).getOptions();

                            if (variantOptions.size() > i) {

                                String currentValue = variantOptions.get(i).getName();
                                String optionBeforeValue = variantOptions.get(i - 1).getName();
                                // From the third option on, a variant counts only if its value
                                // just before matches the previously chosen value; an empty
                                // previous value lets every kept variant through.
                                if (TextUtils.isEmpty(previousSelectedValue) || previousSelectedValue.equalsIgnoreCase(optionBeforeValue)) {
                                    // Keeps the first-seen order and drops repeated values.
                                    if (!relevantOptions.contains(currentValue)) {
                                        relevantOptions.add(currentValue);
                                    }

                                }
                            }
                        }

                        newMethod.setValues(relevantOptions);
                        methods.add(newMethod);
                        previousSelectedValue = selectedValues[i];
                    }

                }
                itemsToShow = methods;
            } else {
                itemsToShow = options;
            }
        } catch (Exception e) {
            itemsToShow = options;
        }

        return itemsToShow;
    }


    /**
     * Copies the current variant's option names into selectedValues in order, stopping at the
     * shorter list. Any exception, such as selectedValues being null, is swallowed and leaves the
     * selection as it was.
     */
    private void restoreSelections() {
        try {
            // copy the current variant's option values into the selection
            if (this.currentVariant != null) {
                ArrayList<ProductOption> methods = this.currentVariant.getOptions();
                for (int i = 0; i < methods.size(); i++) {
                    ProductOption methodModel = methods.get(i);
                    String value = methodModel.getName();

                    if (this.selectedValues.length > i) this.selectedValues[i] = value;
                }
            }
        } catch (Exception e) {
        }
    }

}
