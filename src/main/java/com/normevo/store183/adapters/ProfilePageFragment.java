/*
 * Builds a profile page with a favorites tab, which lists wishlist items in a RecyclerView, and an
 * account tab shown either as a web view or as native buttons, depending on
 * GlobalState.config.isWebAccount(). Every request goes through sendRequest to the host activity's
 * sendToService with one Messenger, and ProfileMessageHandler routes the replies to the three
 * handle methods. The views and helpers assigned in method a must exist before any tab, listener
 * or handler method runs. When a favorite is added to the cart, pendingAddPosition,
 * pendingCartPosition, addToCartPending and wishlistRequestPending coordinate the add, and a
 * successful add removes the item from the wishlist.
 */
package com.normevo.store183.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normevo.store183.R;
import com.normevo.store183.activities.BaseShopifyActivity;
import com.normevo.store183.callbacks.ResultCallback;

import java.util.ArrayList;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.customView.ListItemDecoration;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.WishItem;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

public class ProfilePageFragment extends BaseFragment{

	LayoutInflater inflater=null;

	com.normevo.store183.callbacks.AppServiceBridge cartManager=null;
	private privaza.android.baselib.util.AppState accountManager=null;
	/**
	 * Reply address passed with every request; it wraps ProfileMessageHandler, so replies come
	 * back to this fragment.
	 */
	private Messenger messenger=null;

	RecyclerView favoritesList=null;
	ProgressDialog progressDialog=null;

	TextView favoriteTab=null,myAccountTab=null;
	private LinearLayout myAccountContainer=null;
	private ScrollView scrollView=null;

	RelativeLayout favoriteEmptyLayout;
	private RelativeLayout myAccountLayout,buttonsLayout;

	/**
	 * The row listeners and the adapter share this list by index; only refreshWishlist assigns it,
	 * so it is null until the first call.
	 */
	ArrayList<privaza.android.baselib.model.WishItem> wishItems=null;
	private com.b.a.a.b_2 imageOptions=null;
	private WishListAdapter wishlistAdapter =null;

	private ResultCallback resultCallback=null;

	private View rootView=null;

	String tagName="ProfilePageFragment";

	@Override
	public View a(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		progressDialog=new ProgressDialog(i());
		// The dialog is not cancelable, so it stays up until handleAddToCartResponse dismisses it,
		// or AddToCartClickListener does before opening the variant chooser.
		progressDialog.setCancelable(false);
		messenger=new Messenger(new ProfileMessageHandler(this));
		position = g().getInt("page_position");
		this.inflater=inflater;

		resultCallback=(ResultCallback) context;

		rootView=this.inflater.inflate(R.layout.profile_page, null);

		cartManager= com.normevo.store183.callbacks.AppServiceBridge.getInstance(context);
		accountManager=privaza.android.baselib.util.AppState.getInstance(context);

		imageOptions = new com.b.a.a.d().
				a(R.drawable.ic_empty).
				b(R.drawable.ic_error).
				a(true).
				b(true).
				c(true).
				a(Bitmap.Config.RGB_565).
				a();

		removeFavoriteListener=new RemoveFavoriteClickListener(this);
		addToCartClickListener=new AddToCartClickListener(this);

		scrollView=(ScrollView)rootView.findViewById(R.id.profile_page_scrollview);

		// Installed before wishItems is loaded; refreshWishlist replaces it with a new adapter
		// whenever the history is non-empty.
		wishlistAdapter =new WishListAdapter(this,i());
		layoutManager=new LinearLayoutManager(i());
		favoritesList=(RecyclerView)rootView.findViewById(R.id.recyclelist_layout_favorite);
		favoritesList.setNestedScrollingEnabled(false);
		favoritesList.a(new ListItemDecoration(context));
		favoritesList.setLayoutManager(layoutManager);
		favoritesList.setHasFixedSize(true);
		favoritesList.setAdapter(wishlistAdapter);
		myAccountContainer=(LinearLayout)rootView.findViewById(R.id.layout_my_account);
		myAccountLayout=(RelativeLayout)rootView.findViewById(R.id.profile_page_my_account_RelativeLayout);
		buttonsLayout=(RelativeLayout)rootView.findViewById(R.id.layout_buttons);
		dividerText=(TextView)rootView.findViewById(R.id.txtView_divider);

		favoritesList.setVisibility(View.VISIBLE);

		favoriteEmptyLayout=(RelativeLayout)rootView.findViewById(R.id.profile_page_fav_empty_RelativeLayout);

		favoriteTab=(TextView)rootView.findViewById(R.id.txtView_Favorite);
		// The tab's default colour is saved before the highlight overrides it, so the unselected
		// tab can be restored later.
		favoriteTextColor=favoriteTab.getTextColors().getDefaultColor();
		favoriteTab.setTextColor(j().getColor(R.color.title_background_color));

		favoriteTab.setOnClickListener(new FavoriteTabClickListener(this));

		myAccountTab=(TextView)rootView.findViewById(R.id.txtView_My_Account);

		// Outside the MainMenuTypeThree activity, both tabs and all account sections are hidden,
		// leaving only the favorites list; handleAccountResponse applies the same rule after it
		// shows account content.
		if (!i().getClass().getSimpleName().equalsIgnoreCase("MainMenuTypeThree")){
			myAccountTab.setVisibility(View.GONE);
			dividerText.setVisibility(View.GONE);
			favoriteTab.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			myAccountContainer.setVisibility(View.GONE);
			myAccountLayout.setVisibility(View.GONE);
			buttonsLayout.setVisibility(View.GONE);
		}


		myAccountTab.setOnClickListener(new MyAccountTabClickListener(this));

		if(GlobalState.config.isWebAccount()){
			setupAccountWebView();
		}
		else{
			initAccountButtons();
		}

		// Asks for the account state at once; the reply to request 15 lands in
		// handleAccountResponse.
		sendRequest(15, null);

		return rootView;
	}

