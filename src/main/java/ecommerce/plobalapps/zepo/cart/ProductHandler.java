package ecommerce.plobalapps.zepo.cart;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.ZepoHandler;
import ecommerce.plobalapps.zepo.parser.ProductResponseParser;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.Product;

/**
 * The store's products. What 5, the product list: the page after the last one loaded of a
 * category's products, {REQUEST_STATUS, products_end, TAG: that page (the one before it when it
 * is empty), product_list: ArrayList of Product}. What 6, the product screen: {REQUEST_STATUS,
 * list: Product}. A refused request answers {REQUEST_STATUS false}.
 */
public class ProductHandler extends ZepoHandler {

	private final String categoryId;
	private final int page;

	/** What 5: lastPage is the TAG of the last page loaded, empty before the first. */
	public ProductHandler(Messenger replyTo, Context context, String categoryId, String lastPage) {
		super(5, replyTo, context, "GET", "products");
		this.categoryId = categoryId;
		// lastPage must be empty or a decimal integer; "3" asks for page 4, and an empty value
		// asks for page 1.
		this.page = (TextUtils.isEmpty(lastPage) ? 0 : Integer.parseInt(lastPage)) + 1;
	}

	/** What 6. */
	public ProductHandler(Messenger replyTo, Context context, Product product) {
		super(6, replyTo, context, "GET", "products/" + product.getId());
		this.categoryId = null;
		this.page = 0;
	}

	@Override
	protected String query() throws Exception {
		// The category id is URL-encoded; the product request of what 6 sends no query.
		return what == 5 ? "?category=" + URLEncoder.encode(categoryId, "UTF-8") + "&page=" + page : "";
	}

	@Override
	protected void handleResponse(JSONObject response) throws Exception {
		Bundle b = bundle(true);
		if (what == 6) {
			b.putSerializable(context.getString(StringIds.list), ProductResponseParser.parseProduct(response.getJSONObject("product")));
		} else {
			ArrayList<Product> products = ProductResponseParser.parseProducts(response.getJSONArray("products"));
			b.putBoolean("products_end", products.isEmpty());
			// An empty page means the list has ended. TAG stays on the last page that had
			// products, so "4" empty answers TAG "3".
			b.putString("TAG", String.valueOf(products.isEmpty() ? page - 1 : page));
			b.putSerializable(context.getString(StringIds.product_list), products);
		}
		send(what, b);
	}
}
