/*
 * Keeps the wish list and the shopping cart in a local SQLite database, storing each product's raw
 * JSON per row. The constructor opens one writable connection, and every method uses it. addToCart
 * and updateCartQuantity check a tracked variant's stock before writing and return a localized
 * status string. loadCart and loadWishList rebuild models by re-parsing the stored JSON with a
 * context-less ProductParser. Cart rows are matched by product id plus variant index. Most methods
 * swallow exceptions, so a failure shows up only as an unchanged table or a log line.
 */
package ecommerce.privaza.shopify.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ecommerce.privaza.shopify.StringResourceIds;
import ecommerce.privaza.shopify.data.ProductParser;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.WishItem;
import privaza.android.baselib.model.ProductVariant;

public class ShopDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Database table for wish-list items
     */
    private final String wishTable = "WishList";
    private final String wishIdColumn = "Id";
    private final String wishProductIdColumn = "productId";
    private final String wishJsonColumn = "productJson";

    /**
     * Database table for cart items
     */
    private final String cartTable = "Cart";
    private final String cartIdColumn = "Id";
    private final String cartProductIdColumn = "productId";
    /**
     * Holds the product JSON as it was when first added. Later quantity updates never refresh it.
     */
    private final String cartJsonColumn = "cart_json";
    /**
     * Quantity and variant index are stored as TEXT and converted back with Integer.parseInt when
     * read.
     */
    private final String cartQuantityColumn = "quantity";
    private final String cartVariantIndexColumn = "variant_index";
    private final String cartVariantIdColumn = "variant_id";

    /**
     * Opened once in the constructor. Opening it runs onCreate on first use, or onUpgrade when the
     * version rises.
     */
    private SQLiteDatabase database;
    private Context context;

    public ShopDatabaseHelper(Context context) {
        // Raising this version number makes onUpgrade drop both tables, erasing every saved cart
        // and wish-list row.
        super(context, "Shopify.db", null, 1);
        database = this.getWritableDatabase();
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        try {
            // If either statement fails, the error is only logged. A failure in the cart statement
            // leaves the wish table without a cart table.
            database.execSQL("CREATE TABLE " + wishTable + " ("

                    + wishIdColumn
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"

                    + wishProductIdColumn
                    + " TEXT,"

                    + wishJsonColumn
                    + " TEXT" + ");");
            database.execSQL("CREATE TABLE " + cartTable + " ("
                    + cartIdColumn
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"

                    + cartProductIdColumn
                    + " TEXT,"

                    + cartJsonColumn
                    + " TEXT,"

                    + cartQuantityColumn
                    + " TEXT,"

                    + cartVariantIndexColumn
                    + " TEXT,"

                    + cartVariantIdColumn
                    + " TEXT"
                    + ");");
        } catch (Exception e) {
            Log.d("debug", "Shopify database tables not created");
        }
    }

    /**
     * Method to upgrade a old database version to newer version
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + wishTable);
        database.execSQL("DROP TABLE IF EXISTS " + cartTable);
        onCreate(database);
    }

    /**
     * Method to adds the wish-list Item to the wish-list
     */
    public void saveWishItem(String productId, String productJson) {
        try {
            // Works as an upsert keyed by product id: an existing row gets its JSON replaced, and
            // otherwise a new row is inserted. Rows sharing that id would all be updated.
            String selectQuery = " SELECT * FROM " + wishTable + " where " + wishProductIdColumn + " =?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(productId)});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    StringBuilder updateStatement = new StringBuilder();
                    updateStatement.append("UPDATE ").append(wishTable).append(" SET ").append(wishProductIdColumn).append("=?")
                            .append(",").append(wishJsonColumn)
                            .append("=?").append(" WHERE ")
                            .append(wishProductIdColumn).append("=?;");
                    try {
                        database.execSQL(updateStatement.toString(), new Object[]{String.valueOf(productId),
                                String.valueOf(productJson), String.valueOf(productId)});
                    } catch (Exception e) {
                        Log.d("debug", "WishList Table not updated");
                    }
                }
            } else {
                ContentValues initialValues = new ContentValues();
                initialValues.put(wishProductIdColumn, productId);
                initialValues.put(wishJsonColumn, productJson);
                try {
                    database.insert(wishTable, null, initialValues);
                } catch (Exception e) {
                    Log.d("error", "not inserted");
                }
                cursor.close();
            }
            cursor.close();
        } catch (Exception e) {

        }
    }

    /**
     * This method returns list of wish-list items
     */
    private ArrayList<String> loadWishListJson() {
        // Returns the stored JSON strings in the order the query yields them. loadWishList
        // reverses that order.
        ArrayList<String> wishItemsJson = new ArrayList<String>();
        String selectQuery = "select * from " + wishTable;
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null) {
            // looping through all rows and adding to list
            while (cursor.moveToNext()) {
                wishItemsJson.add(cursor.getString(cursor.getColumnIndex(wishJsonColumn)));
            }
        }
        cursor.close();
        return wishItemsJson;
    }

    /**
     * This method removes items from wish list
     */
    public void removeWishItem(String itemId) {
        try {
            // Deletes every wish row with that product id; a missing id is not an error.
            String deleteQuery = "delete from " + wishTable + " where " + wishProductIdColumn + "=?";
            database.execSQL(deleteQuery, new Object[]{String.valueOf(itemId)});
        } catch (Exception e) {
        }
    }

    /**
     * This method clears wish list
     */
    public void clearWishList() {
        try {
            String deleteQuery = "delete from " + wishTable;
            database.execSQL(deleteQuery);
        } catch (Exception e) {

        }
    }
    /**
     * This method is used to update the quantity of the entry in SQL cart
     */
    public String updateCartQuantity(CartItem cartEntry, int quantity) {
        // Sets the quantity rather than adding to it. The variant lookup runs before the try, so
        // an out-of-range variant index throws to the caller.
        Product product = cartEntry.getProduct();
        int variantIndex = cartEntry.getVariantIndex();
        ProductVariant variant = product.getVariants().get(variantIndex);
        try {
            // For example, a tracked stock of 3 and a request for 5 return the no-quantity message
            // and write nothing.
            if (variant.isInventoryTracked() && variant.getInventoryQuantity() < quantity)
                return context.getString(StringResourceIds.no_quantity);
            StringBuilder updateStatement = new StringBuilder();
            updateStatement.append("UPDATE ").append(cartTable).
                    append(" SET ").append(cartQuantityColumn).
                    append("=?").append(" ").
                    append(" WHERE ").append(cartProductIdColumn).append("=?").
                    append(" AND ").append(cartVariantIndexColumn).append("=?;");
            try {
                database.execSQL(updateStatement.toString(), new Object[]{String.valueOf(quantity),
                        String.valueOf(product.getId()), String.valueOf(variantIndex)});
                // The in-memory entry changes only after the SQL succeeds. The success message
                // below is returned even if the update failed.
                cartEntry.setQuantity(quantity);
            } catch (Exception e) {
                Log.d("debug", "cart Table not updated");
            }
        } catch (Exception e) {
        }
        return context.getString(StringResourceIds.updated_successfully);
    }
    /**
     * Adds the entry to the cart table, or raises the quantity of an existing entry
     */
    public String addToCart(CartItem cartEntry, int quantity) {
        try {
            Product product = cartEntry.getProduct();
            int variantIndex = cartEntry.getVariantIndex();
            ProductVariant variant = product.getVariants().get(variantIndex);
            // Finds the row for this product and variant index. The stored variant id plays no
            // part in matching.
            String selectQuery = " SELECT * FROM " + cartTable + " where " + cartProductIdColumn + " =?"
                    + " AND " + cartVariantIndexColumn + "=?;";
            Cursor cursor = database.rawQuery(selectQuery,
                    new String[]{String.valueOf(product.getId()), String.valueOf(variantIndex)});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int existingQuantity = Integer.parseInt(cursor.getString(cursor.getColumnIndex(cartQuantityColumn)));
                    cursor.close();
                    int totalQuantity = existingQuantity + quantity;
                    // For example, 2 already stored plus 3 requested gives 5. Against a tracked
                    // stock of 4, this returns the no-quantity message and leaves the row
                    // unchanged.
                    if (variant.isInventoryTracked() && variant.getInventoryQuantity() < totalQuantity)
                        return context.getString(StringResourceIds.no_quantity);
                    StringBuilder updateStatement = new StringBuilder();
                    updateStatement.append("UPDATE ").append(cartTable).append(" SET ")
                            .append(cartProductIdColumn).append("=?").
                            append(",").append(cartQuantityColumn).append("=?").
                            append(",").append(cartVariantIndexColumn).append("=?")
                            .append(" WHERE ").append(cartProductIdColumn).append("=?").
                            append(" AND ").append(cartVariantIndexColumn).append("=?;");
                    try {
                        database.execSQL(updateStatement.toString(), new Object[]{String.valueOf(product.getId()),
                                String.valueOf(totalQuantity), String.valueOf(variantIndex),
                                String.valueOf(product.getId()), String.valueOf(variantIndex)});
                        cartEntry.setQuantity(totalQuantity);
                    } catch (Exception e) {
                        Log.d("debug", "cart Table not updated");
                    }
                    return context.getString(StringResourceIds.added_to_your_bag);
                }
            } else {
                cursor.close();
                // A new row is checked against the requested quantity alone. Unlike the update
                // path, the entry's in-memory quantity is not changed.
                if (variant.isInventoryTracked() && variant.getInventoryQuantity() < quantity)
                    return context.getString(StringResourceIds.no_quantity);
                ContentValues initialValues = new ContentValues();
                initialValues.put(cartProductIdColumn, product.getId());
                initialValues.put(cartJsonColumn, product.getJson());
                initialValues.put(cartQuantityColumn, quantity);
                initialValues.put(cartVariantIndexColumn, variantIndex);
                initialValues.put(cartVariantIdColumn, variant.getId());
                try {
                    database.insert(cartTable, null, initialValues);
                } catch (Exception e) {
                    Log.d("error", "not inserted");
                }
            }
        } catch (Exception e) {

        }
        // Also reached after a swallowed exception, so this message does not prove that a row was
        // written.
        return context.getString(StringResourceIds.added_to_your_bag);
    }
    /**
     * This method returns list of cart items
     */
    public ArrayList<CartItem> loadCart() {
        // Rebuilds each cart entry from its row. A row whose JSON, quantity or variant index fails
        // to parse is skipped silently.
        ProductParser productParser = new ProductParser();
        ArrayList<CartItem> cartEntries = new ArrayList<CartItem>();
        String selectQuery = "select * from " + cartTable;
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null) {
            // looping through all rows and adding to list
            while (cursor.moveToNext()) {
                try {
                    CartItem cartEntry = new CartItem();
                    Product product = new Product();
                    JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex(cartJsonColumn)));
                    product = productParser.parseProduct(jsonObject);
                    // When parseProduct returns null, for example for a product no longer
                    // published, the entry is still added but has no product.
                    if (product != null) {
                        cartEntry.setProduct(product);
                        // Replaces the re-serialized JSON with the exact stored text.
                        product.setJson(cursor.getString(cursor.getColumnIndex(cartJsonColumn)));
                    }
                    cartEntry.setQuantity(Integer.parseInt(cursor.getString(cursor.getColumnIndex(cartQuantityColumn))));
                    cartEntry.setVariantIndex(Integer.parseInt(cursor.getString(cursor.getColumnIndex(cartVariantIndexColumn))));
                    cartEntry.setVariantId(cursor.getString(cursor.getColumnIndex(cartVariantIdColumn)));

                    cartEntries.add(cartEntry);
                } catch (Exception e) {
                }
            }
        }
        cursor.close();
        return cartEntries;
    }
    /**
     * This method is used to deletes a cart entry from the SQL
     */
    public void removeCartItem(String productId, int variantIndex) {
        try {
            // Deletes every row matching both the product id and the variant index. Other variants
            // of the same product stay.
            String deleteQuery = "delete from " + cartTable + " where " + cartProductIdColumn + "  =?" + " AND " + cartVariantIndexColumn + "=?";
            database.execSQL(deleteQuery, new Object[]{String.valueOf(productId), String.valueOf(variantIndex)});
        } catch (Exception e) {
        }
    }

    /**
     * This method clears shopping cart
     */
    public boolean clearCart() {
        // Returns true only when the delete ran without an exception, including when the cart was
        // already empty.
        boolean flag = false;
        try {
            String deleteQuery = "delete from " + cartTable;
            database.execSQL(deleteQuery);

            flag = true;
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Returns the wish-list products, the last stored one first
     */
    public ArrayList<WishItem> loadWishList() {
        // Products whose JSON parses to null are skipped. A row with invalid JSON throws to the
        // outer catch and ends the loop, which returns the items gathered so far.
        ProductParser productParser = new ProductParser();
        ArrayList<WishItem> wishItems = new ArrayList<WishItem>();
        try {
            for (String json : loadWishListJson()) {
                Product product;
                JSONObject jsonObject;
                jsonObject = new JSONObject(json);
                product = productParser.parseProduct(jsonObject);
                if (product != null) {
                    WishItem productItem = new WishItem();
                    productItem.setProduct(product);
                    // Inserting at index 0 reverses the query order; rows A, B, C come back as C,
                    // B, A.
                    wishItems.add(0, productItem);
                }
            }
        } catch (Exception e) {
        }
        return wishItems;
    }
}
