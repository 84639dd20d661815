/*
 * Drives the home screen: a banner pager and the collection images sit in the header of a
 * two-column product RecyclerView whose footer shows paging state. Requests go out as numbered
 * messages through the hosting BaseShopifyActivity with this fragment's Messenger, and
 * HomeMessageHandler routes each reply by code to handleBanners, handleCollections,
 * handleProducts, handleTitle or handleWishlistResponse. sendRequest raises pendingRequests,
 * handled replies lower it, and at zero updateErrorView chooses between content and the error
 * screen. Products pile up page by page in the static products list, with pageTag as the cursor
 * and loadingMore and productsEnd gating ProductScrollListener.
 */
package com.normevo.store183.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.normevo.store183.R;
import com.normevo.store183.activities.BaseShopifyActivity;
import com.normevo.store183.callbacks.AppServiceBridge;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.customView.GridItemDecoration;
import privaza.android.baselib.model.HomeItem;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;

public class HomeFragment extends BaseFragment {
    private RecyclerView productsList;
    private TextView productsTitle;
    private ViewPager bannerPager;
    private RelativeLayout popularProductsView;
    private LinearLayout collectionsLayout;
    private CirclePageIndicator pageIndicator;

    private BannerPagerAdapter bannerAdapter;
    /**
     * Package-private because HomeSpanSizeLookup asks it which positions are the header and
     * footer.
     */
    ProductGridAdapter productsAdapter;
    AppServiceBridge productStore;
    AppState dataManager;
    /**
     * Static, so ProductScrollListener reads it as HomeFragment.products; every new HomeFragment
     * replaces it with an empty list in its constructor, dropping pages loaded by an earlier
     * instance.
     */
    public static ArrayList<Product> products;
    /**
     * Banner items from AppState.getViewedPages(), kept only when filterValid finds an image URL.
     */
    ArrayList<HomeItem> bannerItems;
    /**
     * Collection items from dataManager.getClicks(); ItemClickListener indexes this list with each
     * row's tag, so it must keep the order showCollections drew it in.
     */
    ArrayList<HomeItem> collectionBanners;

    ProgressBar progressBar;
    private Button retryButton;
    View errorView;
    TextView errorDescription;
    private RelativeLayout productEndView;
    ProgressBar loadingProgress;
    TextView endText;
    View noMoreDivider;

    GridLayoutManager gridLayoutManager;

    // requests sent to the service that have not been answered yet
    int pendingRequests = 0;
    /**
     * Paging cursor: loadProducts sends it as TAG and each successful product reply replaces it
     * with the reply's TAG, so it starts empty for the first page.
     */
    String pageTag = "";
    /**
     * True while a product page request is outstanding; onCreateView and ProductScrollListener set
     * it before calling loadProducts and only handleProducts clears it, which keeps scrolling from
     * requesting the same page twice.
     */
    boolean loadingMore = false;
    /**
     * Set from the reply's products_end flag, or forced true when a failed first load reports the
     * status no_api_call; once true the scroll listener stops requesting pages and c() shows the
     * end text.
     */
    boolean productsEnd = false;
    /**
     * Base position handed to the adapter by handleWishlistResponse; it starts at -1.
     */
    int lastIndex = -1;

    private final View.OnClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Replies arrive through this Messenger; its handler binds to the Looper of the thread that
     * constructs the fragment, so the handle methods run on that thread.
     */
    private final Messenger messenger = new Messenger(new HomeMessageHandler(this));

    public HomeFragment() {
        // Resets the shared static list so a new home screen pages from the start with no stale
        // products.
        products = new ArrayList<Product>();
        pageTag = "";
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_screen_page, null);

        // Footer views are kept in fields because the scroll listener and handleProducts toggle
        // the loading spinner, the end text and the divider.
        final View productEnd = inflater.inflate(R.layout.home_page_footer, productsList, false);
        productEndView = (RelativeLayout) productEnd.findViewById(R.id.home_screen_collections_popular_product_end_view);
        loadingProgress = (ProgressBar) productEnd.findViewById(R.id.home_screen_collections_popular_product_progress);
        endText = (TextView) productEnd.findViewById(R.id.home_screen_collections_popular_product_ends_textview);
        noMoreDivider = productEnd.findViewById(R.id.no_more_product_divider);

