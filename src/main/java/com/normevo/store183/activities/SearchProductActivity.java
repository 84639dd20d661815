/*
 * Runs the product search screen: it shows store categories in an expandable list until a search
 * replaces them with a two-column product grid. Every request goes out through sendMessage with a
 * numeric key. Replies come back as Messages, and the methods here that take a Message update
 * shared fields such as products, pageTag, hasMorePages and isLoadRetryNeeded. Categories are
 * taken from AppState when it already holds them, and otherwise requested once the service is
 * bound. Search replies are checked against the current text of the search box, so replies for
 * older text leave the grid alone.
 */
package com.normevo.store183.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store183.R;
import com.normevo.store183.adapters2.ExpandableMenuAdapter;
import com.normevo.store183.callbacks.AppServiceBridge;
import privaza.android.baselib.customView.GridItemDecoration;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;

import java.util.ArrayList;

public class SearchProductActivity extends BaseServiceActivity {
	/**
	 * Footer view handed to the product grid adapter; its progress bar and end-of-list label are
	 * the popular* fields below.
	 */
	private View footerView;
	TextView popularEndsTextView;
	ProgressBar popularProgressBar;
	ImageView closeIconView;
	private ImageView backArrowView;
	protected SharedPreferences preferences;
	RecyclerView productRecyclerView;
	ArrayList<Product> products;
	ArrayList<Category> categories;
	/**
	 * Set when a successful reply fails the second keyword match against the search box; cleared
	 * when a matching page is shown.
	 */
	boolean isStaleResult;
	// Networking variables
	private ProductSyncReceiver categoryReceiver;
	private Messenger messenger;
	AppServiceBridge storeHelper;
	// Pagination variables
	private View loadMoreFooter;
	ProgressBar footerProgressBar;
	/**
	 * Set after key 4 is sent in requestCategoriesIfOnline or when a load-more reply fails;
	 * cleared whenever the category list is rebuilt.
	 */
	boolean isLoadRetryNeeded;
	// Fetch and load category variables
	ExpandableListView categoriesListView;
	private ExpandableMenuAdapter categoryAdapter = null;
	private RelativeLayout noRecentSearchLayout;
	ImageView searchIconView;
	EditText searchEditText;
	ProgressBar mainProgressBar;
	GridLayoutManager gridLayoutManager;
	/**
	 * Adapter position that refreshSelectedItem redraws; -1 means none, and then that method does
	 * nothing.
	 */
	int selectedPosition = -1;
	boolean isSearchLoaded = false;
	ProductGridAdapter productAdapter;
	Handler handler = null;
	Runnable searchRunnable = null;
	/**
	 * Changed only by a successful pagination reply; while false, loadCategories and
	 * handleLoadMoreResponse send no page request.
	 */
	boolean hasMorePages;
	AppState dataManager;
	boolean isSearching;
	/**
	 * Page tag sent with each search and replaced by the TAG of each non-empty reply; a reply
	 * tagged "1" starts a fresh result list.
	 */
	String pageTag = "0";
	boolean showGrid = true;

