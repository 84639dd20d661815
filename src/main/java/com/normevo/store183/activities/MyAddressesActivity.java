/*
 * Lists the user's saved addresses and moves checkout on to order confirmation. Requests go to the
 * bound service through sendToService with this activity's messenger as the reply target.
 * handleResponse acts on replies by their TAG: "list" fills the adapter, "config" sets the edit
 * and remove flags, and "add" starts a type-31 validation request. handleValidateResponse then
 * either opens OrderConfirmationActivity with the selected address, or returns the validation list
 * and the address to the caller. showState keeps at most one of the progress bar, the list and the
 * empty text visible.
 */
package com.normevo.store183.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store183.R;
import privaza.android.baselib.model.Address;
import privaza.android.baselib.network.NetworkHelper;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyAddressesActivity extends BaseShopifyActivity
	{
		private TextView emptyView;
		private ProgressBar progressBar;
		private ListView listView;

		/**
		 * Not cancelable, so the user cannot dismiss it while validation runs; each response
		 * handler cancels it first.
		 */
		ProgressDialog progressDialog = null;

		// messenger
		private Messenger messenger;
		/**
		 * Both flags come from the config reply and default to true when that request fails.
		 */
		boolean isEditAvailable;
		boolean isRemoveAvailable;

		private NetworkHelper networkChecker;

		private RelativeLayout addAddressView;
		private Button confirmButton;
		/**
		 * Lets onResume skip the list request until onServiceBound has run and done the first
		 * load.
		 */
		private boolean isServiceBound = false;

		// adapter
		AddressAdapter adapter;

		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_my_addresses);

				messenger = new Messenger(new MyAddressesHandler(this));

				networkChecker = NetworkHelper.getInstance(getApplicationContext());
				progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(false);


				progressBar = (ProgressBar) findViewById(R.id.myaddresses_progressbar);
				confirmButton = (Button) findViewById(R.id.my_addresses_confirm_button);
				emptyView = (TextView) findViewById(R.id.listview_no_data_available_textview);
				listView = (ListView) findViewById(R.id.myaddresses_listview);
				// The adapter starts empty; a successful list reply replaces its contents through
				// setAddresses.
				ArrayList<Address> myFavourites = new ArrayList<Address>();

				adapter = new AddressAdapter(this, this, myFavourites);
				listView.setAdapter(adapter);

				listView.setOnItemClickListener(new MyAddressesItemClickListener(this));
				addAddressView = (RelativeLayout) findViewById(R.id.my_addresses_add_address_view);
				addAddressView.setOnClickListener(addAddressListener);

				confirmButton.setOnClickListener(new MyAddressesProceedListener(this));
				
			}


		/**
		 * Hides all three views first, then shows one: 1 the progress bar, 2 the list, 3 the empty
		 * text. Any other value leaves all three hidden.
		 */
		public void showState(int state)
			{
				try
					{
						progressBar.setVisibility(View.GONE);

						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.GONE);

						if (state == 1)
							{
								progressBar.setVisibility(View.VISIBLE);
							}
						else if (state == 2)
							{
								listView.setVisibility(View.VISIBLE);
							}
						else if (state == 3)
							{
								emptyView.setVisibility(View.VISIBLE);
							}
					}
				catch (Exception e)
					{
						new ExceptionTask(this, e, getResources().getString(R.string.app_id),
								getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
					}
			}

		/**
		 * Created when the activity object is constructed, so it already exists when onCreate
		 * attaches it to the add-address row.
		 */
		View.OnClickListener addAddressListener=new MyAddressesAddClickListener(this);

		@Override
		public boolean onCreateOptionsMenu(Menu menu)
			{
				// Inflate the menu; this adds items to the action bar if it is
				// present.
				getMenuInflater().inflate(R.menu.main, menu);
				return true;
			}

		/* callback method when the activity and the service gets bounded */

		@Override
		protected void onServiceBound(ComponentName name, IBinder service)
			{
				isServiceBound = true;
				/* request the address config and the address list */
				if (networkChecker.isConnected())
					{
						Bundle data = new Bundle();
						data.putSerializable("TAG", getResources().getString(R.string.config));
						sendRequest(22, data);
						Bundle data1 = new Bundle();
						data1.putSerializable("TAG", getResources().getString(R.string.list));
						sendRequest(22, data1);

					}
				else
					{
						showToast("Please Check Your Internet Connection.");
					}

			}

		@Override
		protected void onResume()
			{
				super.onResume();

				try
					{
						// The first resume can come before binding; onServiceBound does the
						// initial load then, and later resumes reload only the list.
						if (isServiceBound)
							{
								if (networkChecker.isConnected())
									{
										Bundle data = new Bundle();
										data.putSerializable("TAG", getResources().getString(R.string.list));
										sendRequest(22, data);
									}
								else
									{
										showToast("Please Check Your Internet Connection.");
									}
							}
					}
				catch (Exception e)
					{
						new ExceptionTask(this, e, getResources().getString(R.string.app_id),
								getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
					}
				// Screen tracking runs even when the request above failed or was skipped.
				settings.trackScreen(getString(R.string.my_address_screen));
			}

		public void sendRequest(int messageType, Bundle data)
			{
				sendToService(messageType, data, messenger);
			}


		/**
		 * Acts only on a successful reply whose TAG is validate. Both branches read
		 * adapter.addresses at adapter.selectedPosition, so that position must be a valid index.
		 * If it is not, the exception is reported and the empty state is shown.
		 */
		void handleValidateResponse(Message msg){

			try
				{
               if (progressDialog != null)
					{
						progressDialog.cancel();
					}
					Bundle responseData = msg.getData();
					
					boolean value = responseData.getBoolean("REQUEST_STATUS");
					String tag = responseData.getString("TAG");
					if (tag.equalsIgnoreCase(getString(R.string.validate)))
					{if(value){
				  	String validValue=responseData.getString(getString(R.string.cartValid));
				    // Comparing against the literal is null-safe: a missing cartValid value takes
				    // the else branch, like "false".
				    if("true".equals(validValue)){
				  	Intent intent = new Intent(this, OrderConfirmationActivity.class);
					intent.putExtra(getString(R.string.add), adapter.addresses.get(adapter.selectedPosition));
					startActivity(intent);
					finish();
					}
					else{
					Intent intent=new Intent();
					
					// The returned intent carries the validation list, the cartValid value and the
					// address, and the same list and address are also stored in AppState.
					ArrayList screenList = (ArrayList) responseData.getSerializable(getResources()
								.getString(R.string.list));
						intent.putExtra(getResources().getString(R.string.validate_list), screenList);
						AppState session = AppState.getInstance(this);
						session.setValidateList(screenList);
						Address address = adapter.addresses.get(adapter.selectedPosition);
						AppState.setSelectedAddress(address);
						intent.putExtra(getString(R.string.cartValid), validValue);
						intent.putExtra(getResources().getString(R.string.add),address );
						setResult(Activity.RESULT_OK, intent);
						finish();
					}

				    }}
				}
				
			catch (Exception e)
				{
					new ExceptionTask(this, e, getResources().getString(R.string.app_id),
							getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
					showState(3);
				}

		}
		/// HANDLE RESPONSE 
		void handleResponse(Message msg)
			{
				try
					{
					    if (progressDialog != null)
					{
						progressDialog.cancel();
					}
						Bundle responseData = msg.getData();
						boolean value = responseData.getBoolean("REQUEST_STATUS");
						String tag = responseData.getString("TAG");
						// RESPONSE FROM LIST FOR DETAILS
						if (tag.equalsIgnoreCase(getString(R.string.list)))
							{
								if (value)
									{
										ArrayList<Address> addresses = (ArrayList<Address>) responseData.getSerializable(getResources()
												.getString(R.string.list));

										// A null or empty list shows the empty-state text instead
										// of an empty list.
										if ((addresses != null) && addresses.size() > 0)
											{
												adapter.setAddresses(addresses);
												showState(2);
											}
										else
											{
												showState(3);
											}
									}
								else
									{
										showState(3);
									}
							}
						// RESPONSE FOR CONFIG FROM LIST
						else if (tag.equalsIgnoreCase(getString(R.string.config)))
							{
								if (value)
									{
										String config = responseData.getString(getString(R.string.config));
										JSONObject json = new JSONObject(config);
										isEditAvailable = json.getBoolean(getString(R.string.my_address_edit_avail));
										isRemoveAvailable = json.getBoolean(getString(R.string.my_address_remove_avail));
									}
								else
									{
										isEditAvailable = true;
										isRemoveAvailable = true;
									}
							}
						// RESPONSE FOR ADD / UPDATE
						else if (tag.equalsIgnoreCase(getString(R.string.add)))
							{
								// On failure the reply's add entry holds an error message, which
								// is shown as a toast.
								String error = responseData.getString(getString(R.string.add));
								if (value)
									{
									// On success the dialog stays up while the type-31 validate
									// request, with send_order_details set, is sent;
									// handleValidateResponse cancels it when the reply is handled.
									progressDialog.setTitle("Loading..");
								progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
								progressDialog.show();                                                          	
									Bundle myata = new Bundle();
								
									myata.putString("TAG", getString(R.string.validate));
									myata.putBoolean("send_order_details", true);

			         				
								    sendRequest(31, myata);
									}
								else
									{
										showToast(error);
									}

							}
			            
					

					}
				catch (Exception e)
					{
						// Any exception here, such as a JSONException from a malformed config
						// string, is reported and switches to the empty state.
						new ExceptionTask(this, e, getResources().getString(R.string.app_id),
								getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
						showState(3);
					}

			}

		

	}
