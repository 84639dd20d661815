/*
 * Runs the launch screen: it requests the app's base configuration, makes sure a push registration
 * id exists, and then opens MainMenuTypeThree or shows an error. Configuration JSON saved by an
 * earlier launch is applied in onCreate before any reply, and each reply parsed here is saved
 * again for the next launch. Once the service is bound and a base URL is known, proceedToApp sends
 * the app details, and replies handed to handleInitResponse go on to handleConfigJson, which reads
 * their status and error codes. The isOnline flag, set from cached store data, lets the menu open
 * at once and keeps handleConfigJson from opening it a second time.
 */
package com.normevo.store183.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.normevo.store183.MainMenuTypeThree;
import com.normevo.store183.R;
import com.normevo.store183.callbacks.AppServiceBridge;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.BaseUrlTask;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

import org.json.JSONObject;

public class SplashActivity extends BaseShopifyActivity {
	ProgressBar progressBar;
	private ImageView logoView;
	private View errorView;
	private TextView errorDescriptionView;
	/**
	 * Last show_logo_on_splash value read from the theme JSON; "1" shows the logo.
	 */
	private String showLogoFlag = "1";
	private Button retryButton;
	private View errorLayout;
	private TextView expireTextView;
	//Session store
	ApiHelper sessionStore;
	//Shared preference
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private Messenger messenger;
	/**
	 * Guards onServiceBound so proceedToApp and sendAppDetails run once, even if the service is
	 * bound again.
	 */
	boolean isInitialized = false;
	AppServiceBridge storeHelper;
	com.google.android.gms.b.b gcmTokenProvider;
	/**
	 * True when storeHelper already holds store data; then proceedToApp opens the menu and
	 * handleConfigJson does not.
	 */
	private boolean isOnline = false;
	String registrationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		MainMenuTypeThree.isNavigating = true;
		// The base URL request starts before the views are looked up; its result goes to
		// SplashRegisterCallback.
		fetchAppConfig();
		storeHelper = AppServiceBridge.getInstance(this);
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		messenger = new Messenger(new SplashHandler(this));
		sessionStore = ApiHelper.getInstance(this);
		GlobalState.config.setCodeVersion(getResources().getString(R.string.code_version));
		registrationId = sessionStore.getRegistrationId();
		requestGcmRegistration();
		logoView = (ImageView) findViewById(R.id.imageView);
		errorLayout = findViewById(R.id.error_Splash);
		retryButton = (Button) findViewById(R.id.error_screen_retry_btn);
		errorDescriptionView = (TextView) findViewById(R.id.error_screen_description);
		progressBar = (ProgressBar) findViewById(R.id.splash_progressBar);
		errorView = findViewById(R.id.rlErrorView);
		expireTextView = (TextView) findViewById(R.id.ui_expire_textView);
		//Setting click listener
		retryButton.setOnClickListener(new SplashRetryListener(this));
		// Applies the configuration that handleConfigJson saved on an earlier launch; when nothing
		// is saved yet, applyThemeJson skips its work.
		applyThemeJson(preferences.getString(getResources().getString(R.string.review_client_details), ""));
	}

	/**
	 * Returns the stored registration id. It starts GcmRegisterTask when
	 * that id is empty.
	 */
	public String loadRegistrationId() {
		registrationId = sessionStore.getRegistrationId();
		if (TextUtils.isEmpty(registrationId)) {
			new GcmRegisterTask(this).execute();
		}
		return registrationId;
	}
	/**
	 * Calls loadRegistrationId only when com.google.android.gms.common.b.a().a(this) returns
	 * ConnectionResult.SUCCESS and no id was read in onCreate.
	 */
	private void requestGcmRegistration() {
		if (com.google.android.gms.common.b.a().a(this) == ConnectionResult.SUCCESS){
			if (TextUtils.isEmpty(registrationId)) {
				registrationId = loadRegistrationId();
				Log.d("RegisterActivity", "GCM RegId requested");
			}
		}
	}

	final void fetchAppConfig() {
		new BaseUrlTask(this, getResources().getString(R.string.app_id), getResources().getString(R.string.api_version), 
						new SplashRegisterCallback(this)).execute();
	}
	/**
	 * Not cancelable, so the dialog stays until Retry or Cancel is chosen; a failure while
	 * building or showing it is reported through ExceptionTask.
	 */
	final void showRetryDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert");
			builder.setCancelable(false);
			builder.setMessage(getString(R.string.base_url_failure));
			builder.setPositiveButton("Retry", new SplashDialogOkListener(this));
			builder.setNegativeButton("Cancel", new SplashExitListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			ExceptionTask exceptionTask = new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().
					getString(R.string.api_key), getClass().getSimpleName());
			exceptionTask.execute();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The inherited toolbar is hidden on every start so the splash has no toolbar.
		toolbar.setVisibility(View.GONE);
	}

	public void sendMessage(int key, Bundle data) {
		sendToService(key, data, messenger);
	}

	/**
	 * A failed reply's RESPONSE is parsed too, so error replies that carry status and error fields
	 * still drive the screen.
	 */
	void handleInitResponse(Message msg) {
		Bundle resultSet = msg.getData();
		boolean success = resultSet.getBoolean("REQUEST_STATUS");
		if (success) {
			try {
				String jsonResponse = resultSet.getString("RESPONSE");
				Log.d("Init", jsonResponse);
				handleConfigJson(jsonResponse);
			} catch (Exception e) {
				ExceptionTask exceptionTask = new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().
						getString(R.string.api_key), getClass().getSimpleName());
				exceptionTask.execute();
			}
		} else {
			handleConfigJson(resultSet.getString("RESPONSE"));
		}
	}

	/**
	 * A successful reply is only logged; a failed one is parsed like an init reply.
	 */
	void handleAnalyticsResponse(Message msg) {
		Bundle resultSet = msg.getData();
		boolean success = resultSet.getBoolean("REQUEST_STATUS");
		if (success) {
			try {
				String jsonResponse = resultSet.getString("RESPONSE");
				Log.d("Analytics", jsonResponse);
			} catch (Exception e) {
				ExceptionTask exceptionTask = new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().
						getString(R.string.api_key), getClass().getSimpleName());
				exceptionTask.execute();
			}
		} else {
			handleConfigJson(resultSet.getString("RESPONSE"));
		}
	}

	/**
	 * A missing error, message or status field makes getInt or getString throw, which skips every
	 * later step and reports through ExceptionTask.
	 */
	private void handleConfigJson(String response) {
		JSONObject jsonResponse = null;
		try {
			jsonResponse = new JSONObject(response);
			int error = jsonResponse.getInt("error");
			String message = jsonResponse.getString("message");
			int status = jsonResponse.getInt("status");
			if (jsonResponse.has("mac_id")) {
				//Set mac id
				sessionStore.saveMacId(jsonResponse.getString("mac_id"));
			}
			String gcmId = sessionStore.getRegistrationId();
			String macId = sessionStore.getMacId();
			// Device registration starts only once both ids exist and the token is not yet marked
			// as sent.
			if (!sessionStore.isTokenSent() && !TextUtils.isEmpty(gcmId) && !TextUtils.isEmpty(macId)) {
				new RegisterDeviceTask(this,gcmId,macId).execute();
			}
			// The raw response is saved before its status is checked, so the next launch applies
			// it whatever the status was; commit writes synchronously.
			preferencesEditor.putString(getResources().getString(R.string.review_client_details), response);
			preferencesEditor.commit();
			// Example: status 200 with error 0 applies the theme and opens the menu unless
			// proceedToApp already did; 404 with error 1 clears the platform and shows the message
			// in the error view; 426 with error 1 shows the update dialog; any other pair only
			// shows a toast.
			if (status == 200 && error == 0) {
				applyThemeJson(response);
				if (!isOnline) {
					openMainMenu();
				}
			} else if (status == 404 && error == 1) {
				// Do not proceed
				GlobalState.config.setPlatform("");
				errorView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				expireTextView.setText(message);
			} else if (status == 426 && error == 1) {
				showUpdateDialog(message);
				return;
			} else {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			ExceptionTask exceptionTask = new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().
					getString(R.string.api_key), getClass().getSimpleName());
			exceptionTask.execute();
		}
	}

	/**
	 * resetConfig runs before parsing, so malformed JSON still leaves the config reset. The ecomm
	 * block is optional, but a missing theme_json throws and is reported; without
	 * show_logo_on_splash the logo keeps its visibility.
	 */
	private void applyThemeJson(String incomingJson) {
		try {
			if (!TextUtils.isEmpty(incomingJson)) {
				sessionStore.resetConfig();
				JSONObject defJson = new JSONObject(incomingJson);
				JSONObject appJson = defJson.getJSONObject("app");
				JSONObject appDependencyJson;
				if (appJson.has("dependency_json")) {
					appDependencyJson = appJson.getJSONObject("dependency_json");
					appDependencyJson = appDependencyJson.getJSONObject("ecomm");
					String type = appDependencyJson.getString("platform");
					GlobalState.config.setPlatform(type);
					storeHelper.storeEcommConfig(appDependencyJson);
				}
				appDependencyJson = appJson.getJSONObject("theme_json");
				if (appDependencyJson.has("show_logo_on_splash")) {
					this.showLogoFlag = appDependencyJson.getString("show_logo_on_splash");
					if (showLogoFlag.equals("1")) {
						logoView.setVisibility(View.VISIBLE);
					} else {
						logoView.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionTask exceptionTask = new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().
					getString(R.string.api_key), getClass().getSimpleName());
			exceptionTask.execute();
		}
	}
	/**
	 * Key 14 is sent before leaving; finish comes before startActivity, and the fade transition
	 * follows both.
	 */
	private void openMainMenu() {
		sendMessage(14, null);
		Intent intent = new Intent(this, MainMenuTypeThree.class);
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.shopify_fade_in, R.anim.shopify_fade_out);
	}
	@Override
	protected void onServiceBound(ComponentName componentName, IBinder iBinder) {
		// Without a non-empty base URL from AppServiceBridge a binding does nothing and
		// isInitialized stays false.
		if (!isInitialized && !TextUtils.isEmpty(AppServiceBridge.getInstance(this).getBaseUrl())) {
			//Proceeding to app
			proceedToApp();
			sendAppDetails();
			isInitialized = true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Online, key 1 carries the app details and the menu opens at once only when store data is
	 * cached; otherwise opening is left to handleConfigJson. Offline, cached data still opens the
	 * menu, else the error layout replaces the logo and spinner.
	 */
	final void proceedToApp() {
		isOnline = storeHelper.isEcomDataAvailable();
		if (appData.isConnected()) {
			Bundle data = new Bundle();
			data.putString("app_details", storeHelper.buildAppInfo().toString());
			sendMessage(1, data);
			if (isOnline) {
				openMainMenu();
			}
		} else {
			if (isOnline) {
				openMainMenu();
			} else {
				errorDescriptionView.setText(getResources().getString(R.string.check_internet));
				errorLayout.setVisibility(View.VISIBLE);
				logoView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sends the same app details under key 41, only while connected.
	 */
	final void sendAppDetails() {
		if (appData.isConnected()) {
			Bundle data = new Bundle();
			data.putString("app_details", storeHelper.buildAppInfo().toString());
			sendMessage(41, data);
		}
	}

	/**
	 * Both buttons get null listeners here; UpdateDialogShowListener receives the dialog and runs
	 * when it is shown.
	 */
	private void showUpdateDialog(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("Update").setCancelable(false).setMessage(message).
				setPositiveButton("Update", null).
				setNegativeButton("Close", null).
				create();
		alertDialog.setOnShowListener(new UpdateDialogShowListener(this,alertDialog));
		alertDialog.show();
	}
}
