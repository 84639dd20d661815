/*
 * Shows store categories in an expandable list, with an optional banner image in the list header,
 * filled by replies to requests sent through the hosting BaseShopifyActivity. onCreateView wires
 * the views, registers a receiver for "category_broadcast", and creates a Messenger around a
 * ResponseHandler as the reply target. It then either binds the categories AppState already holds
 * or starts loadCategories. The on...Message methods update shared state (categories,
 * bannerResponse, hasMorePages, requestCompleted) and rebind. updateEmptyState picks the error
 * view or the list from that state.
 */
package com.normevo.store183.adapters;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store183.MainMenuTypeThree;
import com.normevo.store183.R;
import com.normevo.store183.activities.BaseShopifyActivity;
import com.normevo.store183.callbacks.AppServiceBridge;
import com.normevo.store183.adapters2.ExpandableMenuAdapter;

import java.util.ArrayList;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.models.Banner;
import privaza.android.baselib.models.BannerResponse;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;

public class CategoriesPage extends BaseFragment{
	/**
	 * Registered in onCreateView and unregistered in s(); keep the two paired, since Android
	 * throws IllegalArgumentException when unregistering a receiver that is not registered.
	 */
	private CollectionChangeReceiver categoryReceiver;
	AppServiceBridge categoryManager;
	private ProgressBar progressBar;
	private View errorView ;
	private Button retryButton;
	private TextView errorDescription;
	private AppState dataStore;

	private View loadMoreFooter;
	ProgressBar loadMoreProgress;

	private RelativeLayout headerDivider;
	ImageView headerImage;
	/**
	 * Becomes true only once a categories reply passes m(); until then refreshList never asks for
	 * request 39, so an empty store shows the empty state instead.
	 */
	private boolean requestCompleted = false;

	@Override
	public void s() {
		super.s();
		context.unregisterReceiver(categoryReceiver);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		categoryReceiver = new CollectionChangeReceiver(this);
		context.registerReceiver(categoryReceiver, new IntentFilter(
				"category_broadcast"), android.content.Context.RECEIVER_NOT_EXPORTED);

		// Must exist before the first requestData call, because it is passed on as the reply
		// target of every request.
		messenger = new Messenger(new ResponseHandler(CategoriesPage.this));
		g();

		View view = inflater.inflate(R.layout.categories_page, null);

		listView = (ExpandableListView) view
				.findViewById(R.id.explist_itemCategories);
		progressBar = (ProgressBar) view
				.findViewById(R.id.category_progressBar);
		//add header layout
		View header = inflater.inflate(
				R.layout.categories_page_list_header, null);
		headerDivider = (RelativeLayout)header.findViewById(R.id.categoriesPage_header_divider_RelativeLayout);
		// Header and footer are added before bindListView calls setAdapter, since older Android
		// versions reject addHeaderView after an adapter is set.
		listView.addHeaderView(header);
		dataStore = AppState.getInstance(context);

		headerImage = (ImageView) listView.findViewById(R.id.categoriesPage_header_image);
		categoryManager = AppServiceBridge.getInstance(context);
		errorView = view.findViewById(R.id.error_CategoriesPage);
		retryButton =(Button) view.findViewById(R.id.error_screen_retry_btn);
		errorDescription = (TextView) view.findViewById(R.id.error_screen_description);
		loadMoreFooter = inflater.inflate(R.layout.load_more_footer, null);
		listView.addFooterView(loadMoreFooter);
		loadMoreProgress = (ProgressBar) loadMoreFooter.findViewById(R.id.load_more_progressBar);
		retryButton.setOnClickListener(new CategoriesRetryClickListener(this));
		Bundle data = new Bundle();
		data.putString("TAG", j().getString(R.string.category));
		requestData(34, data);
		// Cleared so bindListView builds a new adapter for the freshly inflated list instead of
		// notifying one bound to an old view.
		adapter = null;

		// Non-empty categories already in AppState are shown at once; null or empty ones trigger a
		// network load.
		categories = dataStore.getPendingClicks();
		if(categories != null && categories.size() != 0) {
			refreshList();
		}
		else {
			loadCategories();
		}

		return view;
	}
	@Override
	public void c() {
		super.c();
	}
	ExpandableMenuAdapter adapter = null;
	ExpandableListView listView = null;
	/**
	 * Does nothing while i() returns null; otherwise the host must be a BaseShopifyActivity or the
	 * cast throws ClassCastException.
	 */
	public void requestData(int messageID, Bundle data) {
		if (i() != null) {
			BaseShopifyActivity mActivity = (BaseShopifyActivity) i();
			mActivity.sendToService(messageID, data, messenger);
		}
	}

