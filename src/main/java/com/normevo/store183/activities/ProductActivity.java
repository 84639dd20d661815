/*
 * Shows a product list for a category or a search result, in a two-column grid or a one-column
 * list, and loads its pages through a bound service. Each request goes out through sendRequest
 * with this activity's Messenger, and each handle method reads one reply Message by its
 * REQUEST_STATUS, TAG and list keys. productList grows page by page. Its last product and the last
 * reply's requestTag go into the next page request, while isLoading marks a request in flight and
 * isEndReached marks the end of the list. onCreate builds every view before onServiceBound starts
 * the first load, and a filter result in onActivityResult restarts paging from an empty list.
 */
package com.normevo.store183.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store183.R;
import com.normevo.store183.callbacks.AppServiceBridge;
import privaza.android.baselib.customView.GridItemDecoration;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.FilterCategory;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;

import java.util.ArrayList;

/**
 * Extends BaseShopifyActivity and uses its settings, appData, toolbar, showToast and sendToService
 * without declaring them here.
 */
public class ProductActivity extends BaseShopifyActivity {

    RecyclerView productRecyclerView;
    GridLayoutManager twoColumnLayoutManager;
    GridLayoutManager oneColumnLayoutManager;
    private LinearLayout buttonsLayout;
    private ImageView sortImageView;
    private ImageView filterImageView;
    private LinearLayout sortLayout = null;
    private LinearLayout filterLayout = null;
    TextView sortTextView = null;
    TextView filterTextView = null;
    private TextView cartCountView;
    private View footerView;
    ProgressBar productProgressBar;
    TextView footerEndTextView;
    ProgressBar footerProgressBar;
    SortOpenClickListener sortClickListener = null;
    AlertDialog sortDialog = null;
    FilterOpenClickListener filterClickListener = null;
    /**
     * Position in sortTypes of the chosen sort. -1 means none, and it is passed as is to
     * setSingleChoiceItems, where -1 leaves every row unchecked.
     */
    int selectedSortIndex = -1;
    /**
     * Every product loaded so far, in page order. onCreate starts it empty, a search intent
     * replaces it, a new filter clears it, and each product reply appends to it.
     */
    ArrayList<Product> productList = null;
    ArrayList<String> sortTypes = null;
    /**
     * Read here only by onPrepareOptionsMenu to pick the icon and title. It starts true, matching
     * the two-column manager that onCreate attaches.
     */
    boolean isGridView = true;
    ProductListAdapter productAdapter = null;
    private String categoryId = "";
    private String title;
    AppState cartManager;
    private Messenger messenger;
    /**
     * Paging token taken from the latest non-empty product reply and sent back as TAG with the
     * next page request. It is empty before the first page.
     */
    private String requestTag = "";
    /**
     * Filter categories. A service reply fills it until the user applies a filter; after that, the
     * list returned from the filter screen replaces it.
     */
    ArrayList<FilterCategory> filterList;
    /**
     * True while a page request is out. onServiceBound and onActivityResult set it; a product
     * reply, or loadProducts finding no network, clears it.
     */
    boolean isLoading = false;
    /**
     * Set when a reply brings no products after at least one page has loaded. A new filter and an
     * empty first page both reset it to false.
     */
    boolean isEndReached = false;
    private boolean showItemCount = false;
    /**
     * Read by handleItemUpdateResponse when an update reply succeeds. -1 until something sets it.
     */
    int pendingPosition = -1;
    private Category categoryModel;
    RelativeLayout errorScreenView;
    private ImageView errorImageView;
    private TextView errorTitleView;
    private TextView errorDescriptionView;
    private Button errorRetryButton;
    public AppServiceBridge appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        // Created before any reply can arrive, because handleProductsResponse appends to it with
        // addAll and does not check it for null first.
        productList=new ArrayList<>();
        // The activity label serves as the default title. onServiceBound and handleSearchIntent
        // replace it when the intent carries a title extra.
        title=getTitle().toString();
        cartManager = AppState.getInstance(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer, with its own progress bar and end-of-list text, is handed to every
        // ProductListAdapter that refreshProductList builds.
        footerView = inflater.inflate(R.layout.home_page_footer, productRecyclerView, false);

        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.home_screen_collections_popular_product_progress);
        footerEndTextView = (TextView) footerView.findViewById(R.id.home_screen_collections_popular_product_ends_textview);