        productsList = (RecyclerView) view.findViewById(R.id.home_screen_collections_popular_product_gridview);
        productsList.a(new GridItemDecoration(context));
        // Two columns; HomeSpanSizeLookup, set below, lets header and footer rows span the full
        // width.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        productsList.setLayoutManager(gridLayoutManager);
        productsList.setHasFixedSize(true);
        productsList.a(new ProductScrollListener(this));

        View header = inflater.inflate(R.layout.home_page_header, productsList, false);
        // The header and footer views go to the adapter, which HomeSpanSizeLookup later queries
        // for their positions.
        productsAdapter = new ProductGridAdapter(this, header, productEnd, context, true);
        productsList.setAdapter(productsAdapter);

        productsTitle = (TextView) header.findViewById(R.id.home_screen_collections_popular_product_textview);
        bannerPager = (ViewPager) header.findViewById(R.id.pager);
        // Pager, collections and indicator stay hidden until data exists for them, either already
        // held when c() runs or from a reply.
        bannerPager.setVisibility(View.GONE);

        collectionsLayout = (LinearLayout) header.findViewById(R.id.home_screen_collections_LinearLayout);
        collectionsLayout.setVisibility(View.GONE);

        popularProductsView = (RelativeLayout) header.findViewById(R.id.home_screen_popularproducts_view);
        bannerAdapter = new BannerPagerAdapter(this, getActivity());
        productStore = AppServiceBridge.getInstance(context);
        dataManager = AppState.getInstance(context);
        pageIndicator = (CirclePageIndicator) header.findViewById(R.id.indicator);
        pageIndicator.setVisibility(View.GONE);

        gridLayoutManager.setSpanSizeLookup(new HomeSpanSizeLookup(this));

        pageIndicator.setSnap(true);
        pageIndicator.setFillColor(tracker.getPrimaryColor());
        pageIndicator.setRadius(getResources().getDimension(R.dimen.top_margin_4));

        progressBar = (ProgressBar) view.findViewById(R.id.home_screen_progressBar);
        errorView = view.findViewById(R.id.error_HomeScreen);
        retryButton = (Button) view.findViewById(R.id.error_screen_retry_btn);
        errorDescription = (TextView) view.findViewById(R.id.error_screen_description);

        // Offline, updateErrorView shows the error screen with the check-internet text unless
        // banners, collections or products are already held.
        if (networkChecker.isConnected()) {
            // 11 and 38 are sent for the shop info (currency format) the service fetches after
            // them; this screen has no case for their replies, so they are not counted.
            ((BaseShopifyActivity) getActivity()).sendToService(11, null, messenger);
            ((BaseShopifyActivity) getActivity()).sendToService(38, null, messenger);
            sendRequest(29, null);
        } else {
            updateErrorView();
        }

        // The first page is requested whether or not the network is up; the guard skips it while
        // another page request is still outstanding.
        if (!loadingMore) {
            loadingMore = true;
            endText.setVisibility(View.GONE);
            noMoreDivider.setVisibility(View.GONE);
            loadProducts();
        }

