/*
 * Turns product JSON objects into Product models with their images, variants and options.
 * parseProduct parses the images first so that parseVariants can attach to each variant the images
 * whose id matches its image_id. It then derives the product's out-of-stock flag from the
 * variants. parseProduct returns null for an unpublished product or on any uncaught failure. The
 * list parsers instead report failures through ExceptionTask and return what they had built so
 * far, or null for an empty array. The context feeds ExceptionTask and the product URL's shop
 * host.
 */
package ecommerce.privaza.shopify.data;

import android.content.Context;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;

public class ProductParser {

    /**
     * Null when the no-argument constructor is used, as ShopDatabaseHelper does when it re-parses
     * stored product JSON.
     */
    private Context context;

    public ProductParser(Context context) {
        this.context = context;
    }

    public ProductParser() {
        super();
    }

    /**
     * Returns null when any exception escapes, for example a missing variants or options array or
     * a non-array images value, because the catch below discards the half-built product.
     */
    public Product parseProduct(JSONObject jsonObject) {
        Product product = null;
        try {
            product = new Product();
            String body_html = null, created_at = null, id = null, product_type = null, published_at = null,
                    title = null, updated_at = null, vendor = null, tags = null, handle = null;
            ArrayList<ProductOption> options = null;
            ArrayList<ProductVariant> variants = null;
            ArrayList<ProductImage> images = null;

            // Strips the CDATA wrapper markers from the HTML description; a missing body_html
            // gives an empty string.
            body_html = jsonObject.optString("body_html").replace("// <![CDATA[", "").replace("]]>", "");
            created_at = jsonObject.optString("created_at");
            id = jsonObject.optString("id");
            product_type = jsonObject.optString("product_type");
            // optString yields the text "null" for a JSON null, so the check below treats empty
            // and null publish dates alike and returns null for unpublished products.
            published_at = jsonObject.optString("published_at");
            //if published_at equal null in response
            if (!TextUtils.isEmpty(published_at) && !published_at.equalsIgnoreCase("null")) {
                title = jsonObject.optString("title");
                updated_at = jsonObject.optString("updated_at");
                vendor = jsonObject.optString("vendor");
                tags = jsonObject.optString("tags");
                handle = jsonObject.optString("handle");
                //if images object is present
                if (jsonObject.has("images") && !jsonObject.getString("images").equals("null") && jsonObject.getJSONArray("images").length() > 0) {
                    images = parseImages(jsonObject.getJSONArray("images"));
                } else {
                    images = new ArrayList<ProductImage>();
                }

                // parseVariants returns null for an empty variants array, which is why the loop
                // below guards against null.
                variants = parseVariants(jsonObject.getJSONArray("variants"), images);
                // The product is out of stock only if every variant is tracked and has a quantity
                // of zero or less. For example, a tracked variant at 0 plus an untracked one keeps
                // it in stock. No variants at all leaves the flag true.
                boolean isAllVariantOutOfStock = true;
                for (int i = 0; variants != null && i < variants.size(); i++) {
                    if (!variants.get(i).isInventoryTracked()) {
                        isAllVariantOutOfStock = false;
                        break;
                    } else if (variants.get(i).getInventoryQuantity() > 0) {
                        isAllVariantOutOfStock = false;
                        break;
                    }
                }
                product.setOutOfStock(isAllVariantOutOfStock);
                // Unlike images, a missing options key throws here and turns the whole product
                // into null.
                options = parseOptions(jsonObject.getJSONArray("options"));
                if (jsonObject.has("image") && !jsonObject.getString("image").equals("null")) {
                    parseImage(jsonObject.getJSONObject("image"));
                }
                product.setSelected(false);
                product.setOptions(options);
                product.setVariants(variants);
                product.setCreatedAt(created_at);
                product.setDescription(body_html);
                product.setId(id);
                product.setPublishedAt(published_at);
                product.setTitle(title);
                product.setTags(tags);
                product.setUpdatedAt(updated_at);
                product.setVendor(vendor);
                product.setImages(images);
                // Keeps the raw JSON so ShopDatabaseHelper can store it and later rebuild the
                // product through this same method.
                product.setJson(jsonObject.toString());
                product.setProductUrl("https://" + Utility.getInstance(context).getShop_url() + "/products/" + handle);
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            product = null;
        }
        return product;
    }

    /**
     * Returns null for an empty array. If any option fails, the exception is reported and the
     * options parsed before it are returned. For example, a missing values array on the second
     * option yields a one-element list.
     */
    private ArrayList<ProductOption> parseOptions(JSONArray jsonArray) {
        ArrayList<ProductOption> options = null;
        int size = jsonArray.length();
        if (size != 0) {
            try {
                options = new ArrayList<ProductOption>(size);
                for (int i = 0; i < size; ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ProductOption option = new ProductOption();
                    ArrayList<String> values = new ArrayList<String>();
                    String id = jsonObject.optString("id");
                    String name = jsonObject.optString("name");
                    String product_id = jsonObject.optString("product_id");
                    JSONArray optionValues = jsonObject.getJSONArray("values");
                    if (optionValues != null) {
                        int valueSize = optionValues.length();
                        if (valueSize != 0) {
                            for (int j = 0; j < valueSize; j++) {
                                values.add(optionValues.optString(j));
                            }
                        }
                    }
                    option.setProductId(product_id);
                    option.setId(id);
                    option.setName(name);
                    // An option's position is its index in the JSON array, not a value read from
                    // the JSON.
                    option.setPosition(i);
                    option.setValues(values);
                    options.add(option);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Hands the exception to ExceptionTask with the configured app id and this class's
                // simple name.
                new ExceptionTask(context, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName());
            }
        }
        return options;
    }

    /**
     * Returns null for an empty array. A failure inside parseImage never reaches here because that
     * method catches its own errors. A non-object element stops the loop and returns the images
     * collected so far.
     */
    public ArrayList<ProductImage> parseImages(JSONArray jsonArray) {
        ArrayList<ProductImage> images = null;
        int size = jsonArray.length();
        if (size != 0) {
            try {
                images = new ArrayList<ProductImage>(size);
                for (int i = 0; i < size; ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    images.add(parseImage(jsonObject));
                }
            } catch (Exception e) {
                e.printStackTrace();
                new ExceptionTask(context, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName());
            }
        }
        return images;
    }

    /**
     * Always returns an image object. If position is missing or non-numeric, getInt throws before
     * any setter runs, so the image comes back with none of its fields set but is still added by
     * parseImages.
     */
    private ProductImage parseImage(JSONObject jsonObject) {
        ProductImage image = new ProductImage();
        try {
            String created_at = jsonObject.optString("created_at");
            String id = jsonObject.optString("id");
            int position = jsonObject.getInt("position");
            String product_id = jsonObject.optString("product_id");
            String updated_at = jsonObject.optString("updated_at");
            String src = jsonObject.optString("src");
            image.setUpdatedAt(updated_at);
            image.setCreatedAt(created_at);
            image.setProductId(product_id);
            image.setId(id);
            image.setPosition(position);
            image.setImageUrl(src);
        } catch (JSONException e) {
            e.printStackTrace();
            new ExceptionTask(context, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName());
        }
        return image;
    }

    /**
     * Treats prices as already in whole currency units.
     */
    public ArrayList<ProductVariant> parseVariants(JSONArray jsonArray, ArrayList<ProductImage> images) {
        return parseVariants(jsonArray, images, false);
    }


    /**
     * Parses the variants; when pricesInCents is set, prices are given in cents and are divided by 100.
     */
    public ArrayList<ProductVariant> parseVariants(JSONArray jsonArray, ArrayList<ProductImage> images, boolean pricesInCents) {
        // Null for an empty array. An exception from any variant aborts the loop and returns the
        // variants parsed before it.
        ArrayList<ProductVariant> variants = null;
        int size = jsonArray.length();
        if (size != 0) {
            try {
                variants = new ArrayList<ProductVariant>(size);
                for (int i = 0; i < size; i++) {
                    ProductVariant variant = new ProductVariant();
                    String barcode = null, created_at = null, id = null, option1 = null, option2 = null, option3 = null, product_id = null,
                            sku = null, title = null, updated_at = null, weight_unit = null, image_id = null;
                    float compare_at_price = 0.0f, price = 0.0f, weight = 0;
                    int inventory_quantity = 0, position = 0;
                    // Shipping and tax default to true. The defaults matter only for taxable,
                    // since requires_shipping is always read strictly below.
                    boolean requires_shipping = true, taxable = true;
                    String inventory_management = "";
                    ArrayList<ProductOption> options = new ArrayList<ProductOption>();

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    barcode = jsonObject.optString("barcode");
                    String tempCompareAtPrice = "";
                    // A missing or JSON-null compare_at_price stays 0, which later suppresses the
                    // discount. With pricesInCents, a value of 1999 becomes 19.99.
                    if (!jsonObject.isNull("compare_at_price")) {
                        tempCompareAtPrice = jsonObject.getString("compare_at_price");
                    }
                    if (!TextUtils.isEmpty(tempCompareAtPrice))
                        try {
                            compare_at_price = Float.parseFloat(tempCompareAtPrice);
                            if (pricesInCents)
                                compare_at_price = compare_at_price / 100;

                        } catch (Exception e) {
                            e.printStackTrace();
                            new ExceptionTask(context, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName());
                        }
                    created_at = jsonObject.optString("created_at");
                    id = jsonObject.optString("id");
                    // Only the value "shopify", compared without regard to case, enables inventory
                    // tracking further down. A missing key keeps the empty default.
                    if (jsonObject.has("inventory_management"))
                        inventory_management = jsonObject.getString("inventory_management");
                    option1 = jsonObject.optString("option1");
                    option2 = jsonObject.optString("option2");
                    option3 = jsonObject.optString("option3");
                    position = jsonObject.optInt("position");

                    String tempPrice = "";
                    tempPrice = jsonObject.optString("price");
                    // optString never returns null, so parsing is always attempted. A missing
                    // price reads as "", fails to parse, is reported, and leaves the price at 0
                    // without stopping the loop.
                    if (tempPrice != null)
                        try {
                            price = Float.parseFloat(tempPrice);
                            if (pricesInCents)
                                price = price / 100;
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ExceptionTask(context, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName());
                        }

                    product_id = jsonObject.optString("product_id");
                    // Strict reads: a missing requires_shipping or inventory_quantity, or a weight
                    // that is missing or unparseable, throws to the outer catch and ends parsing
                    // of all later variants.
                    requires_shipping = jsonObject.getBoolean("requires_shipping");
                    sku = jsonObject.optString("sku");
                    // Only a true taxable value reaches the variant, and then with a tax of 0. A
                    // false value is read but never passed to the variant.
                    if (!jsonObject.isNull("taxable")) {
                        taxable = jsonObject.getBoolean("taxable");
                        if (taxable) {
                            variant.setTaxable(taxable);
                            variant.setTax(0);
                        }
                    }
                    title = jsonObject.optString("title");
                    updated_at = jsonObject.optString("updated_at");
                    inventory_quantity = jsonObject.getInt("inventory_quantity");
                    image_id = jsonObject.optString("image_id");
                    weight = Float.parseFloat(jsonObject.optString("weight"));
                    weight_unit = jsonObject.optString("weight_unit");
                    // Each present option value becomes a ProductOption whose name holds the
                    // value, at fixed positions 0, 1 and 2. For example, "Red", null and "Large"
                    // give two options, at positions 0 and 2.
                    if (!TextUtils.isEmpty(option1) && !option1.equalsIgnoreCase("null")) {
                        ProductOption option = new ProductOption();
                        option.setPosition(0);
                        option.setName(option1);
                        options.add(option);
                    }
                    if (!TextUtils.isEmpty(option2) && !option2.equalsIgnoreCase("null")) {
                        ProductOption option = new ProductOption();
                        option.setPosition(1);
                        option.setName(option2);
                        options.add(option);
                    }

                    if (!TextUtils.isEmpty(option3) && !option3.equalsIgnoreCase("null")) {
                        ProductOption option = new ProductOption();
                        option.setPosition(2);
                        option.setName(option3);
                        options.add(option);
                    }

                    // Matches images by id, ignoring case. A variant with an empty image_id gets
                    // no setImages call. A JSON-null image_id reads as "null" and usually matches
                    // nothing, which gives an empty list.
                    if (!TextUtils.isEmpty(image_id) && images != null && images.size() > 0) {
                        ArrayList<ProductImage> variantImages = new ArrayList<ProductImage>();
                        for (int j = 0; j < images.size(); j++) {
                            ProductImage image = images.get(j);
                            if (image.getId().equalsIgnoreCase(image_id)) {
                                variantImages.add(image);
                            }
                        }
                        variant.setImages(variantImages);
                    }
                    //setting data in variant
                    variant.setOptions(options);
                    variant.setProductId(product_id);
                    variant.setPosition(position);
                    variant.setCreatedAt(created_at);
                    variant.setBarcode(barcode);
                    variant.setSku(sku);
                    variant.setTitle(title);
                    variant.setWeightUnit(weight_unit);
                    variant.setWeight(weight);
                    variant.setId(id);
                    variant.setUpdatedAt(updated_at);

                    // A variant is tracked only when inventory is managed by shopify and the
                    // policy is "deny". Any other policy lets stock checks in parseProduct and the
                    // cart code treat it as available.
                    if (!TextUtils.isEmpty(inventory_management) && inventory_management.equalsIgnoreCase("Shopify")) {

                        if (jsonObject.optString("inventory_policy").equalsIgnoreCase("deny"))
                            variant.setInventoryTracked(true);
                        else
                            variant.setInventoryTracked(false);
                    } else variant.setInventoryTracked(false);

                    variant.setInventoryQuantity(inventory_quantity);

                    variant.setCompareAtPrice(compare_at_price);
                    // Just after this, a nonzero compare-at price sets the discount percent as
                    // (compare - price) * 100 / compare. For example, a compare-at price of 50 and
                    // a price of 40 give 20.
                    variant.setPrice(price);

                    //setting discount value to the variant
                    if (compare_at_price != 0)
                        variant.setDiscountPercent(((compare_at_price - price) * 100) / compare_at_price);

                    variant.setRequiresShipping(requires_shipping);

                    // Variants that need shipping get a shipping charge of 0. Others keep the
                    // variant's default.
                    if (requires_shipping)
                        variant.setShippingCharge(0);
                    variants.add(variant);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new ExceptionTask(context, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName());
            }
        }
        return variants;
    }

}
