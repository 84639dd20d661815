/*
 * Shows the chosen delivery address, the cart item count and a priced order summary before
 * payment. onCreate sums the quantities of the cart entries held in AppState. Once the service
 * binds, displayAddress reads the Address from the intent, and a type-27 request with the list tag
 * asks for summary lines. handleResponse renders those lines through showOrderSummary and saves
 * them in AppState. Pressing back returns the selected address to the caller as RESULT_OK and also
 * stores it in AppState.
 */
package com.normevo.store183.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevo.store183.R;
import com.normevo.store183.callbacks.AppServiceBridge;
import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.OrderSummaryItem;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;

import java.util.ArrayList;

public class OrderConfirmationActivity extends BaseShopifyActivity
	{

		private Button continueButton = null;

		private Address selectedAddress;
		private LinearLayout itemsLayout;

		/**
		 * Cart entries from AppState, used only for the item count in onCreate.
		 */
		private ArrayList<CartItem> cartEntries=null;
        private AppState cartManager;
		/**
		 * Replaced by each successful list reply and then rendered by showOrderSummary.
		 */
		ArrayList<OrderSummaryItem> cartItems;

		TextView addressLine1;

		TextView addressLine2;
		TextView addressLine3;
		TextView addressLine4;
		TextView mobileNumberView;
		TextView addressLine5;
		TextView editAddressView;
		TextView addAddressView;
		// messenger
		private Messenger messenger;
		private AppServiceBridge session;
		@Override
		protected void onResume()
			{

				super.onResume();
				settings.trackScreen(getString(R.string.order_confirmation_screen));

			}

		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_order_confirmation);
				cartManager=AppState.getInstance(this);
				session=AppServiceBridge.getInstance(this);
				messenger = new Messenger(new OrderConfirmationHandler(this));

				itemsLayout = (LinearLayout) findViewById(R.id.order_confirmation_order_details_items_LinearLayout);

				cartItems = new ArrayList<OrderSummaryItem>();
				addressLine1 = (TextView) findViewById(R.id.txtView_Address_line_1);

				addressLine2 = (TextView) findViewById(R.id.txtView_Address_line_2);
				addressLine3 = (TextView) findViewById(R.id.txtView_Address_line_3);
				addressLine4 = (TextView) findViewById(R.id.txtView_Address_line_4);
				addressLine5 = (TextView) findViewById(R.id.txtView_Address_line_5);
				mobileNumberView = (TextView) findViewById(R.id.txtView_mobile_number_value);

				editAddressView = (TextView) findViewById(R.id.txtView_edit_change_address);
				editAddressView.setOnClickListener(new OrderConfirmationEditAddressListener(this));

				addAddressView = (TextView) findViewById(R.id.txtView_add_address);
				addAddressView.setOnClickListener(new OrderConfirmationBackListener(this));
				continueButton = (Button) findViewById(R.id.btn_continue_to_payment);
				continueButton.setOnClickListener(new OrderConfirmationPaymentListener(this));
				TextView view = (TextView) findViewById(R.id.txt_item_count);
				cartEntries=cartManager.getNavItems();
				// With no entries, the count text view is hidden instead of showing "0 Items".
				if(cartEntries!=null&&cartEntries.size()>0){
					int quantity=0;
					for(int i=0;i<cartEntries.size();i++){
					// An entry that throws is reported and skipped, and the sum continues with the
					// rest.
					try {
						quantity += cartEntries.get(i).getQuantity();
					} catch (Exception e) {
						new ExceptionTask(this,e, getResources().getString(R.string.app_id), 
								getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
					
					}
				}
				// For example, entries with quantities 2 and 3 display "5 Items".
				view.setText(quantity + " Items");
				}
				else
				view.setVisibility(View.GONE);
			} 
		private void sendRequest(int messageType, Bundle data)
			{
				sendToService(messageType, data, messenger);
			}
		void handleResponse(Message msg)
			{
				try
					{
						Bundle responseData = msg.getData();
						boolean value = responseData.getBoolean("REQUEST_STATUS");
						String tag = responseData.getString("TAG");
						// Failed replies and tags other than list are ignored; an empty list
						// leaves the previous summary on screen.
						if (value)
							{
								if (tag.equalsIgnoreCase(getString(R.string.list)))
									{
										cartItems = (ArrayList<OrderSummaryItem>) responseData.getSerializable(getResources()
												.getString(R.string.list));
										if ((cartItems != null) && cartItems.size() > 0)
											{ 
												showOrderSummary();
												cartManager.setOrderSummary(cartItems);
												}
									}
							}
					}
				catch (Exception e)
					{
						new ExceptionTask(this,e, getResources().getString(R.string.app_id), 
								getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
					}
			}

		

		/**
		 * Each row shows the raw amount with two decimals; only the total applies a sign.
		 * Additions are added and other items are subtracted, so lines of 100.00 (addition), 10.00
		 * (not an addition) and 5.00 (addition) give 95.00.
		 */
		private void showOrderSummary()
			{
				float cost = 0;
				// Clearing first keeps repeated replies from stacking duplicate rows.
				itemsLayout.removeAllViews();
				LayoutInflater inflator = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				for (int i = 0; i < cartItems.size(); i++)
					{
						OrderSummaryItem cartItem = cartItems.get(i);
						View view = inflator.inflate(R.layout.order_details_item, null);
						TextView itemTextView = (TextView) view.findViewById(R.id.order_details_item_name_textview);

						TextView valueTextView = (TextView) view.findViewById(R.id.order_details_item_value_textview);
						itemTextView.setText(cartItem.getName());

						// String.format without a Locale uses the device default, so the decimal
						// separator can be a comma.
						valueTextView.setText(session.formatPrice(String.format("%.02f",cartItem.getAmount())));

						if (cartItem.isAddition())
							{
								cost += cartItem.getAmount();
							}
						else
							{
								cost -= cartItem.getAmount();
							}

						itemsLayout.addView(view);
					}

				TextView totalCost = (TextView) findViewById(R.id.txt_order_final_total_value);
				totalCost.setText(session.formatPrice(String.format("%.02f",cost)));
			}

		/**
		 * displayAddress catches its own errors, so a missing address still lets the summary
		 * request go out.
		 */
		@Override
		protected void onServiceBound(ComponentName name, IBinder service)
			{
				try
					{
						Intent myinfo = getIntent();
						displayAddress(myinfo);
						Bundle data = new Bundle();
						data.putString("TAG", getResources().getString(R.string.list));
						sendRequest(27, data);
					}
				catch (Exception e)
					{
						new ExceptionTask(this,e, getResources().getString(R.string.app_id), 
								getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
					}

			}

		/**
		 * This method is used to show the address of the address selected.
		 * 
		 */
		private void displayAddress(Intent myinfo)
			{

				try
					{
						// A missing extra leaves selectedAddress null; the NullPointerException
						// that follows is caught and reported here.
						selectedAddress = (Address) myinfo.getSerializableExtra(getString(R.string.add));
						addressLine1.setText(selectedAddress.getLine1());
						addressLine2.setText(selectedAddress.getLine2());
						addressLine3.setText(selectedAddress.getLine3());
						addressLine4.setText(selectedAddress.getLine4());

						addressLine5.setText("Pincode: " + selectedAddress.getPincode());
						mobileNumberView.setText(selectedAddress.getMobile());
					}
				catch (Exception e)
					{
						new ExceptionTask(this,e, getResources().getString(R.string.app_id), 
								getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
					}

			}

		@Override
		public boolean onCreateOptionsMenu(Menu menu)
			{

				getMenuInflater().inflate(R.menu.main, menu);
				return true;
			}

		@Override
		protected void onStart()
			{
				super.onStart();
				// Set on every start, so the toolbar's navigation icon always uses
				// OrderConfirmationConfirmListener.
				toolbar.setNavigationOnClickListener(
						new OrderConfirmationConfirmListener(this));
			}
		
		
		/**
		 * super is not called; returnSelectedAddress sets the result and finishes instead, so the
		 * caller always gets RESULT_OK with the address.
		 */
		@Override
		public void onBackPressed()
			{
				returnSelectedAddress();
			}

		/**
		 * Puts selectedAddress into the result intent and into AppState as it is, including null
		 * when displayAddress failed.
		 */
		final void returnSelectedAddress()
			{
				try
					{
						Intent intent = new Intent();
						intent.putExtra(getString(R.string.add), selectedAddress);
						AppState.setSelectedAddress(selectedAddress);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				catch (Exception e)
					{
						new ExceptionTask(this,e, getResources().getString(R.string.app_id), 
								getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
					}

			}

	}