	@Override
	public void e() {
		super.e();

	}

	@Override
	public void s() {
		super.s();

	}

	public static ArrayList<Product> products;
	private TextView dividerText;
	private int selectedPosition;
	int position=-1;

	/**
	 * products is static, so building any instance replaces the list that all instances see.
	 */
	public ProfilePageFragment() {
		products=new ArrayList<Product>();
	}

	public void onTabSelected(String tabName){

		if(tabName.equalsIgnoreCase("Favourite"))
		{
			showAccountTab=false;
			showFavorites();
		}


	}

	private LinearLayoutManager layoutManager=null;

	RemoveFavoriteClickListener removeFavoriteListener=null;
	private AddToCartClickListener addToCartClickListener=null;

	final void showAccountViews(){

		if(GlobalState.config.isWebAccount()){
			myAccountLayout.setVisibility(View.VISIBLE);
		}
		else{
			scrollView.setVisibility(View.VISIBLE);
			myAccountContainer.setVisibility(View.VISIBLE);
		}

	}

	private void hideAccountViews(){

		if(GlobalState.config.isWebAccount()){
			myAccountLayout.setVisibility(View.GONE);
		}
		else{
			myAccountContainer.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		}

	}

	/**
	 * Expects refreshWishlist to have set wishItems already; an empty list swaps in the
	 * empty-state layout.
	 */
	public void showFavorites(){
		favoritesList.setVisibility(View.VISIBLE);
		hideAccountViews();
		wishlistAdapter.reloadItems();

		if(wishItems.size()==0){
			showEmptyFavorites();
		}

		favoriteTab.setTextColor(j().getColor(R.color.title_background_color));
		myAccountTab.setTextColor(favoriteTextColor);
	}

	private boolean myAccountAvailable=true;

	/**
	 * The stored history is shown first. Only when online is the whole list sent as request 10
	 * with TAG list, and wishlistRequestPending is set so add-to-cart taps wait for the reply;
	 * offline, the flag stays false.
	 */
	private void requestWishlist(){

		refreshWishlist();

		if(networkChecker.isConnected()){
			wishlistRequestPending=true;
			Bundle bundle=new Bundle();
			bundle.putString("TAG", a(R.string.list));
			bundle.putSerializable(a(R.string.wish_list),wishItems);
			sendRequest(10, bundle);
		}

	}

	ProgressBar accountProgressBar;
	WebView accountWebView;

	private void setupAccountWebView(){

		accountProgressBar=(ProgressBar)rootView.findViewById(R.id.profile_page_my_account_progressBar);
		accountWebView=(WebView)rootView.findViewById(R.id.profile_page_my_account_webview);

		accountWebView.setWebViewClient(new AccountWebViewClient(this));

	}

