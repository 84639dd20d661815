package ecommerce.plobalapps.zepo.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.WishItem;

/**
 * The cart lines of the Zepo platform kept on the device, one per variant, so that the cart
 * survives the process. The server's cart is the reference; this mirrors it. The favourites,
 * which the platform keeps on the device only, are kept beside them.
 */
public class LocalCartStore {

	/**
	 * Cart lines and favourites share this one preferences file under two keys.
	 */
	private static final String PREFERENCES = "ZepoCart";
	private static final String ITEMS = "items";
	private static final String WISH_ITEMS = "wish_items";

	private final SharedPreferences preferences;

	public LocalCartStore(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public ArrayList<CartItem> getItems() {
		return read(ITEMS);
	}

	public ArrayList<WishItem> getWishItems() {
		return read(WISH_ITEMS);
	}

	public void saveWishItems(ArrayList<WishItem> items) {
		save(WISH_ITEMS, items);
	}

	@SuppressWarnings("unchecked")
	private <T> ArrayList<T> read(String key) {
		// Each list is stored as one Base64 string of a serialized ArrayList. A missing or empty
		// entry reads as an empty list.
		String stored = preferences.getString(key, "");
		if (!TextUtils.isEmpty(stored)) {
			try {
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
				// The element type is not checked here. The list comes back as it was written.
				return (ArrayList<T>) in.readObject();
			} catch (Exception e) {
				// A line that no longer reads (an older model) empties the local list.
			}
		}
		return new ArrayList<T>();
	}

	/** Replaces the line of the same variant, or adds the item as a new line at the end. */
	public void putItem(CartItem item) {
		ArrayList<CartItem> items = getItems();
		// Lines match by variant id, ignoring case. A replaced line keeps its position.
		int index = indexOf(items, item);
		if (index == -1) {
			items.add(item);
		} else {
			items.set(index, item);
		}
		save(ITEMS, items);
	}

	public void removeItem(CartItem item) {
		ArrayList<CartItem> items = getItems();
		int index = indexOf(items, item);
		// An item with no matching line leaves storage unwritten.
		if (index != -1) {
			items.remove(index);
			save(ITEMS, items);
		}
	}

	public boolean hasCartItems() {
		return getItems().size() > 0;
	}

	public void clear() {
		// Only the cart lines are removed. The favourites stay.
		preferences.edit().remove(ITEMS).apply();
	}

	private int indexOf(ArrayList<CartItem> items, CartItem item) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getVariantId().equalsIgnoreCase(item.getVariantId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The whole list is rewritten on every change. An element that cannot be serialized makes this
	 * throw IllegalStateException.
	 */
	private void save(String key, ArrayList<?> items) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(items);
			out.close();
			// NO_WRAP matches the flag used when reading. apply writes in the background, and a
			// following read in this process already sees the new value.
			preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
