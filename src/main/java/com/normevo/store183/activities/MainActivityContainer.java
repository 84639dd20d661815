/*
 * Hosts one content fragment, chosen by a container id read from the feature JSON in the launching
 * intent. When the service binds, onServiceBound parses the "feature_details" extra.
 * createFragment maps its container_id to a fragment type, and showFragment gives that fragment
 * its arguments and records it as currentFragment. The stored containerId then decides which menu
 * items onPrepareOptionsMenu hides or shows. onResume fetches the cart again whenever the current
 * fragment is the shopping cart. Failures are reported through ExceptionTask with the app id and
 * api key resources.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.normevo.store183.R;
import com.normevo.store183.adapters.CheckoutWebViewFragment;
import com.normevo.store183.adapters.MoreSubPageFragment;
import com.normevo.store183.adapters.ProfilePageFragment;
import com.normevo.store183.adapters.ShoppingCartFragment;
import com.normevo.store183.callbacks.AppServiceBridge;
import com.normevo.store183.callbacks.ResultCallback;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.fragments.StoreFragment;

import org.json.JSONObject;

public class MainActivityContainer extends BaseShopifyActivity implements View.OnClickListener,ResultCallback
	{
		private String previousContainerId;
		private String lastFeatureName;
		private String lastAppDetails;
		private Fragment currentFragment;
		/**
		 * Set by createFragment and read by onPrepareOptionsMenu to pick which menu items to
		 * adjust.
		 */
		private String containerId;
		protected android.support.v4.app.ah fragmentManager;
		private AppServiceBridge session;
		/**
		 * Read once in onCreate and forwarded to the shown fragment through its arguments.
		 */
		private float paymentAmount;
		private String orderId;

		public MainActivityContainer()
			{
				super();
				this.previousContainerId = "";
				this.lastFeatureName = "";
				this.lastAppDetails = "";
				// Starting empty lets onPrepareOptionsMenu call equals before any fragment is
				// chosen; no branch matches "", so the menu is left untouched.
				this.containerId = "";
			}

		@Override
		public void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_main_container);
				// Kept for showFragment, which puts the JSON text of buildAppInfo into the
				// fragment arguments.
				session=AppServiceBridge.getInstance(this);
				       // Falls back to 0 when the launching intent has no payment_amount extra.
				       paymentAmount	= this.getIntent().getFloatExtra("payment_amount",0);
		                // Null when the intent carries no orderId extra; the null is passed on
		                // into the fragment arguments unchanged.
		                orderId=this.getIntent().getStringExtra("orderId");

			}

		@Override
		public void onClick(View v)
			{

			}
		
		@Override
		public void refreshCart()
		{

		}
		
		

		/**
		 * The fragment receives the app details, the full feature JSON, the payment amount and the
		 * order id as arguments. The title comes from feature_name. A null fragment, meaning an
		 * unknown container id, is only logged. If anything throws, for example a JSONException
		 * when feature_name is missing, the error is reported and currentFragment keeps its old
		 * value, because the assignment is the last step.
		 */
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void showFragment(Fragment fragments, JSONObject feature_data)
			{
				try
					{
						if (fragments != null)
							{
								Bundle arguments = new Bundle();
								arguments.putString("app_details", session.buildAppInfo().toString());
								arguments.putString("feature_details", feature_data.toString());
								arguments.putFloat("payment_amount", paymentAmount);
								arguments.putString("orderId",orderId);
								fragmentManager = f();
								fragments.g(arguments);
								android.support.v4.app.aw transaction = fragmentManager.a();
								transaction.a(R.id.main_frame_container, fragments, "");
								transaction.b();

								setTitle(feature_data.getString("feature_name"));

								// Remembered so onResume can refresh the cart when this fragment
								// is a ShoppingCartFragment.
								currentFragment = fragments;
							}
						else
							{
								Log.e("MainMenuTypeThree", "Error in creating fragment");
							}
					}
				catch (Exception e)
					{
						new ExceptionTask(this, e, getResources().getString(R.string.app_id),
								getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
					}
			}

		@Override
		public void onResult(String requestTag, String result)
			{

			}

		@Override
		protected void onServiceBound(ComponentName name, IBinder service)
			{

				try {
					Intent myinfo = getIntent();
					if (myinfo != null)
						{
							// The extra holds the feature as JSON text; container_id selects the
							// fragment, and the whole object is passed on to showFragment.
							String feature_data = myinfo.getExtras().getString("feature_details");

							JSONObject feature_datas;
							feature_datas = new JSONObject(feature_data);
							Fragment fragments = createFragment(feature_datas.getString("container_id"));
							showFragment(fragments, feature_datas);
						}
				} catch (Exception e) {
					new ExceptionTask(this, e, getResources().getString(R.string.app_id),
							getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
				}

			}

		/**
		 * Maps "1" to checkout web view, "2" to shopping cart, "3" to the more sub-page, "4" to
		 * the store and "5" to the profile; any other id yields null. Storing the id as a side
		 * effect is what lets the options menu follow the chosen screen.
		 */
		private Fragment createFragment(String containerId)
			{
				Fragment fragment = null;
				Log.d("appdebug", "container_id " + containerId);

				this.containerId = containerId;

				if (this.containerId.equals("1"))
					{
						fragment = new CheckoutWebViewFragment();
					}

				else if (this.containerId.equals("2"))
					{
						fragment = new ShoppingCartFragment();
					}
				else if (this.containerId.equals("3"))
					{
						fragment = new MoreSubPageFragment();
					}
				else if (this.containerId.equals("4"))
					{
	                   // containerId is already "4" at this point, so the re-prepared menu takes
	                   // the store branch and shows the cart action.
	                   invalidateOptionsMenu();
						fragment = new StoreFragment();
					}
				else if (this.containerId.equals("5"))
					{
						fragment = new ProfilePageFragment();
					}

				return fragment;
			}

		/**
		 * Ids "2" and "5" hide the grid/list toggle. Id "4" also shows the cart action and wires
		 * its action view to ShoppingCartClickListener. Returning true keeps the menu displayed in
		 * every case.
		 */
		@Override
		public boolean onPrepareOptionsMenu(Menu menu)
			{
				if (containerId.equals("2"))
					{
						menu.findItem(R.id.action_product_grid_list_view).setVisible(false);

					}
				else if (containerId.equals("4"))
					{
						try
							{
								menu.findItem(R.id.action_cart).setVisible(true);
								menu.findItem(R.id.action_product_grid_list_view).setVisible(false);

								// A missing cart item or action view throws here; the catch below
								// only prints the trace, so the rest of the menu still shows.
								menu.findItem(R.id.action_cart).getActionView().setOnClickListener(new ShoppingCartClickListener(this));
								
							}
						catch (Exception exception)
							{
								exception.printStackTrace();
							}

					}
				else if (containerId.equals("5"))
					{
						menu.findItem(R.id.action_product_grid_list_view).setVisible(false);

					}

				return true;
			}

		@Override
		public void onBackPressed() 														
			{
				super.onBackPressed();
				// Plays the slide-out animation pair after the default back handling finishes the
				// activity.
				overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

			}

		@Override
		protected void onDestroy()
			{
				super.onDestroy();
			}

		/**
		 * Only a ShoppingCartFragment is refreshed, by fetching its cart; other types are ignored,
		 * and any exception is swallowed silently.
		 */
		public void refreshFragment(Fragment fragment)
			{
				
				try
					{
						if (fragment instanceof ShoppingCartFragment)
							{
								((ShoppingCartFragment) fragment).fetchCart();
							}
					}
				catch (Exception exception)
					{

					}
			}

		@Override
		protected void onResume()
			{
				super.onResume();

				try
					{

						// currentFragment stays null until showFragment succeeds; in that case
						// resuming fetches nothing.
						if (currentFragment != null)
							{
								if (currentFragment instanceof ShoppingCartFragment)
									{
										((ShoppingCartFragment) currentFragment).fetchCart();
									}
							}
					}
				catch (Exception e)
					{
						new ExceptionTask(this, e, getResources().getString(R.string.app_id),
								getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
					}
			}

	}
