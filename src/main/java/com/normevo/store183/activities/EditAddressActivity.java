/*
 * Collects a delivery address (name, mobile, address line, country, state, city and pincode) and
 * sends it to the bound service as request type 22, after which a reply either closes the screen
 * or shows the service's message. When the device is online, country, state and city come from
 * spinners that are filled by service replies. When it is offline, or a list comes back empty,
 * free-text fields take their place. The lists countries, states and cities are shared state:
 * reply handling replaces them, and their sizes decide which validation branch validateForm takes.
 * Replies come back through a Messenger built around EditAddressHandler. The window title doubles
 * as the edit-mode flag.
 */
package com.normevo.store183.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.normevo.store183.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.FieldModel;
import privaza.android.baselib.network.NetworkHelper;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.ExceptionTask;

/**
 * This Class represents the add or edit address screen, which is used to
 * add or edit address.
 */
public class EditAddressActivity extends BaseShopifyActivity {

	/**
	 * Each location field has a text field and a spinner in the same layout; only one of each pair
	 * is visible at a time, set by the connectivity check and by the replies.
	 */
	private EditText nameEditText, emailEditText, mobileEditText, addressEditText, localityEditText;
	private EditText countryEditText, stateEditText, cityEditText, pincodeEditText;
	private Spinner citySpinner, stateSpinner, countrySpinner;
	/**
	 * Passed as the reply target on every sendToService call, so service replies reach the handler
	 * created in onCreate.
	 */
	private Messenger messenger = null;
	private Button submitButton, verifyButton;
	ProgressDialog progressDialog = null;
	private ApiHelper helper;
	private NetworkHelper connectionChecker;
	/**
	 * Compared case-insensitively with the selected country; a pincode lookup is only requested
	 * for this country.
	 */
	private String defaultCountry = "India";

	@Override
	protected void onResume() {
		super.onResume();
		// Works because helper is set in onCreate, which always runs before onResume.
		helper.trackScreen(getString(R.string.add_or_edit_address_screen));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		// The lists start empty rather than null, so the size checks in validateForm work before
		// any reply arrives; with all three empty, the form is checked as fully manual entry.
		countries = new ArrayList<>();
		states = new ArrayList<>();
		cities = new ArrayList<>();
		pincodes = new ArrayList<>();
		helper = ApiHelper.getInstance(this);
		// Must be set before initViews, which asks it whether to use spinners or text fields.
		connectionChecker = NetworkHelper.getInstance(getApplicationContext());
		initViews();
		setTitle(getString(R.string.title_add_address));
		// Created after initViews; each later sendRequest depends on it.
		messenger = new Messenger(new EditAddressHandler(this));
		progressDialog = new ProgressDialog(this);
		// The dialog can't be dismissed by the user, so it stays up until a response handler
		// cancels it.
		progressDialog.setCancelable(false);
	}