	private Messenger messenger;
	ArrayList<Category> categories;
	/**
	 * hasMorePages changes only when REQUEST_STATUS is true; a failed reply keeps the earlier
	 * value.
	 */
	void onPaginationMessage(Message msg) {
		try{
			Bundle b = msg.getData();
			if (b.getBoolean("REQUEST_STATUS")) {
				hasMorePages=b.getBoolean(context.getString(R.string.is_pagination));
			}
		
		}catch(Exception e){
			new ExceptionTask(i(), e,
					j().getString(R.string.app_id),
					j().getString(R.string.api_key), CategoriesPage.this
					.getClass().getSimpleName()).execute();
		}
	}

	/**
	 * On success the list is rebuilt from the store; on failure request 39 is sent while
	 * hasMorePages is true, otherwise the empty state is shown.
	 */
	void onCategoriesMessage(Message msg) {
		try {
			if(m()){
			requestCompleted = true;
			progressBar.setVisibility(View.GONE);
			Bundle b = msg.getData();
			boolean status = b.getBoolean("REQUEST_STATUS");
			// Applies a banner from any earlier banner reply, since the two replies may arrive in
			// either order.
			if(bannerResponse != null && bannerResponse.getBanner() != null) {
				showBanner();
			}
			else {
				hideBanner();
			}

			if (status) {
				refreshList();
								
			} else {								
				if(hasMorePages) {
					requestData(39, null);
				}
				else {
					updateEmptyState();
				}
			}
		}
		} catch (Exception e) {
			new ExceptionTask(context, e,
					j().getString(R.string.app_id),
					j().getString(R.string.api_key), CategoriesPage.this
					.getClass().getSimpleName()).execute();
		}
	}

	boolean loading;

	/**
	 * Defaults to false, so a failure before any pagination reply goes straight to the empty
	 * state.
	 */
	boolean hasMorePages;
	
	  @Override
	public void q() {
		super.q();
		if(MainMenuTypeThree.hasMenuPosition){
			// The static flag is cleared before reloading, so each time it is set causes one
			// reload.
			MainMenuTypeThree.hasMenuPosition = false;
			loadCategories();
		}
	}

	BannerResponse bannerResponse;
	/**
	 * On failure the banner is hidden but bannerResponse keeps any earlier value, which
	 * updateEmptyState still counts as content.
	 */
	void onBannersMessage(Message msg) {

		try {
			if(m()){
			Bundle b = msg.getData();
			boolean status = b.getBoolean("REQUEST_STATUS");

			if (status) {
				bannerResponse = (BannerResponse)  b.getSerializable(a(R.string.get_banners));
				if(bannerResponse != null && bannerResponse.getBanner() != null) {
					showBanner();
				}
				else {
					hideBanner();
				}

			}
			else {
				hideBanner();
			}
		}
		} catch (Exception e) {
			new ExceptionTask(context, e,
					j().getString(R.string.app_id),
					j().getString(R.string.api_key), CategoriesPage.this
					.getClass().getSimpleName()).execute();
		}
	}

