/*
 * Builds the store's More page. It inflates the layout, attaches a click listener to each fixed
 * row, and asks the host activity's service for the info list, the more list, the love and contact
 * flags and the config, passing a Messenger whose MoreMessageHandler routes each reply back to a
 * handler method here. The reply handlers toggle section visibility and the login or logout label,
 * and populateList turns item arrays into rows that open through FeatureClickListener. The
 * listeners read the package fields loggedIn and shareText, so their behaviour follows the last
 * config or logout reply.
 */
package com.normevo.store183.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store183.MainMenuTypeThree;
import com.normevo.store183.R;
import com.normevo.store183.activities.BaseShopifyActivity;
import com.normevo.store183.callbacks.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.util.ExceptionTask;

public class MoreFragment extends BaseFragment {

	private LayoutInflater inflater;
	private LinearLayout loveLayout;
	private RelativeLayout contactLayout;
	/**
	 * Hosting context cast to ResultCallback; handleLogoutResponse asks it to refresh the cart.
	 */
	private ResultCallback host;
	private TextView loveText;
	private TextView logoutText;
	private TextView profileText;
	SharedPreferences preferences;
	private TextView infoText;
	private TextView moreText;
	private ProgressBar infoProgress;
	private ProgressBar moreProgress;
	private LinearLayout infoLayout;
	private LinearLayout moreLayout;
	/**
	 * Reply channel sent with every request; it wraps a MoreMessageHandler bound to this fragment.
	 */
	private Messenger messenger;
	private View rootView;
	int pagePosition = -1;
	/**
	 * Set only from replies that carry the is_user_loged_in key; LoginLogoutClickListener reads it
	 * to choose between login and logout.
	 */
	boolean loggedIn = false;
	private ImageView loginArrow;
	String shareText = null;
	/**
	 * Holds the title of the row being built in populateList.
	 */
	private String lastTitle="";

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments must be set; a missing page_position reads as 0, not -1.
		pagePosition = getArguments().getInt("page_position");	
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.more_page, null);
		// The host context must implement ResultCallback or this cast throws.
		host = (ResultCallback) context;
		// Created before any sendRequest call, because each request carries this messenger for its
		// reply.
		messenger = new Messenger(new MoreMessageHandler(this));
		infoProgress = (ProgressBar) rootView.findViewById(R.id.more_info_progressBar);
		infoText = (TextView) rootView.findViewById(R.id.txtview_info);
		moreLayout = (LinearLayout) rootView.findViewById(R.id.more_LinearLayout);
		moreProgress = (ProgressBar) rootView.findViewById(R.id.more_progressBar);
		moreText = (TextView) rootView.findViewById(R.id.txtview_more);
		loveLayout =(LinearLayout) rootView.findViewById(R.id.layout_show_yor_love);
		loveText  = (TextView) rootView.findViewById(R.id.txtview_show_love);
		logoutText = (TextView) rootView.findViewById(R.id.txtview_logout);
		
		preferences = getActivity().getSharedPreferences(getActivity().getPackageName(),Context.MODE_PRIVATE);
		infoLayout = (LinearLayout) rootView.findViewById(R.id.more_info_LinearLayout);

		loginArrow = (ImageView) rootView.findViewById(R.id.imageView_loginarrow);
		// loggedIn is still false on first creation, so the arrow shows until a config reply
		// reports a logged-in user.
		if(loggedIn)
			loginArrow.setVisibility(View.GONE);
		else
			loginArrow.setVisibility(View.VISIBLE);

		((RelativeLayout)rootView.findViewById(R.id.layout_faq)).setOnClickListener(new FaqClickListener(this));
		contactLayout = (RelativeLayout) rootView.findViewById(R.id.layout_contact_us);
		profileText = (TextView) rootView.findViewById(R.id.txtview_profile);
		contactLayout.setOnClickListener(new ContactClickListener(this));
		((RelativeLayout)rootView.findViewById(R.id.layout_manage_orders)).setOnClickListener(new MyOrdersClickListener(this));
		RelativeLayout logoutLayout = (RelativeLayout) rootView.findViewById(R.id.layout_logout);
		logoutLayout.setOnClickListener(new LoginLogoutClickListener(this));
		((RelativeLayout) rootView.findViewById(R.id.layout_rate_us)).setOnClickListener(new RateAppClickListener(this));
		((RelativeLayout) rootView.findViewById(R.id.layout_share_app)).setOnClickListener(new ShareAppClickListener(this));

		// Requests the info list, then the more list, then the love and contact flags tagged with
		// the more page name; replies arrive asynchronously through messenger.
		sendRequest(11, null);
		sendRequest(38, null);
		
		Bundle tags = new Bundle();
		tags.putString("TAG", getString(R.string.more_page));
		sendRequest(34, tags);
		return rootView;

	}

	/**
	 * Re-requests both lists only when MainMenuTypeThree.hasMenuPosition is set and featureId
	 * equals config_shop_more; the next list reply clears that flag. It then sends request 8
	 * twice, tagged is_user_loged_in and config, and handleConfigResponse tells the two replies
	 * apart by TAG.
	 */
	@Override
	public void q() {
		super.q();
		if(MainMenuTypeThree.hasMenuPosition){
			if(MainMenuTypeThree.featureId.equalsIgnoreCase(getActivity().getResources().getString(R.string.config_shop_more))){
				sendRequest(11, null);
				sendRequest(38, null);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("TAG", getResources().getString(R.string.is_user_loged_in));
		sendRequest(8, bundle);
		
		Bundle config = new Bundle();
		config.putString("TAG", getResources().getString(R.string.config));
		sendRequest(8, config);
	}
	
	/**
	 * OK sends the logout request through LogoutConfirmListener; cancel only dismisses the dialog.
	 */
	final void confirmLogout() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage("Are you sure you wish to logout?");
		alertDialogBuilder.setPositiveButton("OK",new LogoutConfirmListener(this));
		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),new LogoutCancelListener(this) );
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}


	/**
	 * Silently dropped while the fragment has no activity; the activity must be a
	 * BaseShopifyActivity.
	 */
	public void sendRequest(int requestConstant, Bundle bundle) {
		if (getActivity() != null)
			((BaseShopifyActivity) getActivity()).sendToService(
					requestConstant, bundle, messenger);
	}


	/**
	 * A failed reply changes nothing. On success a missing flag reads as false and hides its row.
	 * The love layout and its text switch together, as do the contact layout and profileText.
	 */
	void updateLoveAndContact(Message msg) {

		try {
			Bundle b = msg.getData();
			boolean status = b.getBoolean("REQUEST_STATUS");
			if (status) {
				boolean isContactUs = b.getBoolean(getString(R.string.is_contact_us));
				boolean isShowLove = b.getBoolean(getString(R.string.is_show_your_love));
				if(isShowLove){
					loveLayout.setVisibility(View.VISIBLE);
					loveText.setVisibility(View.VISIBLE);
				}else{
					loveLayout.setVisibility(View.GONE);
					loveText.setVisibility(View.GONE);
				}
				if (isContactUs) {
					contactLayout.setVisibility(View.VISIBLE);
					profileText.setVisibility(View.VISIBLE);
				} else {
					contactLayout.setVisibility(View.GONE);
					profileText.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {

			ExceptionTask task = new ExceptionTask(context, e,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					this.getClass().getSimpleName());
			task.execute();
		}
	}
	
	void handleInfoResponse(Message msg) {
		try {
			// hasMenuPosition is cleared before the m() check, so it is reset even when the reply
			// is then dropped.
			if(MainMenuTypeThree.hasMenuPosition){
				MainMenuTypeThree.hasMenuPosition=false;
			}
			if(!m())
				return;
			
			// TAG holds the item array as JSON text; a parse error is reported and leaves the
			// section as it was.
			Bundle b = msg.getData();
			boolean status = b.getBoolean("REQUEST_STATUS");
			if (status) {
				populateList(new JSONArray(b.getString("TAG")), 
						getResources().getString(R.string.caller_info));
			}else if (infoLayout != null && infoLayout.getChildCount() > 0) {
				infoLayout.setVisibility(View.VISIBLE);
				infoText.setVisibility(View.VISIBLE);
			} else {
				infoText.setVisibility(View.GONE);
				infoLayout.setVisibility(View.GONE);
				infoProgress.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ExceptionTask task = new ExceptionTask(context, e,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					this.getClass().getSimpleName());
			task.execute();
		}
	}
	/**
	 * Same flow as handleInfoResponse for the more section, except that a failed reply with
	 * existing rows also hides moreProgress.
	 */
	void handleMoreResponse(Message msg) {
		try {
			if(MainMenuTypeThree.hasMenuPosition){
				MainMenuTypeThree.hasMenuPosition=false;
			}
			if(!m())
				return;

			Bundle b = msg.getData();
			boolean status = b.getBoolean("REQUEST_STATUS");
			if (status) {
				populateList(new JSONArray(b.getString("TAG")), 
						getResources().getString(R.string.caller_more));
			}else if (moreLayout != null && moreLayout.getChildCount() > 0) {
				moreLayout.setVisibility(View.VISIBLE);
				moreText.setVisibility(View.VISIBLE);
				moreProgress.setVisibility(View.GONE);
			} else {
				moreText.setVisibility(View.GONE);
				moreLayout.setVisibility(View.GONE);
				moreProgress.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ExceptionTask task = new ExceptionTask(context, e,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					this.getClass().getSimpleName());
			task.execute();
		}
	}

	void handleConfigResponse(Message msg){
		try {
			if(!m())
				return;
			Bundle b = msg.getData();
			boolean status = b.getBoolean("REQUEST_STATUS");
			if (status) {
				// loggedIn keeps its previous value when the key is absent, but the label and
				// arrow are still redrawn from it.
				if(b.containsKey(getString(R.string.is_user_loged_in)))				
					loggedIn = b.getBoolean(getString(R.string.is_user_loged_in));
				if(loggedIn){
					logoutText.setText(getString(R.string.logout));
					loginArrow.setVisibility(View.GONE);
				}else{
					logoutText.setText(getString(R.string.login));
					loginArrow.setVisibility(View.VISIBLE);
				}
				// shareText stays null until this reply arrives. Sharing earlier shares only the
				// store URL.
				if(b.containsKey("TAG")&&b.getString("TAG").equalsIgnoreCase(getResources().getString(R.string.config))){
					String configJSON = b.getString(getString(R.string.config));
					JSONObject config = new JSONObject(configJSON);
					// Both is_login_btn_req and share_app must be present. A missing
					// is_login_btn_req throws here, before shareText or the row visibility
					// changes.
					boolean isLoginBtnReq  = config.getBoolean(getString(R.string.is_login_btn_req));
					shareText = config.getString(getString(R.string.share_app));
					// Hides the whole login and logout row when the config says no login button is
					// needed.
					if(isLoginBtnReq){
						RelativeLayout logoutLayout = (RelativeLayout) rootView.findViewById(R.id.layout_logout);
						logoutLayout.setVisibility(View.VISIBLE);
					}else{
						RelativeLayout logoutLayout = (RelativeLayout) rootView.findViewById(R.id.layout_logout);
						logoutLayout.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {

			ExceptionTask task = new ExceptionTask(context, e,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					this.getClass().getSimpleName());
			task.execute();
		}
		
	}
	/**
	 * Reply to request 23, the logout request. The host refreshes the cart before the UI updates.
	 */
	void handleLogoutResponse(Message msg) {

		try {
			Bundle b = msg.getData();
			boolean status = b.getBoolean("REQUEST_STATUS");
			// A failed logout reply leaves loggedIn and the label untouched. A success without the
			// is_user_loged_in key keeps the previous loggedIn value, so the label keeps reading
			// logout.
			if (status) {
				host.refreshCart();			
				if(b.containsKey(getString(R.string.is_user_loged_in)))				
					loggedIn = b.getBoolean(getString(R.string.is_user_loged_in));
				if(loggedIn){
					logoutText.setText(getString(R.string.logout));
					loginArrow.setVisibility(View.GONE);
				}else {
					logoutText.setText(getString(R.string.login));
					loginArrow.setVisibility(View.VISIBLE);
				}

			} 
		} catch (Exception e) {

			ExceptionTask task = new ExceptionTask(context, e,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					this.getClass().getSimpleName());
			task.execute();
		}

	}
	/**
	 * Rebuilds either the info or the more section from arr, chosen by comparing caller with the
	 * caller_info and caller_more strings. The target layout is cleared first, so repeated replies
	 * do not duplicate rows.
	 */
	private void populateList(JSONArray arr, String caller) {

		if(caller.equalsIgnoreCase(getResources().getString(R.string.caller_info)))
			infoLayout.removeAllViews();
		if(caller.equalsIgnoreCase(getResources().getString(R.string.caller_more)))
			moreLayout.removeAllViews();
		for (int i = 0; i < arr.length(); i++) {
			try {
				boolean isValid = false;
				final JSONObject element = arr.getJSONObject(i);
				// An element becomes a row only if it has a non-empty url, body_html or body. For
				// example, an array with an About item carrying a url and an Old item with only a
				// title gives one row, About.
				if(element.has("url")&&!TextUtils.isEmpty(element.getString("url"))){
					String link = element.getString("url");
					isValid = true;
				}else if(element.has("body_html")&&!TextUtils.isEmpty(element.getString("body_html"))){
					String html = element.getString("body_html");
					isValid = true;
				}else if(element.has("body")&&!TextUtils.isEmpty(element.getString("body"))){
					String js = element.getString("body");
					isValid = true;
				}
				if(isValid){
					View schedule_list_item = inflater.inflate(
							R.layout.more_list_item, null);
					TextView txt = (TextView) schedule_list_item
							.findViewById(R.id.more_list_item_TextView);
					// Reset for each row so that an element without a title gets an empty tag
					// instead of the previous row's title.
					lastTitle = "";
					if(element.has("title")){
						lastTitle = element.getString("title");
						txt.setText(lastTitle);
					}

					// The tag becomes feature_name when FeatureClickListener opens the item.
					schedule_list_item.setTag(lastTitle);
					schedule_list_item.setOnClickListener(new FeatureClickListener(this, element));
					if(caller.equalsIgnoreCase(getResources().getString(R.string.caller_info)))
						infoLayout.addView(schedule_list_item);
					if(caller.equalsIgnoreCase(getResources().getString(R.string.caller_more)))
						moreLayout.addView(schedule_list_item);
				}
			} catch (Exception e) {
				ExceptionTask task = new ExceptionTask(getActivity(), e,
						getResources().getString(R.string.app_id),
						getResources().getString(R.string.api_key),
						this.getClass().getSimpleName());
				task.execute();
			}

		}
		// After the loop, a section with rows is shown and its progress bar hidden; with no rows
		// the section, its heading and its progress bar are all hidden.
		if (caller.equalsIgnoreCase(getResources().getString(R.string.caller_info))) {			
			if(infoLayout != null && infoLayout.getChildCount()>0){
				infoLayout.setVisibility(View.VISIBLE);
				infoText.setVisibility(View.VISIBLE);
				infoProgress.setVisibility(View.GONE);
			}else{
				infoLayout.setVisibility(View.GONE);
				infoText.setVisibility(View.GONE);
				infoProgress.setVisibility(View.GONE);
			}
		}
		if (caller.equalsIgnoreCase(getResources().getString(R.string.caller_more))) {						
			if(moreLayout != null && moreLayout.getChildCount()>0){
				moreLayout.setVisibility(View.VISIBLE);
				moreText.setVisibility(View.VISIBLE);
				moreProgress.setVisibility(View.GONE);
			}else{
				moreText.setVisibility(View.GONE);
				moreLayout.setVisibility(View.GONE);
				moreProgress.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void e() {
		super.e();
	}



}