        retryButton.setOnClickListener(new RetryClickListener(this));
        return view;
    }

    /**
     * Requests the next product page (18) with the current cursor; the catch only reports, so if
     * it fires the caller's loadingMore stays set and scrolling requests no later page.
     */
    final void loadProducts() {
        try {
            Bundle params = new Bundle();
            params.putString("TAG", pageTag);
            // After the first page, the last product already held is sent along with the cursor,
            // under the product_list string key.
            if (products != null && products.size() > 0)
                params.putSerializable(getString(R.string.product_list), products.get(products.size() - 1));
            sendRequest(18, params);
        } catch (Exception e) {
            new ExceptionTask(context, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Refreshes the screen from held data: banners and collections are re-read from AppState and
     * requested (3 and 2) only when empty and online, then the grid and end text are restored from
     * products and productsEnd before the adapter's c() and super.c() run.
     */
    @Override
    public void c() {
        collectionBanners = filterValid(dataManager.getClicks());
        bannerItems = filterValid(AppState.getViewedPages());

        if(collectionBanners!=null && collectionBanners.size()!=0) {
            progressBar.setVisibility(View.GONE);
            showCollections(collectionBanners);
        } else if(networkChecker.isConnected())
            sendRequest(3,null);

        if(bannerItems!=null && bannerItems.size()!=0)
            showBanners();
        else if(networkChecker.isConnected())
            sendRequest(2,null);

        // Products from earlier pages survive in the static list, so the grid is shown straight
        // away instead of the spinner.
        if (products != null && products.size() > 0) {
            if (errorView.getVisibility() == View.VISIBLE)
                errorView.setVisibility(View.GONE);
            if (productsList.getVisibility() == View.GONE)
                popularProductsView.setVisibility(View.VISIBLE);
            productsList.setVisibility(View.VISIBLE);
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
        }
        if (productsEnd) {
            endText.setVisibility(View.VISIBLE);
            noMoreDivider.setVisibility(View.VISIBLE);
        } else {
            endText.setVisibility(View.GONE);
            noMoreDivider.setVisibility(View.GONE);
        }
        if(productsAdapter!=null)
            productsAdapter.c();
        super.c();
    }

    /**
     * Attaches the adapter and binds the indicator here rather than in onCreateView, so the pager
     * stays empty until banners exist.
     */
    private void showBanners() {
        productsList.setVisibility(View.VISIBLE);
        popularProductsView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        bannerPager.setVisibility(View.VISIBLE);
        bannerPager.setAdapter(bannerAdapter);

        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.setViewPager(bannerPager);
    }

    /**
     * Builds one inflated row per collection item whose image has a non-empty URL; with a null or
     * empty list it only hides the layout.
     */
    private void showCollections(ArrayList<HomeItem> collectionBanners) {
        final int[] colors = {
                getResources().getColor(R.color.home_green_color),
                getResources().getColor(R.color.home_blue_color),
                getResources().getColor(R.color.home_red_color),
                getResources().getColor(R.color.home_yellow_color)};

        if (collectionBanners != null && collectionBanners.size() > 0) {
            collectionsLayout.setVisibility(View.VISIBLE);
            productsList.setVisibility(View.VISIBLE);
            popularProductsView.setVisibility(View.VISIBLE);
            // Both c() and handleCollections call this, so clearing first stops each call from
            // appending a second set of rows.
            collectionsLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int width = getResources().getDisplayMetrics().widthPixels;
            final com.c.b.ak picasso = com.c.b.ak.a(getContext());
            // The tag is the list index, not the row count, so skipped items leave gaps: for items
            // 0, 1, 2 where item 1 has no image, rows are tagged 0 and 2 and ItemClickListener
            // still finds the right item.
            for (int i = 0; i < collectionBanners.size(); i++) {
                ProductImage image = collectionBanners.get(i).getImage();
                if (image == null)
                    continue;
                String url = image.getImageUrl();
                int colorIndex = i % colors.length;
                if (!TextUtils.isEmpty(url)) {
                    View collectionLayout = inflater.inflate(R.layout.home_page_collection_image_layout, null);
                    ImageView img = (ImageView) collectionLayout.findViewById(R.id.popular_offer_1);
                    RelativeLayout collectionLayoutLyt = (RelativeLayout) collectionLayout.findViewById(R.id.home_page_collection_image_layout);
                    // Each row gets full width and the fixed home_page_item_height, the same
                    // height the image is sized to below.
                    collectionLayoutLyt.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.home_page_item_height)));
                    collectionLayout.setTag(i);

                    // The image is requested at screen width by item height; ImageLoadCallback
                    // keeps the url, width and target so its b() can repeat the load.
                    picasso.a(url).a(width,(int) getResources().getDimension(R.dimen.home_page_item_height)).d().a(img, new ImageLoadCallback(this, picasso, url, width, img));

                    collectionLayout.setOnClickListener(itemClickListener);
                     collectionsLayout.addView(collectionLayout);
                }
            }
        }else {
            collectionsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void e() {
        progressBar.setVisibility(View.GONE);
        super.e();
    }

    /**
     * Handles code 10 replies: on success it hands the adapter lastIndex, or lastIndex + 1 when
     * the adapter's a(0) returns 0. Unlike the other handlers it lowers pendingRequests without
     * checking m(), and an exception from the adapter skips the decrement.
     */
    void handleWishlistResponse(final Message msg) {
        try {
            if (msg.getData().getBoolean("REQUEST_STATUS")) {
                if (productsAdapter != null) {
                    if (productsAdapter.a(0) == 0)
                        productsAdapter.c(lastIndex + 1);
                    else
                        productsAdapter.c(lastIndex);
                }
            }
            pendingRequests--;
            if (pendingRequests == 0)
                updateErrorView();
        } catch (Exception e) {
            e.printStackTrace();
            new ExceptionTask(context, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Reads the string under the config resource key as JSON: when its product_list_title flag is
     * false the heading becomes the fixed Our Products, otherwise it takes the message field, so a
     * true flag with message Best sellers shows Best sellers.
     */
    void handleTitle(final Message msg) {
        try {
            // Replies can arrive after the view is gone; when m() is false nothing is touched, and
            // the counter is not lowered either. A reply that fails to parse still counts.
            if (m()) {
                pendingRequests--;
                if (pendingRequests == 0)
                    updateErrorView();
                Bundle data = msg.getData();
                boolean requestStatus = data.getBoolean("REQUEST_STATUS");

                if (requestStatus) {
                    String list_title = data.getString(getString(R.string.config));
                    JSONObject jObject = new JSONObject(list_title);
                    boolean list_type = jObject.getBoolean(getString(R.string.product_list_title));
                    String varient = jObject.getString(getString(R.string.message));
                    if (!list_type) {
                        productsTitle.setText("Our Products");
                    } else {
                        productsTitle.setText(varient);
                    }
                }
            }
        } catch (Exception e) {
            new ExceptionTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void q() {
        super.q();
        bannerPager.setCurrentItem(pageIndicator.a);
    }

    /**
     * Handles product page replies (18); when m() is false the reply is dropped entirely, with no
     * screen change, no counter decrement and loadingMore left true.
     */
    void handleProducts(Message msg) {
        try {
            Bundle data = msg.getData();
            // Bundle.getBoolean defaults to false, so a reply without REQUEST_STATUS takes the
            // failure path.
            boolean requestStatus = data.getBoolean("REQUEST_STATUS");

            if (m()) {

                // A title in the reply replaces the heading whether or not the request succeeded.
                if(data.containsKey(getString(R.string.product_list_title))) {
                    productsTitle.setText(data.getString(getString(R.string.product_list_title)));
                }

                if (requestStatus) {
                    // Cursor and end flag are taken only from successful replies; a failure leaves
                    // pageTag as it was, so the next request asks for the same page again.
                    productsEnd = data.getBoolean("products_end");

                    pageTag = data.getString("TAG");
                    ArrayList<Product> receivedProducts = (ArrayList<Product>) data.getSerializable(getResources().getString(R.string.product_list));
                    // Three cases: new items are appended and the grid refreshed; no items and
                    // nothing held yet hides the section when the list has ended, else keeps it
                    // shown; no items but earlier pages held shows the product_list_end text in
                    // the footer.
                    if (receivedProducts != null && receivedProducts.size() > 0) {
                        products.addAll(receivedProducts);
                        productsAdapter.c();
                        productsList.setVisibility(View.VISIBLE);
                        popularProductsView.setVisibility(View.VISIBLE);
                        productsTitle.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                    } else if (products == null || products.size() < 1) {
                        if (productsEnd) {
                            productsList.setVisibility(View.GONE);
                            popularProductsView.setVisibility(View.GONE);
                            productsTitle.setVisibility(View.GONE);
                        } else {
                            productsList.setVisibility(View.VISIBLE);
                            popularProductsView.setVisibility(View.VISIBLE);
                            productsTitle.setVisibility(View.VISIBLE);
                        }
                        productsAdapter.c();
                    } else {
                        endText.setVisibility(View.VISIBLE);
                        noMoreDivider.setVisibility(View.VISIBLE);
                        endText.setText(getString(R.string.product_list_end));
                        loadingProgress.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    // A failure changes the screen only when nothing has loaded yet; with earlier
                    // pages shown it just stops the footer spinner below.
                    if (products == null || products.size() < 1) {
                        popularProductsView.setVisibility(View.GONE);
                        productsTitle.setVisibility(View.GONE);
                        noMoreDivider.setVisibility(View.VISIBLE);
                        if (data.containsKey(getString(R.string.status))) {
                            String status = data.getString(getString(R.string.status));
                            // no_api_call ends paging quietly, with no error text and productsEnd
                            // stopping the scroll listener; any other status, or none, shows the
                            // error text.
                            if (status.equalsIgnoreCase("no_api_call")) {
                                endText.setVisibility(View.GONE);
                                productsEnd = true;
                            } else {
                                endText.setText(getString(R.string.popular_product_end_error));
                                endText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            endText.setText(getString(R.string.popular_product_end_error));
                            endText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // This bookkeeping runs for success and failure alike, but an exception above
                // skips it, leaving loadingMore set and pendingRequests raised.
                pendingRequests--;
                if (pendingRequests == 0) {
                    updateErrorView();
                }
                // Clearing this lets ProductScrollListener request the next page.
                loadingMore = false;
                loadingProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new ExceptionTask(context, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Handles banner replies (2); a success whose filtered list is empty is treated as a failure
     * and hides the pager and indicator.
     */
    void handleBanners(Message msg) {
        boolean requestStatus = msg.getData().getBoolean("REQUEST_STATUS");

        try {
            if (m()) {

                if (requestStatus) {
                    // Banners are not read from the message; they are re-read from
                    // AppState.getViewedPages() and filtered.
                    bannerItems = filterValid(AppState.getViewedPages());
                    if (bannerItems.size() > 0)
                        showBanners();
                    else requestStatus = false;
                }

                if (!requestStatus) {
                    pageIndicator.setVisibility(View.GONE);
                    bannerPager.setVisibility(View.GONE);
                }
                pendingRequests--;

                if (pendingRequests == 0)
                    updateErrorView();
            }
        } catch (Exception e) {
            new ExceptionTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    // keeps only the items that have a usable image url
    private ArrayList<HomeItem> filterValid(ArrayList<HomeItem> items) {
        // Returns a new list and never null; items without an image, or whose URL is blank or the
        // text null in any letter case, are dropped, so URLs a, blank and NULL keep only a.
        ArrayList<HomeItem> filtered = new ArrayList<HomeItem>();
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            ProductImage image = item.getImage();
            if(image == null)
                continue;
            String url = image.getImageUrl();
            if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("null"))
                filtered.add(item);
        }
        return filtered;
    }

    /**
     * Handles collection replies (3): success re-reads dataManager.getClicks() and hides the
     * spinner; failure redraws from what collectionBanners already holds, which hides the layout
     * when that is null or empty.
     */
    void handleCollections(Message msg) {
        try {
            if (m()) {
                if (msg.getData().getBoolean("REQUEST_STATUS")) {
                        collectionBanners = filterValid(dataManager.getClicks());
                        progressBar.setVisibility(View.GONE);
                        showCollections(collectionBanners);
                } else {
                    showCollections(collectionBanners);
                }
                pendingRequests--;
                if (pendingRequests == 0)
                    updateErrorView();
            }
        } catch (Exception e) {
            new ExceptionTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * The counter rises only when an activity is attached, the same condition under which anything
     * is sent; the handlers lower it as replies arrive.
     */
    public void sendRequest(int what, Bundle params) {
        if (getActivity() != null) {
            pendingRequests++;
            ((BaseShopifyActivity) (getActivity())).sendToService(what, params, messenger);
        }
    }

    /**
     * Content wins if any of banners, products or collections is non-empty; otherwise the error
     * view appears, with the check-internet text set only when offline, so an online failure keeps
     * whatever description the view already had.
     */
    private void updateErrorView() {
        if ((bannerItems != null && bannerItems.size() > 0) || (products != null && products.size() > 0) || (collectionBanners != null && collectionBanners.size() > 0)) {
            errorView.setVisibility(View.GONE);
            productsList.setVisibility(View.VISIBLE);
        } else {
            if (!networkChecker.isConnected()) {
                errorDescription.setText(getResources().getString(R.string.check_internet));
            }
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }


}