	private void initAccountButtons(){

		RelativeLayout layout=(RelativeLayout)rootView.findViewById(R.id.layout_my_orders);
		layout.setOnClickListener(new ProfileOrdersClickListener(this));

		layout=(RelativeLayout)rootView.findViewById(R.id.layout_my_cashback);
		layout.setOnClickListener(new CashbackClickListener(this));

		layout=(RelativeLayout)rootView.findViewById(R.id.layout_my_addresses);
		layout.setOnClickListener(new AddressesClickListener(this));

		layout=(RelativeLayout)rootView.findViewById(R.id.layout_my_settings);
		layout.setOnClickListener(new SettingsClickListener(this));

	}

	@Override
	public void q() {

		super.q();
		// Skips the wishlist reload while pendingAddPosition holds a position, which is set from
		// an add-to-cart tap until its reply is handled, so the list is not rebuilt under the
		// pending add.
		if(pendingAddPosition==-1){
			requestWishlist();
		}

		if(accountManager.isHistoryChanged()){
			accountManager.setHistoryChanged(false);
		}

	}

	/**
	 * Always hides the list; the empty-state layout appears only while the favorites tab is
	 * active, so it never covers the account tab.
	 */
	void showEmptyFavorites(){

		favoritesList.setVisibility(View.GONE);
		if(showAccountTab){
			favoriteEmptyLayout.setVisibility(View.GONE);
		}
		else{
			favoriteEmptyLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * A null or empty history leads to the empty state with wishItems left as returned; otherwise
	 * a new adapter is built, attached and shown.
	 */
	void refreshWishlist(){

		wishItems=accountManager.getHistory();
		if(wishItems!=null && wishItems.size()>0){
			wishlistAdapter =new WishListAdapter(this,i());
			favoritesList.setLayoutManager(layoutManager);
			favoritesList.setAdapter(wishlistAdapter);
			favoritesList.setVisibility(View.VISIBLE);
			favoriteEmptyLayout.setVisibility(View.GONE);
		}
		else{
			showEmptyFavorites();
		}

	}

	/**
	 * Row being added to the cart from the wishlist, or -1 for none.
	 */
	int pendingAddPosition=-1;
	boolean showAccountTab=false;
	/**
	 * True from when requestWishlist sends request 10 until handleWishlistUpdate handles a
	 * list-sync reply.
	 */
	boolean wishlistRequestPending=false;

	/**
	 * selectedPosition is saved so handleWishlistUpdate can drop that row when the reply succeeds.
	 * The product goes out as request 10 with TAG add; movedToCart true, used after a cart add,
	 * suppresses the removed-from-favourites message.
	 */
	void removeFavorite(int position,boolean movedToCart){

		selectedPosition=position;
		WishItem wishItem=wishItems.get(position);

		Bundle bundle=new Bundle();
		bundle.putString("TAG", a(R.string.add));
		bundle.putSerializable(a(R.string.wish_list),wishItem.getProduct());
		sendRequest(10, bundle);

		if(!movedToCart)
			showMessage(j().getString(R.string.item_removed_from_favourite));

	}

	int favoriteTextColor=0;

	/**
	 * Acts only when m() is true and REQUEST_STATUS is true; a missing account-availability flag
	 * counts as available.
	 */
	void handleAccountResponse(Message msg){

		try{
			if(m()){
				Bundle bundle = msg.getData();
				boolean requestStatus=bundle.getBoolean("REQUEST_STATUS");
				if(requestStatus){
					myAccountAvailable=bundle.getBoolean(a(R.string.is_myaccount_avail),true);
					if(myAccountAvailable){
						buttonsLayout.setVisibility(View.VISIBLE);
						if(GlobalState.config.isWebAccount()){
							// In web mode the reply's TAG carries the URL to load, and
							// AccountWebViewClient reveals the web view once the page finishes.
							String url=bundle.getString("TAG");
							accountWebView.loadUrl(url);
						}
						else{
							myAccountContainer.setVisibility(View.GONE);
							scrollView.setVisibility(View.GONE);
						}

						if (!i().getClass().getSimpleName().equalsIgnoreCase("MainMenuTypeThree")){
							myAccountContainer.setVisibility(View.GONE);
							scrollView.setVisibility(View.GONE);
							myAccountLayout.setVisibility(View.GONE);
							buttonsLayout.setVisibility(View.GONE);
						}

					}
					else{
						myAccountLayout.setVisibility(View.GONE);
						myAccountContainer.setVisibility(View.GONE);
						scrollView.setVisibility(View.GONE);
						buttonsLayout.setVisibility(View.GONE);
					}

				}
			}

		}catch(Exception e){
			new ExceptionTask(context, e, j().getString(R.string.app_id), j().getString(R.string.api_key),getClass().getSimpleName()).execute();
		}

	}

	void handleWishlistUpdate(Message msg){

		try{
			Bundle bundle = msg.getData();
			// A reply counts as a list sync when m() is false or when it carries wishlistUpdated;
			// any other reply is taken as the answer to removeFavorite.
			if(!m() || bundle.containsKey("wishlistUpdated")){
				wishlistRequestPending=false;

				boolean requestStatus=bundle.getBoolean("REQUEST_STATUS");

				if(requestStatus){
					wishlistAdapter.reloadItems();
					if(wishItems.size()==0){
						showEmptyFavorites();
					}
					else{
						wishlistAdapter.refresh();
					}

				}

				// Resumes an add that AddToCartClickListener deferred, by clicking btn_add_to_cart
				// again so its listener can pick up pendingCartPosition.
				if(addToCartPending){
					addToCartPending=false;
					((Button)i().findViewById(R.id.btn_add_to_cart)).performClick();
				}


			}
			else{
				boolean requestStatus=bundle.getBoolean("REQUEST_STATUS");
				if(requestStatus){
					wishlistAdapter.removeItem(selectedPosition);
					if(wishItems.size()==0){
						showEmptyFavorites();
					}
					else{
						wishlistAdapter.refresh();
					}

				}
			}

		}catch(Exception e){
			new ExceptionTask(context, e, j().getString(R.string.app_id), j().getString(R.string.api_key),getClass().getSimpleName()).execute();
		}
		finally{
			// Runs even after an exception, so wishItems and the adapter are rebuilt from the
			// stored history after every reply.
			refreshWishlist();
		}


	}

	public void sendRequest(int requestId,Bundle bundle){
		// Nothing is sent when i() returns null; otherwise its result must be a
		// BaseShopifyActivity.
		if(i()!=null)
			((BaseShopifyActivity) i()).sendToService(requestId, bundle, messenger);


	}

	/**
	 * Set when an add is deferred behind a wishlist request; cleared when handleWishlistUpdate
	 * replays the click.
	 */
	boolean addToCartPending=false;

	void handleAddToCartResponse(Message message){

		try{
			// The dialog is closed and the cart is refreshed for every reply, successful or not.
			if(progressDialog!=null){
				progressDialog.dismiss();
			}

			Bundle bundle = message.getData();

			boolean requestStatus=bundle.getBoolean("REQUEST_STATUS");

			resultCallback.refreshCart();

			//Was adding performed from wishlist?
			if(bundle.containsKey("TAG") &&  bundle.getString("TAG").equalsIgnoreCase(a(R.string.add))){

				// On success, removeFavorite with movedToCart true takes the added row out of the
				// wishlist, and the position is then cleared.
				if(requestStatus){
					wishlistAdapter.refresh();
					if(wishItems.size()==0){
						showEmptyFavorites();
					}
					if(pendingAddPosition!=-1){
						removeFavorite(pendingAddPosition,true);
						pendingAddPosition=-1;
					}
				}

				if(bundle.containsKey(a(R.string.add)))
					showMessage(bundle.getString(a(R.string.add)));

				// A reply with REQUEST_STATUS false clears the position so q may reload the
				// wishlist again. A reply without the key leaves it set, because getBoolean then
				// yields false and no removal runs.
				if(bundle.containsKey("REQUEST_STATUS") && !bundle.getBoolean("REQUEST_STATUS"))
					pendingAddPosition=-1;

			}

		}catch(Exception e){
			new ExceptionTask(context, e, j().getString(R.string.app_id), j().getString(R.string.api_key),getClass().getSimpleName()).execute();
		}

	}

	/**
	 * Asks before removing: the yes button runs RemoveConfirmListener for this position, and the
	 * cancel button does nothing.
	 */
	void confirmRemoveFavorite(final int position){
		android.support.v7.a.t alert=new android.support.v7.a.t(i());
		alert.a(R.string.should_remove_item_fav)
		.a(a(R.string.yes_button), new RemoveConfirmListener(this, position))
		.b(j().getString(R.string.cancel), new RemoveDialogCancelListener(this));
		Dialog dialog=alert.b();
		dialog.show();
	}

	/**
	 * Row of an add deferred behind a wishlist request, or -1; the next AddToCartClickListener
	 * click uses it and clears it.
	 */
	int pendingCartPosition=-1;

}