	void onLoadMoreMessage(Message msg) {
		Bundle b = msg.getData();
		boolean status = b.getBoolean("REQUEST_STATUS");
		// A failed reply keeps the spinner up and retries with request 40 while more pages remain;
		// without more pages the spinner stays as it is.
		if(!status) {
			loading=true;
			progressBar.setVisibility(View.VISIBLE);
			if (hasMorePages){
				requestData(40, null);
			}
		}
		else {
			int currentSize = b.getInt("collection_size");
			loading=false;

			progressBar.setVisibility(View.GONE);
			loadMoreProgress.setVisibility(View.GONE);
			bindListView();
		}	
	}
	
	@Override
	public void e() {
		super.e();
	}

	/**
	 * Whatever the status, clears both spinners and loading, then recomputes the empty state and
	 * rebinds.
	 */
	void onRequestFinished(Message msg) {

		Bundle b = msg.getData();
		boolean status = b.getBoolean("REQUEST_STATUS");
		progressBar.setVisibility(View.GONE);
		loadMoreProgress.setVisibility(View.GONE);
		if(status) {
			int cSize = b.getInt("collection_size");
		}
		loading=false;
		updateEmptyState();
		bindListView();
	}
	
	final void loadCategories() {
		if (networkChecker.isConnected()) {
			progressBar.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			// Requests 4 and 19 are sent in that order, both with no data.
			requestData(4, null);
			requestData(19, null);
			loading = true;
		} else {
			progressBar.setVisibility(View.GONE);
			updateEmptyState();
			// The text is set after updateEmptyState, so it is seen only when that call showed the
			// error view.
			errorDescription.setText(j().getString(R.string.check_internet));
		}
	}

	private void refreshList() {
		// Re-read from AppState so a reply that changed the stored list is reflected here.
		categories = dataStore.getPendingClicks();
		
		
		progressBar.setVisibility(View.GONE);
		if (categories == null || categories.size() == 0) {
			progressBar.setVisibility(View.VISIBLE);
			if(hasMorePages && requestCompleted) {
				requestData(39, null);
			}
			else {
				progressBar.setVisibility(View.GONE);
				updateEmptyState();
			}
		}
		else {
			if(bannerResponse != null && bannerResponse.getBanner() != null) {
				showBanner();
			}
			else {
				hideBanner();
			}
			progressBar.setVisibility(View.GONE);
			bindListView();
		}
	}
	
	/**
	 * categories must not be null here, because size() is called on it directly.
	 */
	final void bindListView() {
		if(categories.size()>0)
			updateEmptyState();

		// The first call wraps the current categories list; later calls only notify that adapter.
		if (adapter == null) {
			adapter = new ExpandableMenuAdapter(i(), categories);
			listView.setAdapter(adapter);
		}
		else{
			adapter.notifyDataSetChanged();
		}


		// Each call installs new listeners, replacing those set by the previous bind.
		listView.setOnScrollListener(new InfiniteScrollListener(CategoriesPage.this));
		listView.setOnGroupClickListener(new CategoryClickListener(this));

		listView.setOnChildClickListener(new ChildClickListener(this));
	}

	/**
	 * Callers check bannerResponse for null first; this method dereferences it directly.
	 */
	private void showBanner() {
		Banner banner = bannerResponse.getBanner();
		if (banner != null) {
			headerImage.setVisibility(View.VISIBLE);
			headerDivider.setVisibility(View.VISIBLE);
			headerImage.setOnClickListener(new CategoryBannerClickListener(this));

			com.c.b.ak.a(i()).a(banner.getImageUrl()).a(headerImage, new CallbackListener(this));


		} else {
			hideBanner();
		}
	}

	final void hideBanner() {
		headerDivider.setVisibility(View.GONE);
		headerImage.setVisibility(View.GONE);
	}

	/**
	 * Example: no banner and zero categories gives the error view and a hidden list; a banner
	 * alone keeps the list visible for its header.
	 */
	private void updateEmptyState() {
		if((bannerResponse != null && bannerResponse.getBanner() != null) || (categories != null && categories.size() > 0)) {
			errorView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		else {
			errorView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}
}
