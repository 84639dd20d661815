/*
 * Turns a JSON object's "products" array into a list of Product models, with one ProductParser
 * call per entry, for ProductListRequest, whose context is used to report parse errors.
 */
package ecommerce.privaza.shopify.api;

import ecommerce.privaza.shopify.data.ProductParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

class ProductListParser extends ResponseParser {
    /**
     * Request that created this parser; only its context is read here.
     */
    final ProductListRequest owner;
    String json = null;
    ProductListParser(ProductListRequest owner, String json) {
        super(json);
        this.owner = owner;
        this.json = json;
    }

    /**
     * Parses again on every call, because nothing is cached.
     */
    public  ArrayList<Product> getProducts() {
        return parseProducts();
    }

    private ArrayList<Product> parseProducts() {
        // Stays null when the array is missing or empty, or when the text is not a JSON object.
        ArrayList<Product> productList = null;
        try {
            JSONObject responseObject = new JSONObject(json);
            JSONArray jsonArray = responseObject.optJSONArray("products");
            ProductParser productParser = new ProductParser();

            if (jsonArray != null && jsonArray.length() > 0) {
                productList = new ArrayList<>(jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    Product product = productParser.parseProduct(object);
                    // Entries that ProductParser rejects with null are skipped, so the list can be
                    // shorter than the array.
                    if (product != null) {
                        productList.add(product);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new ExceptionTask(owner.context, e, GlobalState.config.getAppId(), "",
                    getClass().getSimpleName());
        }
        return productList;
    }
}