        productRecyclerView=(RecyclerView)findViewById(R.id.product_recyclerview);
        productRecyclerView.a(new GridItemDecoration(this));
        // Both managers are built once. Only the two-column one is attached here, and it gets the
        // span-size lookup that the one-column manager does not.
        twoColumnLayoutManager = new GridLayoutManager(this, 2);
        twoColumnLayoutManager.a(new ProductSpanSizeLookup(this));
        oneColumnLayoutManager = new GridLayoutManager(this, 1);
        productRecyclerView.setLayoutManager(twoColumnLayoutManager);
        productRecyclerView.setHasFixedSize(true);
        productRecyclerView.a(new ProductScrollListener(this));

        productProgressBar = (ProgressBar) findViewById(R.id.product_image_progressBar);
        // Messages sent to this Messenger are handled by ProductHandler, and sendRequest hands it
        // over with every request so replies come back here.
        messenger = new Messenger(new ProductHandler(this));
        // Empty until handleSortTypesResponse fills it, so a sort dialog opened before then has no
        // rows.
        sortTypes = new ArrayList<>();
        sortLayout = (LinearLayout) findViewById(R.id.linear_layout_sort);
        filterLayout = (LinearLayout) findViewById(R.id.linear_layout_filter);
        sortTextView = (TextView) findViewById(R.id.textView_sort);
        filterTextView = (TextView) findViewById(R.id.textView_filter);
        filterImageView = (ImageView) findViewById(R.id.imageview_filter_img);
        sortImageView = (ImageView) findViewById(R.id.imageview_sort_img);
        sortClickListener = new SortOpenClickListener(this);
        // The layout and its label share one listener, so a tap on either opens sorting. The
        // filter pair below works the same way.
        sortLayout.setOnClickListener(sortClickListener);
        sortTextView.setOnClickListener(sortClickListener);
        filterClickListener = new FilterOpenClickListener(this);
        filterLayout.setOnClickListener(filterClickListener);
        filterTextView.setOnClickListener(filterClickListener);

        appPreferences = AppServiceBridge.getInstance(this);

