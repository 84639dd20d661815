/*
 * Builds and sends one product-list request, chosen by the constructor arguments, and turns the
 * reply into a Bundle sent to a Messenger with the caller's replyWhat code. fetch picks exactly
 * one URL form, in priority order: title search, filter query, collection, then all products.
 * ApiClient calls back onSuccess or onFailure. The filter path parses a top-level JSON array with
 * the local parseProduct, and the other paths read a "products" array through ProductListParser.
 * Every reply sets REQUEST_STATUS, and page, keywords or collectionId are echoed back with it.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.shopify.StringResourceIds;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.ProductParser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

public class ProductListRequest extends ResponseHandler {
    private Messenger messenger = null;
    /**
     * Package-private so that ProductListParser can report errors with it through owner.
     */
    Context context = null;
    /**
     * parseProduct also overwrites this with each parsed product's id, so after a filter reply it
     * holds the id of the last product parsed.
     */
    private String collectionId = null;
    /**
     * When set, the filter query decides the URL and the reply is parsed as a bare JSON array.
     */
    private Category filter;
    private boolean searching = false;
    /**
     * Page number as text. onSuccess decrements it when a page comes back empty, and the filter
     * path sends it as a product_id value instead.
     */
    private String page;
    /**
     * The what code used for every reply Message from this request.
     */
    private int replyWhat;
    private String keywords;
    private Utility utility;

    /**
     * Plain constructor with no search, no keywords and no filter.
     */
    public ProductListRequest(Messenger messenger, Context context, String collectionId, String page,
            int replyWhat) {
        this(messenger, context, collectionId, page, replyWhat, false);
    }

    public ProductListRequest(Messenger messenger, Context context, String collectionId,
            String page, int replyWhat, boolean searching) {
        this.messenger = messenger;
        this.context = context;
        this.collectionId = collectionId;
        this.replyWhat = replyWhat;
        this.page = page;
        this.searching = searching;
        utility = Utility.getInstance(context);
    }

    /**
     * The keywords are used in the search URL and are also echoed in every reply.
     */
    public ProductListRequest(Messenger messenger, Context context, String collectionId,
            String keywords, String page, int replyWhat, boolean searching) {
        this(messenger, context, collectionId, page, replyWhat, searching);
        this.keywords = keywords;
    }

    /**
     * searching is passed as false here, and fetch checks searching before filter, so the filter
     * is what picks the URL.
     */
    public ProductListRequest(Messenger messenger, Context context, String collectionId,
            String page, int replyWhat, Category filter) {
        this(messenger, context, collectionId, page, replyWhat, false);
        this.filter = filter;
    }

    public void fetch() {
        ApiClient apiCall = new ApiClient(this);
        apiCall.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        String url = null;
        // search by title
        if (searching) {
            url = utility.getURL(11);
            if (!TextUtils.isEmpty(keywords)) {
                // Keywords are encoded with Uri.encode; for example "red shoes" becomes
                // "red%20shoes".
                url += "?title=" + Uri.encode(keywords);
            }
            if (!TextUtils.isEmpty(page)) {
                url += "&page=" + page;
            }
        }
        // filtered product list
        else if (filter != null) {
            // The query text is appended unencoded, directly after the base URL.
            String queryStr = filter.getFilterQuery();

            // A filter with a null query sends no request and replies as a failed one.
            if (queryStr != null) {
                url = utility.getURL(16);
                if (TextUtils.isEmpty(page)) {
                    url += queryStr;
                } else {
                    // Here page is sent as product_id; for example query Q and page "42" give base
                    // + Q + "&product_id=42".
                    url += queryStr + "&product_id=" + page;
                }
            } else {
                onFailure(0, null, null, null);
                // Returning here keeps apiCall.get from running with a null url.
                return;
            }
            Log.d("Url", url);
        }
        // products of a collection
        else if (!TextUtils.isEmpty(this.collectionId)) {
            // The collection id is appended directly; for example id "123" and page "2" give base
            // + "123&page=2".
            url = utility.getURL(3) + collectionId;
            if (!TextUtils.isEmpty(page)) {
                url += "&page=" + page;
            }
        }
        // all products
        else {
            url = utility.getURL(11);
            if (!TextUtils.isEmpty(page)) {
                // Unlike the collection branch, the page starts the query string with "?".
                url += "?page=" + page;
            }
        }
        apiCall.get(url);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        Log.i("shopify", "Failed to get the products");
        Message msg = Message.obtain(null, replyWhat);
        Bundle data = new Bundle();
        // The status key's name comes from a string resource, and "no_api_call" is the value that
        // every failure reply carries.
        data.putString(context.getString(StringResourceIds.status), "no_api_call");
        data.putBoolean("REQUEST_STATUS", false);
        // Keywords are echoed so that a search reply can be matched to its query even on failure.
        if (!TextUtils.isEmpty(keywords)) {
            data.putString(context.getString(StringResourceIds.keywords), keywords);
        }
        msg.setData(data);
        try {
            messenger.send(msg);
        } catch (RemoteException e1) {
            e1.printStackTrace();
            new ExceptionTask(context, e1, GlobalState.config.getAppId(), "",
                    getClass().getSimpleName());
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            String responseStr = new String(response);
            Log.d("ProductResponse", responseStr);

            Message msg = Message.obtain(null, replyWhat);
            Bundle data = new Bundle();
            // This is set to true first; any exception below skips the send, and onFailure then
            // sends a reply with false.
            data.putBoolean("REQUEST_STATUS", true);

            // if called for filter
            if (filter != null) {
                // The query is checked again; if it is now null, the reply carries REQUEST_STATUS
                // true and no list.
                if (filter.getFilterQuery() != null) {
                    // Filter replies are parsed as a top-level JSON array, not as an object with a
                    // "products" key.
                    ArrayList<Product> list = parseProducts(responseStr);
                    // collectionId here is the id of the last product that parseProducts handled,
                    // or the constructor value if none was parsed.
                    data.putString("TAG", collectionId);
                    data.putSerializable(context.getResources()
                            .getString(StringResourceIds.product_list), list);
                }
            } else {
                JSONObject obj = new JSONObject(responseStr);
                JSONArray array = obj.optJSONArray("products");
                // A response with no "products" array makes array null and throws here, and the
                // catch replies as for a failed request.
                int count = array.length();

                if (!TextUtils.isEmpty(keywords)) {
                    data.putString(context.getString(StringResourceIds.keywords), keywords);
                }

                // When a page has no products, an empty list is sent rather than null.
                ArrayList<Product> list = new ArrayList<>();
                if (count > 0) {
                    data.putBoolean("products_end", false);
                    ProductListParser parser = new ProductListParser(this, responseStr);
                    // getProducts can still return null if an array entry is not a JSON object.
                    list = parser.getProducts();
                } else {
                    // products_end true marks a page that came back empty.
                    data.putBoolean("products_end", true);
                    // A null or empty page asked for the first page and is sent back as it is.
                    if (!TextUtils.isEmpty(page)) {
                        // The page is stepped back by one; for example an empty page "4" is
                        // reported as TAG "3". A non-numeric page throws here and ends in
                        // onFailure.
                        int previousPage = Integer.parseInt(page) - 1;
                        page = previousPage + "";
                    }
                }
                data.putString("TAG", page);
                data.putSerializable(
                        context.getResources().getString(StringResourceIds.product_list), list);
            }
            msg.setData(data);
            messenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
            new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
                    getClass().getSimpleName());
            // The exception goes to ExceptionTask first, and the failure reply is then sent, so an
            // exception still produces a reply.
            onFailure(statusCode, headers, response, e);
        }
    }

    private ArrayList<Product> parseProducts(String response) {
        // Stays null when the array is empty or the text is not a JSON array, and the caller puts
        // that null into the Bundle as it is.
        ArrayList<Product> productList = null;
        try {
            JSONArray jsonArray = new JSONArray(response);

            if (jsonArray != null && jsonArray.length() > 0) {
                productList = new ArrayList<>(jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    // parseProduct returns null for unpublished products, which are skipped here.
                    Product product = parseProduct(object);
                    if (product != null) {
                        productList.add(product);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
                    getClass().getSimpleName());
        }
        return productList;
    }

    /**
     * This method returns the {@link Product} object
     */
    private Product parseProduct(JSONObject obj) {
        // If parsing throws, this Product is returned with none of its setters called, and it is
        // still added to the list.
        Product aProduct = new Product();

        try {
            // out of stock only when every variant tracks inventory and none is left
            boolean outOfStock = true;
            // getString throws on a missing key, so a product without id, title, handle,
            // description, published_at, vendor or type falls to the catch.
            String id = obj.getString("id");
            // Each product's id overwrites the request's collectionId, which onSuccess later sends
            // as TAG.
            this.collectionId = id;
            String title = obj.getString("title");
            String productHandle = obj.getString("handle");
            String description = obj.getString("description");
            String publishedAt = obj.getString("published_at");
            // To avoid null products
            if (TextUtils.isEmpty(publishedAt) || publishedAt.equalsIgnoreCase("null")) {
                return null;
            }

            String vendor = obj.getString("vendor");
            String productType = obj.getString("type");
            String created_at = obj.optString("created_at");

            ProductParser productParser = new ProductParser();
            ArrayList<ProductImage> productImages = new ArrayList<>();
            // images is skipped when it is absent or JSON null, which getString renders as the
            // text "null".
            if (obj.has("images") && !obj.getString("images").equals("null")) {
                if (obj.getJSONArray("images").length() > 0) {
                    JSONArray imagesObj = obj.getJSONArray("images");
                    for (int j = 0; j < imagesObj.length(); j++) {
                        String imageSrc = imagesObj.getString(j);
                        ProductImage productImg = new ProductImage();

                        if (!imageSrc.contains("http:") && !imageSrc.contains("https:")) {
                            imageSrc = "http:" + imageSrc;
                            productImg.setImageUrl(imageSrc);
                        } else {
                            productImg.setImageUrl(imageSrc);
                        }
                        productImages.add(productImg);
                    }
                }
            }

            JSONArray variants = obj.getJSONArray("variants");
            ArrayList<ProductVariant> allVariants =
                    productParser.parseVariants(variants, productImages, true);

            // Any untracked variant, or any tracked variant with stock, clears outOfStock; for
            // example tracked quantities 0 and 0 leave it true, and tracked 0 and 5 make it false.
            // A null or empty variant list leaves it true.
            for (int i = 0; allVariants != null && i < allVariants.size(); i++) {
                if (!allVariants.get(i).isInventoryTracked()) {
                    outOfStock = false;
                    break;
                } else {
                    if (allVariants.get(i).getInventoryQuantity() > 0) {
                        outOfStock = false;
                        break;
                    }
                }
            }

            aProduct.setOutOfStock(outOfStock);
            aProduct.setSelected(false);
            aProduct.setVariants(allVariants);
            aProduct.setCreatedAt(created_at);
            aProduct.setId(id);
            aProduct.setPublishedAt(publishedAt);
            aProduct.setTitle(title);
            aProduct.setVendor(vendor);
            aProduct.setImages(productImages);
            aProduct.setJson(obj.toString());
            aProduct.setProductUrl("https://" + utility.getShop_url() + "/products/" + productHandle);
            return aProduct;
        } catch (Exception e) {
            e.printStackTrace();
            new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
                    getClass().getSimpleName());
        }
        return aProduct;
    }
}