	/**
	 * Only wires views and listeners; no request is sent here, the first ones go out from
	 * onServiceBound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_product);
		categoryReceiver = new ProductSyncReceiver(this);
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		products = new ArrayList<Product>();
		categoriesListView = (ExpandableListView) findViewById(R.id.search_categories_ExpandableListView);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.
																		   LAYOUT_INFLATER_SERVICE);
		//Add footer for Pagination
		loadMoreFooter = inflater.inflate(R.layout.load_more_footer, null);
		 // The pagination footer is added before any adapter is set, which older platform versions
		 // require for addFooterView.
		 categoriesListView.addFooterView(loadMoreFooter);
		footerProgressBar = (ProgressBar) loadMoreFooter.findViewById(R.id.load_more_progressBar);
		dataManager = AppState.getInstance(this);
		//Initializing messenger 
		messenger = new Messenger(new SearchResultHandler(this));
		backArrowView = (ImageView) findViewById(R.id.search_product_backarrow_imageview);
		backArrowView.setColorFilter(getResources().getColor(R.color.button_search_back));
		storeHelper = AppServiceBridge.getInstance(this);
		//Setting click listeners
		backArrowView.setOnClickListener(new SearchBackClickListener(this));
		searchIconView = (ImageView) findViewById(R.id.search_product_searchicon_imageview);
		searchIconView.setColorFilter(getResources().getColor(R.color.button_search_back));
		closeIconView = (ImageView) findViewById(R.id.search_product_closeicon_imageview);
		closeIconView.setColorFilter(getResources().getColor(R.color.button_search_back));
		closeIconView.setOnClickListener(new SearchClearClickListener(this));
		searchEditText = (EditText) findViewById(R.id.search_product_search_edittext);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		noRecentSearchLayout = (RelativeLayout) findViewById(R.id.search_product_no_recent_search_relativelayout);
		handler = new Handler();
		//Setting click listeners
		searchEditText.setOnClickListener(new SearchFocusClickListener(this));
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		footerView = inflater.inflate(R.layout.home_page_footer, productRecyclerView, false);
		popularProgressBar = (ProgressBar)footerView.findViewById(R.id.home_screen_collections_popular_product_progress);
		popularEndsTextView = (TextView)footerView.findViewById(R.id.home_screen_collections_popular_product_ends_textview);
		productRecyclerView = (RecyclerView) findViewById(R.id.search_product_productlist_listview);
		productRecyclerView.addItemDecoration(new GridItemDecoration(this));
		// HeaderSpanSizeLookup supplies the span each item takes within the two columns.
		gridLayoutManager = new GridLayoutManager(this, 2);
		gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this));
		productRecyclerView.setLayoutManager(gridLayoutManager);
		productRecyclerView.setHasFixedSize(true);
		mainProgressBar = (ProgressBar) findViewById(R.id.search_product_progressbar);
		productRecyclerView.addOnScrollListener(new ProductLoadMoreScrollListener(this));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter stays null until the first search result is shown, so the grid is only
		// redrawn on return once results exist.
		if (productAdapter != null) {
			productAdapter.notifyDataSetChanged();
		}
		configHelper.trackScreen(getString(R.string.search_product_screen));
		// Registered in onResume and removed in onPause so each registration is matched by one
		// unregister; RECEIVER_NOT_EXPORTED keeps other apps from delivering category_broadcast
		// here.
		registerReceiver(categoryReceiver, new IntentFilter("category_broadcast"), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(categoryReceiver);
	}

	/**
	 * Uses categories held by AppState when there are any; otherwise it shows the spinner and
	 * sends key 39 only if the last pagination reply said more pages exist, hiding the spinner
	 * again when none do.
	 */
	final void loadCategories() {
		categories = dataManager.getPendingClicks();
		mainProgressBar.setVisibility(View.GONE);
		if (categories != null && categories.size() != 0) {
			mainProgressBar.setVisibility(View.GONE);
			setupCategoryList();
		} else {
			mainProgressBar.setVisibility(View.VISIBLE);
			if (hasMorePages) {
				sendMessage(39, null);
			} else {
				mainProgressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only when online does it show the spinner, send key 4 and mark a retry as needed; offline
	 * nothing changes.
	 */
	private void requestCategoriesIfOnline() {
		if (sessionHelper.isConnected()) {
			mainProgressBar.setVisibility(View.VISIBLE);
			sendMessage(4, null);
			isLoadRetryNeeded = true;
		}
	}

	/**
	 * Unlike loadCategories it does not rebuild the list: it only makes it visible when AppState
	 * has categories, else sends key 4 while online.
	 */
	final void displayCategoriesIfAvailable() {
		categories = dataManager.getPendingClicks();
		if (categories != null && categories.size() != 0) {
			categoriesListView.setVisibility(View.VISIBLE);
		} else if (sessionHelper.isConnected()) {
			sendMessage(4, null);
		}
	}

	/**
	 * The adapter is built only on the first call, from the categories field at that time; later
	 * calls just call notifyDataSetChanged. The scroll, group-click and child-click listeners are
	 * replaced with new instances on every call.
	 */
	final void setupCategoryList() {
		isLoadRetryNeeded = false;
		mainProgressBar.setVisibility(View.GONE);
		if (categoryAdapter == null) {
			categoryAdapter = new ExpandableMenuAdapter(this, categories);
			categoriesListView.setAdapter(categoryAdapter);
		} else {
			categoryAdapter.notifyDataSetChanged();
		}
		categoriesListView.setOnScrollListener(new ProductPaginationScrollListener(this));
		categoriesListView.setOnGroupClickListener(new CategoryGroupClickListener(this));
		categoriesListView.setOnChildClickListener(new SearchResultChildClickListener(this));
	}

	/**
	 * Passes the key, the optional bundle (null for requests without data) and this screen's
	 * messenger to sendToService.
	 */
	public void sendMessage(int key, Bundle data) {
		sendToService(key, data, messenger);
	}

	/**
	 * The flag is read under the is_pagination string-resource key; a failed reply leaves
	 * hasMorePages unchanged. Any exception while reading is reported through ExceptionTask
	 * instead of being thrown.
	 */
	void handlePaginationMessage(Message msg) {
		try {
			Bundle resultSet = msg.getData();
			boolean success = resultSet.getBoolean("REQUEST_STATUS");
			if (success) {
				hasMorePages = resultSet.getBoolean(getString(R.string.is_pagination));
			}
		} catch (Exception e) {
			// Log exception
			ExceptionTask exceptionTask = new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().
					getString(R.string.api_key), getClass().getSimpleName());
			exceptionTask.execute();
		}
	}

	/**
	 * On success both spinners are hidden and the list is rebuilt; on failure the retry flag is
	 * set and key 40 is sent at once, but only while hasMorePages is true.
	 */
	void handleLoadMoreResponse(Message msg) {
		Bundle resultSet = msg.getData();
		boolean success = resultSet.getBoolean("REQUEST_STATUS");
		if (success) {
			int totalPagesSize = resultSet.getInt("collection_size");
			isLoadRetryNeeded = false;
			mainProgressBar.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.GONE);
			setupCategoryList();
		} else {
			isLoadRetryNeeded = true;
			if (hasMorePages) {
				sendMessage(40, null);
			}
		}
	}

	/**
	 * Rebuilds the category list whether or not the request succeeded, after hiding both spinners
	 * and clearing the retry flag.
	 */
	final void handleCategoriesLoaded(Message msg) {
		Bundle resultSet = msg.getData();
		boolean success = resultSet.getBoolean("REQUEST_STATUS");
		mainProgressBar.setVisibility(View.GONE);
		footerProgressBar.setVisibility(View.GONE);
		if (success) {
			int pageSize = resultSet.getInt("collection_size");
		}
		isLoadRetryNeeded = false;
		setupCategoryList();
	}

	/**
	 * Redraws only the remembered grid position, and only after a successful reply once a grid
	 * adapter exists.
	 */
	final void refreshSelectedItem(Message msg) {
		try {
			Bundle resultSet = msg.getData();
			boolean success = resultSet.getBoolean("REQUEST_STATUS");
			if (success && productAdapter != null && selectedPosition != -1) {
				productAdapter.notifyItemChanged(selectedPosition);
			}
		} catch (Exception e) {
			// Log exception
			ExceptionTask exceptionTask = new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().
					getString(R.string.api_key), getClass().getSimpleName());
			exceptionTask.execute();
		}
	}