        errorScreenView = (RelativeLayout) findViewById(R.id.error_screen_view);
        errorImageView = (ImageView) findViewById(R.id.error_screen_image);
        errorTitleView = (TextView) findViewById(R.id.error_screen_title);
        errorDescriptionView = (TextView) findViewById(R.id.error_screen_description);
        errorRetryButton = (Button) findViewById(R.id.error_screen_retry_btn);
        buttonsLayout = (LinearLayout) findViewById(R.id.linear_layout_buttons);
        // The retry button sits on the shared error screen, which showErrorScreen displays.
        errorRetryButton.setOnClickListener(new ProductRetryClickListener(this));
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        final MenuItem item_staggered = menu.findItem(R.id.action_product_grid_list_view);
        final MenuItem item_cart = menu.findItem(R.id.action_cart);
        // The icon and title show the other mode: the list icon in grid mode, the grid icon in
        // list mode. The tracked event records the current mode.
        if (isGridView) {
            item_staggered.setIcon(android.support.v4.b.c.a(getApplicationContext(),
                    R.drawable.list_view));
            item_staggered.setTitle("list_view");
            // An analytics failure is only printed, so the menu is still built.
            try {
                settings.trackEvent(getString(R.string.category_productlist),
                        getString(R.string.action_viewtype),
                        "gridview",
                        1L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            item_staggered.setIcon(android.support.v4.b.c.a(getApplicationContext(),
                    R.drawable.grid_view));
            item_staggered.setTitle("grid_view");
            try {
                settings.trackEvent(getString(R.string.category_productlist),
                        getString(R.string.action_viewtype),
                        "listview",
                        1L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The cart count is refreshed each time the menu is prepared. Clicks are caught on the
        // action view itself, not on the menu item.
        item_cart.setVisible(true);
        View view = item_cart.getActionView();
        cartCountView = (TextView) view.findViewById(R.id.cart_custom_menu_textView);
        updateCartCount();
        view.setOnClickListener(new CartOpenClickListener(this));
        item_staggered.setOnMenuItemClickListener(new ViewModeMenuItemListener(this));

        // Returning true lets the menu be displayed.
        return true;
    }

    /**
     * Writes the cart size into the badge only when the badge view exists and the cart has at
     * least one item. With a null or empty cart the badge text is left as it was.
     */
    private void updateCartCount() {
        ArrayList cartItems;
        cartItems = this.cartManager.getNavItems();
        if (cartCountView != null && cartItems != null && cartItems.size() > 0) {
            cartCountView.setText("" + cartItems.size());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 100 is handled only when it carries the list extra with the
        // chosen filters.
        if (requestCode == 100) {
            if (data != null && data.hasExtra(getString(R.string.list))) {
                // The existing pages are dropped before the filtered first page is requested. This
                // way new results are not appended to old ones, and the list shows none of them.
                productList.clear();
                if (productAdapter != null) productAdapter.c();
                filterList = (ArrayList<FilterCategory>) data.getSerializableExtra(getString
                        (R.string.list));
                // Without a network no request goes out, and the spinners and error screen keep
                // their state.
                if (this.appData.isConnected()) {
                    Bundle bundle = new Bundle();
                    if (categoryModel != null) {
                        bundle.putSerializable(getString(R.string.categorymodel), categoryModel);
                    }
                    // TAG 0 with no last product makes this a first-page request, unlike
                    // loadProducts, which sends requestTag and the last product.
                    bundle.putString("TAG", String.valueOf(0));
                    bundle.putString("ID", String.valueOf(categoryId));
                    bundle.putSerializable(getString(R.string.filter), filterList);
                    this.sendRequest(5, bundle);
                    // The full-screen spinner shows, not the footer one, because the list is empty
                    // again.
                    productProgressBar.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
                    errorScreenView.setVisibility(View.GONE);
                    // A new filter resets the sort choice, and updateSortIndicator then shows the
                    // sort control as unselected.
                    selectedSortIndex = -1;
                    updateSortIndicator();
                }
                // These flags change even when there is no network and no request was sent, but
                // isLoading is set only when the request went out, so a later scroll can load.
                isFilterApplied = true;
                isEndReached = false;
                isLoading = this.appData.isConnected();
                footerEndTextView.setVisibility(View.GONE);
                // The filter control turns green to show that a filter is now active.
                filterTextView.setTextColor(getResources().getColor(R.color.blackish_green));
                filterImageView.setColorFilter(getResources()
                        .getColor(R.color.blackish_green));

            }
        }
    }

    /**
     * Only colours the sort label and icon: green when a sort option is
     * chosen, gray when none is (-1).
     */
    final void updateSortIndicator() {
        try {
            if (selectedSortIndex != -1) {
                sortTextView.setTextColor(getResources().getColor(R.color.blackish_green));
                sortImageView.setColorFilter(getResources()
                        .getColor(R.color.blackish_green));
            } else {
                sortTextView.setTextColor(getResources().getColor(R.color.gray_icon));
                sortImageView.setColorFilter(getResources().getColor(R.color.gray_icon));
            }
        } catch (Exception e) {
            // Any exception is reported through ExceptionTask with this class's name, not thrown;
            // the other methods here handle exceptions the same way.
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this
                    .getClass().getSimpleName()).execute();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // No adapter exists until the first non-empty page, so nothing is refreshed before then.
        if (productAdapter != null) {
            productAdapter.c();
        }
        settings.trackScreen(getString(R.string.product_listing_screen));
    }

    final void showSortDialog() {

        // The dialog rows are sortTypes in their received order, and a non-negative
        // selectedSortIndex picks the checked row.
        final CharSequence[] sortTypeList = sortTypes.toArray(new CharSequence[sortTypes.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(ProductActivity.this);
        builder.setTitle(getString(R.string.sort));
        builder.setSingleChoiceItems(sortTypeList,
                selectedSortIndex,
                new SortOptionClickListener(this,sortTypeList));
        sortDialog = builder.create();
        // The animation style is set on the window attributes before show(), so it applies as the
        // dialog opens.
        sortDialog.getWindow().getAttributes().windowAnimations = R.style.sortDialogAnimation;
        sortDialog.show();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a search intent delivered to the running activity changes the list; any other new
        // intent is ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            handleSearchIntent(intent);
        }
    }

    private void handleSearchIntent(Intent searchIntent) {
        try {

            // The title extra is optional. Without it the current title stays.
            if (searchIntent.hasExtra(getString(R.string.title))) {
                title = searchIntent.getStringExtra(getString(R.string.title));
            }
            setTitle(title);
            // Search results arrive complete in the intent, so no page request is made and
            // productList is replaced, not appended to.
            productList = (ArrayList<Product>) searchIntent
                    .getExtras().getSerializable(getResources()
                            .getString(R.string.product_list));
            if (productList != null && productList.size() > 0) {
                refreshProductList(false);
                if (productList.size() > 0) {
                    if (showItemCount) {

                        toolbar.setSubtitle(productList.size() + " items");
                    }
                    productAdapter.c();
                    productProgressBar.setVisibility(View.GONE);
                } else {
                    productProgressBar.setVisibility(View.VISIBLE);
                }
            } else {
                // A missing or empty result closes the screen with the same slide animation used
                // on back.
                finish();
                overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
            }
        } catch (Exception e) {
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this
                    .getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The animation is overridden after finishing, so leaving uses the left-in and right-out
        // animations.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    protected void onServiceBound(ComponentName componentName, IBinder service) {
        // Runs once the service is bound, because the requests made here go through it. A search
        // intent shows its results; any other intent starts the first category page.
        Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            handleSearchIntent(intent);
        } else {
            categoryId = intent.getStringExtra("ID");
            if (intent.hasExtra(getString(R.string.categorymodel))) {
                categoryModel = (Category) intent.getSerializableExtra
                        (getString(R.string.categorymodel));
            }
            if (intent.hasExtra(getString(R.string.title))) {
                title = intent.getStringExtra(getString(R.string.title));
            }

            // The title may hold HTML markup, so it is rendered through Html.fromHtml. An empty or
            // null title gives an empty title.
            if (!TextUtils.isEmpty(title)) {
                setTitle(Html.fromHtml(title));
            } else {
                setTitle("");
            }

            productProgressBar.setVisibility(View.VISIBLE);
            // A load starts only when none is out and the device is online. Otherwise the full
            // error screen, with its retry button, replaces the spinner.
            if (!isLoading && this.appData.isConnected()) {
                loadProducts();
                isLoading = true;
            } else {
                productProgressBar.setVisibility(View.GONE);
                showErrorScreen(getString(R.string.check_internet));
            }
        }

        // Requests 34, with the product TAG, and 12 are sent whichever branch ran, after any
        // product load.
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.product));

        this.sendRequest(34, bundle);
        this.sendRequest(12, new Bundle());
    }

    /**
     * Builds the next page request from the category ID, the paging TAG of the last reply and the
     * last loaded product, so the service can continue after it. Filters are added only once the
     * user has applied them, and request 5 is sent either way. For example, after two pages the
     * bundle carries the second reply's TAG and the last product of that page.
     */
    final void loadProducts() {
        try {

            if (this.appData.isConnected()) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(categoryId));
                bundle.putString("TAG", requestTag);
                if (categoryModel != null) {
                    bundle.putSerializable(getString(R.string.categorymodel), categoryModel);
                }
                if (productList != null && productList.size() > 0) {
                    bundle.putSerializable(getString(R.string.product_list),
                            productList.get(productList.size() - 1));
                }
                if (isFilterApplied) {
                    bundle.putSerializable(getString(R.string.filter), filterList);
                    this.sendRequest(5, bundle);
                } else {
                    this.sendRequest(5, bundle);
                }
            } else {
                // Offline, isLoading is cleared so a later call can try again, and both footer
                // views are hidden.
                showToast(getString(R.string.check_internet));
                isLoading = false;
                footerProgressBar.setVisibility(View.GONE);
                footerEndTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this
                    .getClass().getSimpleName()).execute();
        }
    }

    public void sendRequest(int requestId, Bundle bundle) {
        sendToService(requestId, bundle, messenger);
    }

    void handleItemUpdateResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            if (bundle.getBoolean(
                    "REQUEST_STATUS")) {
                // pendingPosition is read when the reply arrives, so it holds whatever value was
                // last set before then.
                productAdapter.c(pendingPosition);
            }
        } catch (Exception e) {
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this
                    .getClass().getSimpleName()).execute();
        }
    }

    void handleSortTypesResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            if (bundle.getBoolean("REQUEST_STATUS")) {
                sortTypes = (ArrayList<String>) bundle.getSerializable(getResources()
                        .getString(R.string.avail_soting_type_list));
                // The sort control shows only when there are sort types and the device is online.
                // Showing it also reveals the buttons bar, but hiding it leaves the bar alone,
                // since the filter control shares that bar.
                if (sortTypes.size() > 0 && appData.isConnected()) {
                    sortLayout.setVisibility(View.VISIBLE);
                    buttonsLayout.setVisibility(View.VISIBLE);
                } else {
                    sortLayout.setVisibility(View.GONE);
                }
            } else {
                sortLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this
                    .getClass().getSimpleName()).execute();
        }
    }

    /**
     * Set once the user returns from the filter screen with a result. From then on, page requests
     * carry filterList and server filter lists no longer replace it.
     */
    private boolean isFilterApplied = false;

    void handleFilterResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            if (bundle.getString("TAG")
                    .equalsIgnoreCase(getString(R.string.list))) {
                // Skipped after the user has applied a filter, so a late server list does not
                // overwrite the user's choices.
                if (!isFilterApplied) {
                    filterList = (ArrayList<FilterCategory>) bundle.getSerializable(getString(R.string
                            .list));
                    // An empty list hides the filter control; a null list leaves it as it is.
                    if (filterList != null && filterList.size() == 0) {
                        filterLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this
                    .getClass().getSimpleName()).execute();
        }
    }

    void handleFilterVisibilityResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            if (bundle.getBoolean("REQUEST_STATUS")) {
                // The reply's filter flag decides whether the filter control shows. The buttons
                // bar appears only when online, and a failed reply changes nothing.
                if (bundle.getBoolean(getString(R.string.filter))) {
                    filterLayout.setVisibility(View.VISIBLE);
                    if (appData.isConnected()) {
                        buttonsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    filterLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this
                    .getClass().getSimpleName()).execute();
        }
    }

    final void handleReloadResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            if (bundle.getBoolean("REQUEST_STATUS")) {
                // With no adapter yet, refreshProductList builds one, but only if productList has
                // items.
                if (productAdapter != null) productAdapter.c();
                else refreshProductList(false);
                productRecyclerView.a(0);
            }
        } catch (Exception e) {
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this
                    .getClass().getSimpleName()).execute();
        }
    }

    final void handleProductsResponse(Message msg) {

        // The full-screen spinner is hidden first, whatever the reply holds.
        productProgressBar.setVisibility(View.GONE);

        try {
            Bundle bundle = msg.getData();
            if (bundle.getBoolean("REQUEST_STATUS")) {
                ArrayList<Product> newProductList = (ArrayList<Product>) bundle.getSerializable(
                        getResources().getString(R.string.product_list));

                // A successful reply has three outcomes. Products are appended; no products after
                // earlier pages marks the end; no products at all shows the empty message. For
                // example, pages of 10 and 10 and then an empty reply leave 20 items and the end
                // text.
                if (newProductList != null && newProductList.size() > 0) {
                    errorScreenView.setVisibility(View.GONE);
                    // The reply's TAG becomes the token that loadProducts sends for the next page.
                    requestTag = bundle.getString("TAG");
                    productList.addAll(newProductList);
                    refreshProductList(false);
                } else if (productList != null && productList.size() >= 1) {
                    isEndReached = true;
                    footerEndTextView.setVisibility(View.VISIBLE);
                    footerEndTextView.setText(getString(R.string.product_list_end));
                } else {
                    String message;
                    if (isFilterApplied) {
                        message = "Currently there are no products available "
                                +"for the applied filter.";

                    } else {
                        message = "Currently there are no products available "
                                +"in this category.";
                    }
                    showEmptyState(message);
                    errorRetryButton.setVisibility(View.GONE);
                    // An empty first page leaves isEndReached false and hides the sort and filter
                    // bar, since there is nothing to sort.
                    isEndReached = false;
                    buttonsLayout.setVisibility(View.GONE);
                }
            } else {
                // A failed reply shows the error screen only when it carries a message. Otherwise
                // the current list stays on screen.
                if (bundle.containsKey(getString(R.string.message))) {
                    showErrorScreen(bundle.getString(getString(R.string.message)));
                }
            }
            // Cleared for every reply that gets this far, so another page request can be made.
            isLoading = false;
            footerProgressBar.setVisibility(View.GONE);
            // The filter control's colour follows the reply's filter flag, and only when the reply
            // has one.
            if (bundle.containsKey(getString(R.string.filter))) {
                if (bundle.getBoolean(getString(R.string.filter))) {
                    filterTextView.setTextColor(getResources().getColor(R.color.blackish_green));
                    filterImageView.setColorFilter(getResources()
                            .getColor(R.color.blackish_green));
                } else {
                    filterTextView.setTextColor(getResources().getColor(R.color.gray_icon));
                    filterImageView.setColorFilter(getResources().getColor(R.color.gray_icon));
                }
            }
        } catch (Exception e) {
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this
                    .getClass().getSimpleName()).execute();
        }

        // Kept outside the try, so with an active filter the buttons bar returns even after an
        // empty result hid it or an exception cut the handling short. This lets the user change
        // the filter.
        if (isFilterApplied) {
            buttonsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * reload forces a new adapter. Otherwise the first call with items builds one, and later calls
     * go to the existing one. A null or empty list hides the RecyclerView.
     */
    void refreshProductList(boolean reload) {
        if (productList != null && productList.size() > 0) {
            if (productAdapter == null || reload) {
                productAdapter = new ProductListAdapter(this, footerView, this);
                productRecyclerView.setAdapter(productAdapter);
            } else {
                productAdapter.c();
            }
            productRecyclerView.setVisibility(View.VISIBLE);
            if (showItemCount) {
                toolbar.setSubtitle(productList.size() + " items");
            }

        } else {
            productRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the error screen with only its description, keeping the image and title hidden. An
     * empty message keeps the previous text.
     */
    private void showEmptyState(String emptyMessage) {
        errorScreenView.setVisibility(View.VISIBLE);
        errorImageView.setVisibility(View.GONE);
        errorTitleView.setVisibility(View.GONE);
        errorDescriptionView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(emptyMessage)) {
            errorDescriptionView.setText(emptyMessage);
        }
    }

    /**
     * Shows the full error screen with image, title and description, and hides the sort and filter
     * bar. An empty message keeps the previous text.
     */
    private void showErrorScreen(String errorMessage) {
        errorScreenView.setVisibility(View.VISIBLE);
        errorImageView.setVisibility(View.VISIBLE);
        errorTitleView.setVisibility(View.VISIBLE);
        errorDescriptionView.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(errorMessage)) {
            errorDescriptionView.setText(errorMessage);
        }
    }
}
