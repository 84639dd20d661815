/*
 * Shows the shop's contact address and phone number, with each section shown only if the service's
 * reply contains it. When the service binds, a progress dialog appears and a ContactUsRunnable is
 * posted after three seconds. handleReply reads the reply bundle and sets the text and visibility
 * of both sections. Tapping the phone row goes to CallPhoneClickListener, and once permission
 * request 1 is granted, callDialNumber calls dialNumber.
 */
package com.normevo.store183.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store183.R;

import org.json.JSONObject;

import privaza.android.baselib.util.ExceptionTask;

public class ContactUsActivity extends BaseShopifyActivity {

	ProgressDialog progressDialog;
	private LinearLayout phoneHeading;
	private RelativeLayout phoneLayout;
	private LinearLayout addressHeading;
	private LinearLayout addressLayout;
	private TextView phoneView;
	private TextView addressView;
	private SharedPreferences prefs;
	/**
	 * Wraps a ContactUsHandler built with this activity; sendMessage passes it to sendToService
	 * with every request.
	 */
	private Messenger messenger;

	String phoneNumber = "";
	/**
	 * callDialNumber dials this value as it stands; it starts empty.
	 */
	String dialNumber = "";

	private String contactNumber = "";


	@Override
	protected void onResume() {
		super.onResume();
		settings.trackScreen(this.getString(R.string.contact_us_screen));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		phoneView = (TextView) findViewById(R.id.txtView_contact_number);
		addressView = (TextView) findViewById(R.id.txtView_reach_us_at_address);
		// get the layouts.
		phoneHeading = (LinearLayout) findViewById(R.id.callus_heading_linearlayout);
		addressHeading = (LinearLayout) findViewById(R.id.layout_reach_us_heading);
		addressLayout = (LinearLayout) findViewById(R.id.layout_reach_us_at);

		progressDialog = new ProgressDialog(this);
		// Mode 0 is MODE_PRIVATE, so only this app can read the preferences file named after the
		// package.
		prefs = getSharedPreferences(this.getPackageName(), 0);

		// get messenger
		messenger = new Messenger(new ContactUsHandler(ContactUsActivity.this));
		// get the call phone layout
		phoneLayout = (RelativeLayout) findViewById(R.id.layout_contact_number);

		// handle the on click listener.
		phoneLayout.setOnClickListener(new CallPhoneClickListener(this));
	}

	/**
	 * Starts a phone call to dialNumber. It runs directly only after
	 * permission request 1 is granted.
	 */
	final void callDialNumber() {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		// With an empty dialNumber the URI is just "tel:".
		callIntent.setData(Uri.parse("tel:" + dialNumber));
		startActivity(callIntent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// grantResults is empty when the permission dialog is interrupted, so the length
				// check comes before reading index 0.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					callDialNumber();
				}
				// Other request codes reach the end of the switch and are ignored.
				return;
			}
		}
	}

	@Override
	protected void onServiceBound(ComponentName name, IBinder service) {
		progressDialog.setTitle(getResources().getString(R.string.loading));
		progressDialog.setMessage(getResources().getString(
				R.string.please_wait_msg));
		progressDialog.show();
		// The dialog is shown before the runnable is posted, so it stays up through the
		// three-second delay.
		new Handler().postDelayed(new ContactUsRunnable(ContactUsActivity.this),
				3000);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so the finishing activity slides out with these
		// animations.
		overridePendingTransition(R.anim.shopify_left_in,
				R.anim.shopify_right_out);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	void handleReply(Message msg) {
		// Any failure, such as a null "TAG" string or malformed JSON, goes to the catch and is
		// reported through ExceptionTask, leaving the views unchanged.
		try {

			// get the message data and parse.
			Bundle bundle = msg.getData();
			if (bundle != null) {
				// Bundle.getBoolean returns false for a missing key, so a reply without this flag
				// hides both sections.
				boolean requestSuccess = bundle.getBoolean("REQUEST_STATUS");

				if (requestSuccess == true) {

					String jsonStr = bundle.getString("TAG");
					JSONObject obj = new JSONObject(jsonStr);

					// The JSON keys come from string resources. For example, a reply containing
					// only the address key shows the address section and hides the phone heading
					// and row.
					if (obj.has(getResources().getString(R.string.contact_address))) {
						String address = obj.get(getResources().getString(R.string.contact_address)).toString();
						addressView.setText(address);
						addressHeading.setVisibility(View.VISIBLE);
						addressLayout.setVisibility(View.VISIBLE);
					} else {
						addressHeading.setVisibility(View.GONE);
						addressLayout.setVisibility(View.GONE);
					}
					if (obj.has(getResources().getString(R.string.contact_number))) {
						phoneView.setText(obj.get(getResources().getString(R.string.contact_number)).toString());
						// phoneNumber holds the displayed number with surrounding spaces removed.
						phoneNumber = phoneView.getText().toString().trim();
						phoneHeading.setVisibility(View.VISIBLE);
						phoneLayout.setVisibility(View.VISIBLE);
					} else {
						phoneHeading.setVisibility(View.GONE);
						phoneLayout.setVisibility(View.GONE);
					}
				} else {
					addressHeading.setVisibility(View.GONE);
					addressLayout.setVisibility(View.GONE);
					phoneHeading.setVisibility(View.GONE);
					phoneLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// report the exception.
			new ExceptionTask(this, e, getResources()
					.getString(R.string.app_id), getResources().getString(
					R.string.api_key), this.getClass().getSimpleName())
					.execute();
		}
	}

	public void sendMessage(int what, Bundle i) {
		// The activity's messenger always goes with the message, so the service's reply comes back
		// to this activity's handler.
		sendToService(what, i, messenger);
	}

}
