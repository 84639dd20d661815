/*
 * Holds session-wide app state behind a lazily created singleton. It has three instance flags and
 * two counters, plus static lists for category clicks, pending home-item clicks and views,
 * wish-item history and cart nav items, and static slots for the order summary, selected address
 * and validate list. Because these are static, every instance and static accessor shares them.
 * Getters return the live lists, so a caller's changes show up for all readers. History and nav
 * mutators raise historyChanged or navChanged, which readers poll and reset through the setters.
 */
package privaza.android.baselib.util;

import android.content.Context;

import java.util.ArrayList;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.WishItem;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.OrderSummaryItem;
import privaza.android.baselib.model.HomeItem;

public class AppState {

	private boolean enabled;
	private boolean pending;
	private boolean loading;
	private static Context appContext;
	private static AppState instance;
	/**
	 * Sentinel that indexOfNavItem returns when no item matches; addNavItem tests for it.
	 */
	public final int INVALID_NAV_ITEM = -1;
	/**
	 * index and total are only reset here, by resetCounters; nothing else in this class reads
	 * them.
	 */
	public int index = 0;
	public int total = 0;
	private static ArrayList<Category> clicks = new ArrayList<Category>();
	private static ArrayList<HomeItem> pendingClicks = new ArrayList<HomeItem>();
	private static ArrayList<HomeItem> pendingViews = new ArrayList<HomeItem>();
	private static ArrayList<WishItem> historyItems = new ArrayList<WishItem>();
	private static ArrayList<CartItem> navItems = new ArrayList<CartItem>();
	/**
	 * orderSummary and validateList start as null, unlike the other lists, until their setters are
	 * called.
	 */
	private static ArrayList<OrderSummaryItem> orderSummary;
	private static boolean navChanged = false;
	private static boolean historyChanged = false;
	private static Address selectedAddress;
	private static ArrayList<CartItem> validateList;
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Only the first caller's context is kept; later calls return the existing instance and ignore
	 * their context.
	 */
	public static AppState getInstance(Context context) {
		if (instance == null) {
			appContext = context;
			instance = new AppState();
		}
		return instance;
	}


	public static ArrayList<HomeItem> getViewedPages() {
		return pendingViews;
	}

	/**
	 * Replaces the shared list reference, so later clearViewedPages calls clear the list passed in
	 * here.
	 */
	public static void setViewedPages(ArrayList<HomeItem> viewedPages) {
		AppState.pendingViews = viewedPages;
	}

	public void clearViewedPages(){
		pendingViews.clear();
	}

	public ArrayList<HomeItem> getClicks() {
		return pendingClicks;
	}

	public void setClicks(ArrayList<HomeItem> clicks) {
		AppState.pendingClicks = clicks;

	}

	public void clearClicks(){
		pendingClicks.clear();
	}

	/**
	 * Note the naming swap: this returns the Category list "clicks", while getClicks returns the
	 * HomeItem list "pendingClicks".
	 */
	public ArrayList<Category> getPendingClicks() {
		return this.clicks;
	}


	/**
	 * Inserts the whole batch at the front in its own order, e.g. existing [C] plus [A, B] gives
	 * [A, B, C].
	 */
	public void addClicksFirst(ArrayList<Category> clicks) {
		this.clicks.addAll(0, clicks);
	}

	public void addClicks(ArrayList<Category> clicks) {
		this.clicks.addAll(clicks);
	}

	/**
	 * Clears only the Category list and instance flags; pendingClicks, pendingViews, history and
	 * nav items survive.
	 */
	public void resetCounters() {
		this.clicks.clear();
		index = 0;
		total = 0;
		loading = false;
		pending = false;
		enabled = false;
	}
	
	public ArrayList<WishItem> getHistory() {
		return historyItems;
	}
	
	/**
	 * Newest entries go first. An item whose product id already appears in history is skipped, and
	 * the changed flag is raised only when something is added.
	 */
	public void addHistoryItem(WishItem item) {
		
		// item.getProduct() and its id must be non-null for the lookup.
		if (indexInWishlist(item.getProduct()) == -1) {
			historyItems.add(0, item);
			setHistoryChanged(true);
		}
	}
	
	public void setHistory(ArrayList<WishItem> history){
		this.historyItems = history;
	}
	
	public void removeHistoryItem(int index) {
		historyItems.remove(index);
		setHistoryChanged(true);
	}
	
	/**
	 * Despite the name, this searches historyItems, comparing product ids without regard to case.
	 * It is a linear scan that returns the first match or -1.
	 */
	public int indexInWishlist(Product item) {

		for (int j = 0, count = historyItems.size(); j < count; j++) {
			if (historyItems.get(j).getProduct().getId().equalsIgnoreCase(item.getId())) {
				return j;
			}
		}

		return -1;
	}
	
	public void setHistoryChanged(boolean changed) {
		this.historyChanged = changed;
	}

	public boolean isHistoryChanged() {
		return historyChanged;
	}

	public void clearHistory() {
		historyItems.clear();
	}
	
	public void setNavItems(ArrayList<CartItem> navItems) {
		AppState.navItems = navItems;
	}
	
	public ArrayList<CartItem> getNavItems(){
		return navItems;
	}

	/**
	 * A match by variant id is replaced at the same position, so order is kept: with [X, Y] and a
	 * new Y', the list becomes [X, Y']. Otherwise the item is appended. The flag is raised in both
	 * cases.
	 */
	public void addNavItem(CartItem item) {

		int index = indexOfNavItem(item);

		if (index == INVALID_NAV_ITEM) {
			navItems.add(item);
			setNavChanged(true);
		} else {
			navItems.remove(index);
			navItems.add(index, item);
			setNavChanged(true);
		}
	}

	public int indexOfNavItem(CartItem item) {
		int count = navItems.size();
		for (int i = 0; i < count; i++) {
			// Variant ids are compared ignoring case, and both must be non-null.
			if (navItems.get(i).getVariantId().equalsIgnoreCase(item.getVariantId())) {
				return i;
			}
		}
		return INVALID_NAV_ITEM;
	}

	/**
	 * index must lie within the list; otherwise ArrayList throws IndexOutOfBoundsException.
	 */
	public void removeNavItem(int index) {
		navItems.remove(index);
		setNavChanged(true);
	}

	/**
	 * The nav-changed flag is raised even when the list was already empty, unlike clearHistory,
	 * which leaves historyChanged alone.
	 */
	public void clearNavItems() {
		navItems.clear();
		setNavChanged(true);
	}

	public void setNavChanged(boolean changed) {
		this.navChanged = changed;
	}
	
	public ArrayList<OrderSummaryItem> getOrderSummary(){
		return this.orderSummary;
	}
	
	public void setOrderSummary(ArrayList<OrderSummaryItem> orderSummary){
		this.orderSummary = orderSummary;
	}

	public boolean isNavChanged() {
		return navChanged;
	}
	
	public static Address getSelectedAddress() {
		return selectedAddress;
	}
	
	public static void setSelectedAddress(Address selectedAddress) {
		AppState.selectedAddress = selectedAddress;
	}
	
	public ArrayList<CartItem> getValidateList() {
		return validateList;
	}
	
	public void setValidateList(ArrayList<CartItem> validateList) {
		this.validateList = validateList;
	}
}