	/**
	 * Most changes apply only when the reply's keywords equal the current search text, ignoring
	 * case; a reply for other text just hides the main spinner. A null keywords value throws at
	 * the first comparison and ends in ExceptionTask.
	 */
	final void handleSearchResult(Message msg) {
		try {
			Bundle resultSet = msg.getData();
			boolean success = resultSet.getBoolean("REQUEST_STATUS");
			String keywords = resultSet.getString(getString(R.string.keywords));
			if (keywords.equalsIgnoreCase(searchEditText.getText().toString())) {
				if (mainProgressBar.getVisibility() == View.VISIBLE) {
					mainProgressBar.setVisibility(View.GONE);
				}
				popularProgressBar.setVisibility(View.GONE);
			} else {
				if (mainProgressBar.getVisibility() == View.VISIBLE) {
					mainProgressBar.setVisibility(View.GONE);
				}
			}
			if (success) {
				ArrayList<Product> lastSearchItem = (ArrayList<Product>) resultSet.getSerializable(getResources().
																										 getString(R.string.product_list));
				if (keywords.equalsIgnoreCase(searchEditText.getText().toString())) {
					try {
						configHelper.trackEvent(getString(R.string.category_productlist), getString(R.string.action_search_products), searchEditText.getText().
								toString(), 1L);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An empty page ends the results: the no-result title is set only when nothing
					// has been shown yet, so earlier pages stay on screen with the end label below
					// them.
					if (lastSearchItem == null || lastSearchItem.size() <= 0) {
						TextView searchTopTitleTextView = (TextView) findViewById(R.id.search_top_title_TextView);
						if (categoriesListView.getVisibility() == View.VISIBLE) {
							searchTopTitleTextView.setText(getString(R.string.select_from_category));
						} else {
							if (products.size() == 0) {
								searchTopTitleTextView.setText(getString(R.string.no_search_result) + " for \"" + keywords + "\"");
							}
						}
						popularEndsTextView.setVisibility(View.VISIBLE);
						popularEndsTextView.setText(getString(R.string.product_list_end));
					} else {
						// Example: a reply tagged "1" with 10 items clears the list and leaves 10;
						// a following reply with another tag and 10 items appends them for 20 in
						// total.
						pageTag = resultSet.getString("TAG");
						if (pageTag.equalsIgnoreCase("1")) {
							products.clear();
						}
						TextView searchTopTitleTextView = (TextView) findViewById(R.id.search_top_title_TextView);
						if (keywords.equalsIgnoreCase(searchEditText.getText().toString())) {
							searchTopTitleTextView.setText(getString(R.string.search_result) + " \"" + keywords.trim() + "\"");
							products.addAll(lastSearchItem);
							isSearching = false;
							isStaleResult = false;
							showProducts(products, showGrid);
						} else {
							isStaleResult = true;
						}
					}
					// After an empty first page the grid is hidden; the category list is hidden in
					// every matching success case.
					if (products != null && products.size() < 1) {
						productRecyclerView.setVisibility(View.GONE);
					}
					categoriesListView.setVisibility(View.GONE);
				}
			} else {
				// A failed search is still tracked when it matches the current text, and its title
				// uses the trimmed box text rather than the reply keywords.
				if (keywords.equalsIgnoreCase(searchEditText.getText().toString())) {
					try {
						configHelper.trackEvent(getString(R.string.category_productlist), getString(R.string.action_search_products), searchEditText.getText().
								toString(), 1L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				TextView searchTopTitleTextView = (TextView) findViewById(R.id.search_top_title_TextView);
				if (categoriesListView.getVisibility() == View.VISIBLE) {
					searchTopTitleTextView.setText(getString(R.string.select_from_category));
				} else {
					searchTopTitleTextView.setText(getString(R.string.no_search_result) + " for \"" + searchEditText.getText().toString().
																													   trim() + "\"");
				}
			}
		} catch (Exception e) {
			// Log exception
			ExceptionTask exceptionTask = new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().
					getString(R.string.api_key), getClass().getSimpleName());
			exceptionTask.execute();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so this slide replaces the default exit transition.
		overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
	}

	/**
	 * Sends key 7 with the current box text and pageTag; isSearching stays true until a matching
	 * non-empty reply arrives. Offline it shows a toast and hides the grid footer instead.
	 */
	final void startSearch() {
		try {
			if (sessionHelper.isConnected()) {
				Bundle data = new Bundle();
				data.putSerializable(getResources().getString(R.string.keywords), searchEditText.getText().toString());
				data.putString("TAG", pageTag);
				sendMessage(7, data);
				isSearching = true;
			} else {
				showToast(getString(R.string.check_internet));
				isSearching = false;
				popularProgressBar.setVisibility(View.GONE);
				popularEndsTextView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Log exception
			ExceptionTask exceptionTask = new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().
					getString(R.string.api_key), getClass().getSimpleName());
			exceptionTask.execute();
		}
	}

	/**
	 * Sends key 34 tagged with the search string resource first, then loads cached categories or,
	 * if AppState has none, requests them while online.
	 */
	@Override
	protected void onServiceBound(ComponentName componentName, IBinder iBinder) {
		Bundle data = new Bundle();
		data.putString("TAG",getString(R.string.search));
		sendMessage(34,data);
		categories = dataManager.getPendingClicks();
		if (categories != null && categories.size() != 0) {
			loadCategories();
		} else {
			requestCategoriesIfOnline();
		}
	}

	/**
	 * Returns true without inflating anything, so this screen adds no items to the action bar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// finish() closes the screen, but the call still falls through to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The first call creates the grid adapter with the footer view; later calls only notify it.
	 * Either way the grid becomes visible on the gray background and the category list is hidden.
	 */
	void showProducts(ArrayList<Product> products, boolean showGrid) {
		if (productAdapter == null) {
			productAdapter = new ProductGridAdapter(this,footerView,this);
			productRecyclerView.setAdapter(productAdapter);
		} else {
			productAdapter.notifyDataSetChanged();
		}
		productRecyclerView.setBackgroundColor(getResources().getColor(R.color.list_divider_gray_color));
		productRecyclerView.setVisibility(View.VISIBLE);
		categoriesListView.setVisibility(View.GONE);
	}

}
