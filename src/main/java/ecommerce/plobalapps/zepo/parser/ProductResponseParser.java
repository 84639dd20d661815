package ecommerce.plobalapps.zepo.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;

/**
 * Reads the products the Zepo API answers with ({id, code, name, price, description, and either
 * stock or option_name with options [{id, code, name, price (else the product's), stock}]}) into
 * the models the product screens show, shaped as the Shopify module shapes them: one variant an
 * option, its one option value carrying the option's id and code (AddToCartTask sends those); a
 * product without options is one variant of the option "Title", value "Default Title", carrying
 * the product's id and code.
 */
public class ProductResponseParser {

	public static ArrayList<Product> parseProducts(JSONArray array) throws Exception {
		ArrayList<Product> products = new ArrayList<Product>();
		for (int i = 0; i < array.length(); i++) {
			products.add(parseProduct(array.getJSONObject(i)));
		}
		return products;
	}

	/**
	 * id, code, name and price are required on every product. Only description is optional.
	 */
	public static Product parseProduct(JSONObject json) throws Exception {
		Product product = new Product();
		product.setId(json.getString("id"));
		product.setCode(json.getString("code"));
		product.setTitle(json.getString("name"));
		product.setDescription(json.optString("description"));
		// The product's full JSON text is kept on the model as received.
		product.setJson(json.toString());
		product.setImages(new ArrayList<ProductImage>());

		JSONArray options = json.optJSONArray("options");
		ArrayList<ProductVariant> variants = new ArrayList<ProductVariant>();
		ArrayList<String> values = new ArrayList<String>();
		boolean outOfStock = true;
		// Without an "options" array the loop runs once, with the product itself as the item, so
		// the product then needs its own stock. An empty "options" array gives no variants, no
		// option values and an out-of-stock product.
		for (int i = 0; i < (options == null ? 1 : options.length()); i++) {
			JSONObject item = options == null ? json : options.getJSONObject(i);
			ProductOption value = new ProductOption();
			value.setId(item.getString("id"));
			value.setCode(item.getString("code"));
			value.setName(options == null ? "Default Title" : item.getString("name"));
			// The single option value always sits at position 0. The variant's position is its
			// index among the options.
			value.setPosition(0);
			ArrayList<ProductOption> variantOptions = new ArrayList<ProductOption>();
			variantOptions.add(value);

			ProductVariant variant = new ProductVariant();
			variant.setId(item.getString("id"));
			variant.setProductId(product.getId());
			variant.setTitle(value.getName());
			variant.setSku(item.getString("code"));
			variant.setPosition(i);
			// The product's "price" is read even when the option has its own, so the product price
			// is required in every case.
			variant.setPrice((float) item.optDouble("price", json.getDouble("price")));
			variant.setInventoryTracked(true);
			variant.setInventoryQuantity(item.getInt("stock"));
			variant.setOptions(variantOptions);
			variants.add(variant);
			values.add(value.getName());
			// A product is out of stock only when every variant has stock 0 or less. Example:
			// stocks 0 and 3 give false.
			outOfStock = outOfStock && item.getInt("stock") <= 0;
		}

		ProductOption option = new ProductOption();
		option.setProductId(product.getId());
		// A product with options but no "option_name" gets an empty option name.
		option.setName(options == null ? "Title" : json.optString("option_name"));
		option.setValues(values);
		ArrayList<ProductOption> productOptions = new ArrayList<ProductOption>();
		productOptions.add(option);
		product.setOptions(productOptions);
		product.setVariants(variants);
		product.setOutOfStock(outOfStock);
		return product;
	}
}