	@Override
	protected void onServiceBound(ComponentName className, IBinder service) {
		try {
			// Connectivity is checked again at bind time; when offline, an address passed in the
			// Intent is not loaded into the form, even in edit mode.
			if (connectionChecker.isConnected()) {
				Address address = (Address) getIntent().getSerializableExtra("TAG");
				// get the address object from bundle and fill the form.
				if (address != null) {
					// The title set here also marks edit mode; validateForm compares getTitle()
					// with this string and refuses to submit while they match.
					setTitle(getString(R.string.title_edit_address));
					fillForm(address);
				}
			} else {
				showToast("Please Check Your Internet Connection.");
			}
		} catch (Exception ex) {
			// Any failure is handed to ExceptionTask with the app id, the API key and this class's
			// simple name; the form stays as it was.
			new ExceptionTask(this, ex, getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key), getClass().getSimpleName())
					.execute();
		}
	}

	/*
		 * initialize the UI components.
	 */
	private void initViews() {
		nameEditText = (EditText) findViewById(R.id.editaddressactivity_name_edittext);
		emailEditText = (EditText) findViewById(R.id.editaddressactivity_email_edittext);
		mobileEditText = (EditText) findViewById(R.id.editaddressactivity_mobile_edittext);
		addressEditText = (EditText) findViewById(R.id.editaddressactivity_addresses_edittext);
		localityEditText = (EditText) findViewById(R.id.editaddressactivity_locality_edittext);
		countryEditText = (EditText) findViewById(R.id.editaddressactivity_country_edittext);
		cityEditText = (EditText) findViewById(R.id.editaddressactivity_city_edittext);
		stateEditText = (EditText) findViewById(R.id.editaddressactivity_state_edittext);
		pincodeEditText = (EditText) findViewById(R.id.editaddressactivity_pincode_edittext);
		submitButton = (Button) findViewById(R.id.editaddressactivity_submit_button);
		verifyButton = (Button) findViewById(R.id.editaddressactivity_verify_button);

		citySpinner = (Spinner) findViewById(R.id.editaddressactivity_city_spinner);
		stateSpinner = (Spinner) findViewById(R.id.editaddressactivity_state_spinner);
		countrySpinner = (Spinner) findViewById(R.id.editaddressactivity_country_spinner);

		// use the spinners only if internet is working.
		if (connectionChecker.isConnected()) {
			setDefaultSpinnerItems();
			setSpinnerListeners();
		} else {
			// Offline: location is typed, and the lists stay empty, so validateForm uses its last
			// branch.
			showManualLocationFields();
		}

		submitButton.setOnClickListener(clickListener);
		verifyButton.setOnClickListener(clickListener);
	}

	/**
	 * Only puts a single prompt item in each spinner so getSelectedItem
	 * never returns null before the lists load.
	 */
	private void setDefaultSpinnerItems() {
		// add default values in spinner.
		ArrayList<String> cityList = new ArrayList<>();
		// The prompt text sits at index 0; validateForm compares the selected item's text with
		// these same prompt strings to detect "nothing chosen".
		cityList.add(getString(R.string.please_select_city));
		setSpinnerItems(citySpinner, cityList);
		ArrayList<String> stateList = new ArrayList<>();
		stateList.add(getString(R.string.please_select_state));
		setSpinnerItems(stateSpinner, stateList);
		ArrayList<String> countryList = new ArrayList<>();
		countryList.add(getString(R.string.please_select_country));
		setSpinnerItems(countrySpinner, countryList);
	}

	/*
		 * set listeners for spinner's.
	 */
	private void setSpinnerListeners() {
		// Each listener receives this activity; the country spinner reacts to touch and to
		// selection, and the state spinner to selection.
		countrySpinner.setOnTouchListener(new CountriesTouchListener(this));
		countrySpinner.setOnItemSelectedListener(new StateSelectedListener(this));
		stateSpinner.setOnItemSelectedListener(new CitySelectedListener(this));

	}

	/*
		 * validates pincode using the service.
	 */
	final void validatePincode() {
		// An empty or whitespace-only pincode is rejected before any request is made.
		if (isFieldEmpty(pincodeEditText)) {
			showToast("Please enter pincode");
		} else {
			// For other countries, or with no country list (offline), nothing is sent and no
			// message is shown.
			if (countrySpinner.getSelectedItem() != null
					&& countrySpinner.getSelectedItem().toString().equalsIgnoreCase(defaultCountry)) {
				progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
				progressDialog.show();
				Bundle data = new Bundle();
				data.putSerializable("TAG", getResources().getString(R.string.pincode));
				// Request type 25 with the pincode tag; the reply is read by
				// handlePincodeResponse, which cancels the dialog shown just above.
				sendRequest(25, data);
			}
		}
	}

	/*
		 * handle user clicks.
	 */
	private View.OnClickListener clickListener = new AddressButtonClickListener(this);
	/**
	 * Replaced whole by handleResponse; an empty list means that level is typed into its text
	 * field instead of picked.
	 */
	ArrayList<FieldModel> countries;
	ArrayList<FieldModel> states;
	ArrayList<FieldModel> cities;
	ArrayList<FieldModel> pincodes;

	/*
		 * This function is used to fill the address provided by the user.
		 * @param address - address object.
	 */
	private void fillForm(Address address) {
		nameEditText.setText(address.getName());
		mobileEditText.setText(address.getMobile());
		addressEditText.setText(address.getAddressLine());
		pincodeEditText.setText(address.getPincode());
	}

	/*
		 * add items in spinner.
		 * @param spinner - spinner which needs to update
		 * @param list - items to be added in spinner.
	 */
	private void setSpinnerItems(Spinner spinner, ArrayList<String> list) {
		// A null list leaves the spinner's current adapter in place.
		if (list != null) {
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(EditAddressActivity.this,
					android.R.layout.simple_spinner_item, list);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(spinnerAdapter);
		}
	}

	final void onSubmitClicked() {
		validateForm();
	}

	/*
		 * validate the fields provided by the user.!!
	 */
	private void validateForm() {
		// Checks run in a fixed order, and the first failure shows its toast and stops. Name,
		// mobile (which must pass isValidPhone) and address line come first; then the location
		// branch is picked by which lists are loaded.
		if (isFieldEmpty(nameEditText)) {
			showToast(getString(R.string.please_enter_name));
		} else if (isFieldEmpty(mobileEditText)) {
			showToast(getString(R.string.please_enter_mobile_number));
		} else if (!helper.isValidPhone(mobileEditText.getText().toString())) {
			showToast("" + getString(R.string.please_enter_valid_mobile));
		} else if (isFieldEmpty(addressEditText)) {
			showToast("" + getString(R.string.please_enter_address));
		} else if (countries.size() > 0 && states.size() > 0 && cities.size() > 0) {
			if (countrySpinner.getSelectedItem().toString().equals(getString(R.string.please_select_country))) {
				showToast("" + getString(R.string.please_select_country));
			} else if (stateSpinner.getSelectedItem().toString().equals(getString(R.string.please_select_state))) {
				showToast("" + getString(R.string.please_select_state));
			} else if (citySpinner.getSelectedItem().toString().equals(getString(R.string.please_select_city))) {
				showToast("" + getString(R.string.please_select_city));
			} else if (isFieldEmpty(pincodeEditText)) {
				showToast("Please enter pincode");
			} else if (connectionChecker.isConnected()) {
				// In edit mode nothing is sent; the user gets a toast instead.
				if (!getTitle().equals(getString(R.string.title_edit_address))) {
					String pincode = pincodeEditText.getText().toString();
					String name = nameEditText.getText().toString();
					String mobile = mobileEditText.getText().toString();
					String address = addressEditText.getText().toString();
					String country = countrySpinner.getSelectedItem().toString();
					String state = stateSpinner.getSelectedItem().toString();
					String city = citySpinner.getSelectedItem().toString();
					addAddress(name, mobile, address, country, state, city, pincode);
				} else {
					showToast("API is not available");
				}
			} else {
				showToast("Please check your internet connection");
			}

		} else if (countries.size() > 0 && states.size() > 0) {
			if (countrySpinner.getSelectedItem().toString().equals(getString(R.string.please_select_country))) {
				showToast("" + getString(R.string.please_select_country));
			} else if (stateSpinner.getSelectedItem().toString().equals(getString(R.string.please_select_state))) {
				showToast("" + getString(R.string.please_select_state));
			} else if (cities.size() > 0 && citySpinner.getSelectedItem().toString().equals(getString(R.string.please_select_city))) {
				showToast("" + getString(R.string.please_select_city));
			} else if ((cities.size() == 0) && (cityEditText.getText().toString().trim().length() == 0)) {
				showToast("" + getString(R.string.please_enter_city));
			} else if (isFieldEmpty(pincodeEditText)) {
				showToast("Please enter Pincode");
			} else if (connectionChecker.isConnected()) {
				if (!getTitle().equals(getString(R.string.title_edit_address))) {
					String pincode = pincodeEditText.getText().toString();
					String name = nameEditText.getText().toString();
					String mobile = mobileEditText.getText().toString();
					String address = addressEditText.getText().toString();
					String country = countrySpinner.getSelectedItem().toString();
					String state = stateSpinner.getSelectedItem().toString();
					String city = "";
					if (cities.size() > 0) {
						city = citySpinner.getSelectedItem().toString();
					} else {
						city = cityEditText.getText().toString();
					}
					addAddress(name, mobile, address, country, state, city, pincode);
				} else {
					showToast("API is not available");
				}
			} else {
				showToast("Please check your internet connection");
			}
		} else if (countries.size() > 0 && states.size() == 0 && cities.size() == 0) {
			if (countrySpinner.getSelectedItem().toString().equals(getString(R.string.please_select_country))) {
				showToast("" + getString(R.string.please_select_country));
			} else if (states.size() > 0 && stateSpinner.getSelectedItem().toString().equals(getString(R.string.please_select_state))) {
				{
					showToast("" + getString(R.string.please_select_state));
				}
			} else if ((states.size() == 0) && (isFieldEmpty(stateEditText))) {
				showToast("" + getString(R.string.please_enter_state));
			} else if (cities.size() > 0 && citySpinner.getSelectedItem().toString().equals(getString(R.string.please_select_city))) {
				showToast("" + getString(R.string.please_select_city));
			} else if ((cities.size() == 0) && (isFieldEmpty(cityEditText))) {
				showToast("" + getString(R.string.please_enter_city));
			} else if (isFieldEmpty(pincodeEditText)) {
				showToast("Please enter Pincode");
			} else if (connectionChecker.isConnected()) {
				if (!getTitle().equals(getString(R.string.title_edit_address))) {
					String pincode = pincodeEditText.getText().toString();
					String name = nameEditText.getText().toString();
					String mobile = mobileEditText.getText().toString();
					String address = addressEditText.getText().toString();
					String country = countrySpinner.getSelectedItem().toString();
					String city = "";
					String state = "";
					if (cities.size() > 0) {
						city = citySpinner.getSelectedItem().toString();
					} else {
						city = cityEditText.getText().toString();
					}
					if (states.size() > 0) {
						state = stateSpinner.getSelectedItem().toString();
					} else {
						state = stateEditText.getText().toString();
					}

					addAddress(name, mobile, address, country, state, city, pincode);

				} else {
					showToast("API is not available");
				}
			} else {
				showToast("Please check your internet connection");
			}
		} else if (countries.size() == 0 && states.size() == 0 && cities.size() == 0) {
			if (isFieldEmpty(countryEditText)) {
				showToast("" + getString(R.string.please_enter_country));
			} else if (isFieldEmpty(stateEditText)) {
				showToast("" + getString(R.string.please_enter_state));
			} else if (isFieldEmpty(cityEditText)) {
				showToast("" + getString(R.string.please_enter_city));
			} else if (connectionChecker.isConnected()) {
				if (!getTitle().equals(getString(R.string.title_edit_address))) {
					String name = nameEditText.getText().toString();
					String mobile = mobileEditText.getText().toString();
					String address = addressEditText.getText().toString();
					String country = countryEditText.getText().toString();
					String state = stateEditText.getText().toString();
					String city = cityEditText.getText().toString();
					String pincode = pincodeEditText.getText().toString();
					addAddress(name, mobile, address, country, state, city, pincode);
				} else {
					showToast("API is not available");
				}
			} else {
				showToast("Please check your internet connection");
			}
		}
	}

	/**
	 * Wraps the fields in an Address and sends it as request 22. The bundle's "TAG" and the key
	 * holding the Address are both the add string, and handleResponse matches on that tag.
	 */
	private void addAddress(String name, String mobile, String address, String country, String state, String city, String pincode) {
		try {
			Address addressObj = new Address();
			addressObj.setName(name);
			addressObj.setMobile(mobile);
			addressObj.setAddressLine(address);
			addressObj.setCity(city);
			addressObj.setState(state);
			addressObj.setCountry(country);
			addressObj.setPincode(pincode);
			progressDialog.setTitle(getResources().getString(R.string.adding_address));
			progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
			progressDialog.show();
			Bundle data = new Bundle();
			data.putString("TAG", getString(R.string.add));
			data.putSerializable(getString(R.string.add), addressObj);

			sendRequest(22, data);
		} catch (Exception ex) {
			new ExceptionTask(this, ex, getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key), getClass().getSimpleName())
					.execute();
		}
	}

	// check whether given field is empty or not.
	private boolean isFieldEmpty(EditText field) {
		// Trims first, so a field holding only spaces counts as empty, for example "   " returns
		// true.
		if (field.getText().toString().trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/*
		 * handles response from Service.
	 */
	void handlePincodeResponse(Message msg) {
		// Cancelled before parsing, so the dialog closes even if reading the reply throws.
		progressDialog.cancel();
		try {
			Bundle data = msg.getData();
			String requestTag = data.getString("TAG");
			boolean success = data.getBoolean("REQUEST_STATUS");

			// get the REQUEST TYPE from the tag and handle them according the
			// request tag and request type.
			if (requestTag.equalsIgnoreCase(getString(R.string.pincode))) {
				if (success) {
					if (data.containsKey(getString(R.string.pincode))) {
						pincodes = (ArrayList<FieldModel>) data.getSerializable(getString(R.string.pincode));
						String entered_pincode = pincodeEditText.getText().toString().trim();
						boolean isValid = false;
						for (FieldModel pincode : pincodes) {
							// Case-insensitive match against each FieldModel name. Example: if the
							// user entered A and the list holds B and A, the second item sets
							// isValid. An empty list leaves it false and shows the toast.
							isValid = isValid || entered_pincode.equalsIgnoreCase(pincode.getName());
						}
						if (!isValid) {
							showToast("Pincode is not valid");
						}
					}
				}
			}
		} catch (Exception ex) {
			new ExceptionTask(this, ex, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	/*
		 * handles response from Service.
	 */
	void handleResponse(Message msg) {
		progressDialog.cancel();
		try {
			Bundle data = msg.getData();
			String requestTag = data.getString("TAG");
			boolean success = data.getBoolean("REQUEST_STATUS");

			// get the REQUEST TYPE from the tag and handle them according the
			// request tag and request type.

			// handle add address response.
			if (requestTag.equalsIgnoreCase(getString(R.string.add))) {
				// Read before the status check because on failure this text from the service is
				// what the user sees.
				String message = data.getString(getString(R.string.add));
				if (success) {
					showToast(getResources().getString(R.string.success_add_address));
					// On success the screen closes, so the caller sees the new address once it
					// resumes.
					finish();
				} else {
					showToast(message);
				}

				// handle response for country.
			} else if (requestTag.equalsIgnoreCase(getString(R.string.countries))) {
				if (success) {
					if (data.containsKey(getString(R.string.countries))) {
						// The prompt is prepended, so spinner position i+1 corresponds to
						// countries.get(i).
						countries = (ArrayList<FieldModel>) data.getSerializable(getString(R.string.countries));
						if (countries.size() > 0) {
							ArrayList<String> countryList = new ArrayList<>();
							countryList.add(getString(R.string.please_select_country));
							for (int i = 0; i < countries.size(); i++)
								countryList.add(countries.get(i).getName());
							setSpinnerItems(countrySpinner, countryList);
						} else {
							// An empty country list switches the whole location block to typed
							// fields.
							showManualLocationFields();
						}
					}
				} else {
					// On failure, the state and city spinners are swapped for text fields, which
					// are cleared along with the pincode so that no value picked earlier is
					// submitted.
					stateSpinner.setVisibility(View.GONE);
					citySpinner.setVisibility(View.GONE);
					stateEditText.setText("");
					cityEditText.setText("");
					pincodeEditText.setText("");
					stateEditText.setVisibility(View.VISIBLE);
					cityEditText.setVisibility(View.VISIBLE);
				}
			} else if (requestTag.equalsIgnoreCase(getString(R.string.states))) {
				if (success) {
					if (data.containsKey(getString(R.string.states))) {
						// Showing the state spinner also brings back the city spinner, so the pair
						// switches together.
						states = (ArrayList<FieldModel>) data.getSerializable(getString(R.string.states));
						if (states.size() > 0) {
							ArrayList<String> stateList = new ArrayList<>();
							stateList.add(getString(R.string.please_select_state));
							for (int i = 0; i < states.size(); i++)
								stateList.add(states.get(i).getName());
							setSpinnerItems(stateSpinner, stateList);
							stateSpinner.setVisibility(View.VISIBLE);
							citySpinner.setVisibility(View.VISIBLE);
							stateEditText.setVisibility(View.GONE);
							cityEditText.setVisibility(View.GONE);
						} else {
							// No states for this country: state and city become typed, and the
							// pincode is cleared because it may belong to the previous choice.
							stateSpinner.setVisibility(View.GONE);
							citySpinner.setVisibility(View.GONE);
							stateEditText.setText("");
							cityEditText.setText("");
							pincodeEditText.setText("");
							stateEditText.setVisibility(View.VISIBLE);
							cityEditText.setVisibility(View.VISIBLE);
						}
					}
				} else {
					stateSpinner.setVisibility(View.GONE);
					citySpinner.setVisibility(View.GONE);
					stateEditText.setText("");
					stateEditText.setVisibility(View.VISIBLE);
					cityEditText.setText("");
					pincodeEditText.setText("");
					cityEditText.setVisibility(View.VISIBLE);
				}
				// handle response for city.
			} else if (requestTag.equalsIgnoreCase(getString(R.string.cities))) {
				if (success) {
					if (data.containsKey(getString(R.string.cities))) {
						// A new city list replaces the old one and shows the city spinner; the
						// state controls are left as they are.
						cities = (ArrayList<FieldModel>) data.getSerializable(getString(R.string.cities));
						if (cities.size() > 0) {
							ArrayList<String> cityList = new ArrayList<>();
							cityList.add(getString(R.string.please_select_city));
							for (int i = 0; i < cities.size(); i++)
								cityList.add(cities.get(i).getName());
							setSpinnerItems(citySpinner, cityList);
							citySpinner.setVisibility(View.VISIBLE);
							cityEditText.setVisibility(View.GONE);
						} else {
							// No cities: the city is typed, and the city and pincode fields are
							// cleared.
							cityEditText.setText("");
							pincodeEditText.setText("");
							citySpinner.setVisibility(View.GONE);
							cityEditText.setVisibility(View.VISIBLE);
						}
					}
				} else {
					cityEditText.setText("");
					pincodeEditText.setText("");
					citySpinner.setVisibility(View.GONE);
					cityEditText.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception ex) {
			new ExceptionTask(this, ex, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Only visibility changes; the lists are untouched, so validateForm's branch still depends on
	 * their sizes.
	 */
	private void showManualLocationFields() {
		countrySpinner.setVisibility(View.GONE);
		stateSpinner.setVisibility(View.GONE);
		citySpinner.setVisibility(View.GONE);
		countryEditText.setVisibility(View.VISIBLE);
		stateEditText.setVisibility(View.VISIBLE);
		cityEditText.setVisibility(View.VISIBLE);
	}

	/**
	 * Forwards to the base class's sendToService with this screen's messenger, so replies come
	 * back here; it is public so the listeners created with this activity can call it.
	 */
	public void sendRequest(int reqType, Bundle data) {
		sendToService(reqType, data, messenger);
	}
}
