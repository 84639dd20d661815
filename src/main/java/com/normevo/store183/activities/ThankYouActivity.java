/*
 * Shows the order result after payment. When the service is bound, it requests the result
 * configuration with message 28. handlePaymentResponse reads that reply: it shows the decoded
 * message, may send a cart-clearing request, records a success or failure event and shows or hides
 * the track-order button. That button sends message 17, and openTrackOrderPage opens the returned
 * tracking URL in a web container. Back is disabled and the toolbar navigation icon is removed in
 * onStart, so the buttons are the way forward.
 */
package com.normevo.store183.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevo.store183.R;

import java.net.URLDecoder;

import org.json.JSONObject;

import privaza.android.baselib.util.ExceptionTask;

public class ThankYouActivity extends BaseShopifyActivity implements View.OnClickListener {

	/**
	 * Reply target passed with every request this screen sends to the service.
	 */
	private Messenger messenger;
	private ImageView bannerImage;
	private TextView orderPlacedText;
	private TextView orderNumberText;
	private Button trackOrderButton;
	private Button okButton;
	/**
	 * Taken from the payment_amount extra, 0 when the extra is absent; it appears only in the
	 * analytics label.
	 */
	private float paymentAmount;
	private String orderId;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.thank_you);

		initViews();

		// Built after initViews and before any request, since sendMessage passes it as the reply
		// channel.
		messenger = new Messenger(new ThankYouHandler(ThankYouActivity.this));
		this.setTitle(getString(R.string.thank_you));
		settings.trackScreen(getString(R.string.thank_you_screen));
	}

	private void initViews() {
		paymentAmount = getIntent().getFloatExtra("payment_amount", 0);
		orderId = getIntent().getStringExtra("orderId");

		bannerImage = (ImageView) findViewById(R.id.thank_you_banner_imageview);
		orderPlacedText = (TextView) findViewById(R.id.thank_you_order_placed_textview);
		orderNumberText = (TextView) findViewById(R.id.thank_you_order_number_textview);
		trackOrderButton = (Button) findViewById(R.id.thank_you_order_trackorder_button);
		okButton = (Button) findViewById(R.id.ok_button);

		trackOrderButton.setOnClickListener(this);
		okButton.setOnClickListener(new ThankYouContinueListener(this));
	}

	@Override
	public void onBackPressed() {
		// disable for thank you
	}

	@Override
	protected void onServiceBound(ComponentName name, IBinder service) {
		Intent intent = getIntent();
		// The optional url extra becomes the ID of request 28; when it is missing or empty, the
		// bundle is sent without an ID.
		String configFileUrl="";
		if(intent!=null && intent.hasExtra("url"))
			configFileUrl=intent.getStringExtra("url");
		Bundle bundle = new Bundle();
		if(!TextUtils.isEmpty(configFileUrl))
			bundle.putString("ID",configFileUrl);
		sendMessage(28, bundle);
	}

	/**
	 * Every request from this screen goes through here, so replies return to this activity's
	 * messenger.
	 */
	public void sendMessage(int what, Bundle bundle) {
		sendToService(what, bundle, messenger);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Removes the toolbar's back arrow to match the disabled back button; any failure
			// here, such as a missing toolbar, is swallowed.
			toolbar.setNavigationIcon(null);
		} catch (Exception e) {
			e.getLocalizedMessage();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.toolbar_menu, menu);
		// Search is removed from the shared toolbar menu on this screen.
		menu.removeItem(R.id.action_search);
		return true;
	}

	void handlePaymentResponse(Message msg) {
		try {
			// Starts true and becomes false only when the config has a title that lacks the
			// thank-you text; in that case no clear request is sent.
			boolean clearShoppingCart = true;
			Bundle data = msg.getData();
			boolean res = data.getBoolean("REQUEST_STATUS");

			if (res) {
				// The config arrives as a JSON string under the key named by the config resource.
				// A missing track-order or message key throws and ends in the catch below.
				String response = data.getString(getString(R.string.config));
				JSONObject config = new JSONObject(response);
				boolean trackOrderEnabled = config.getBoolean(getString(R.string.track_order_status));
				String message = config.getString(getString(R.string.message));
				String title = "";
				if (config.has(getString(R.string.title))) {
					title = config.getString(getString(R.string.title));
					this.setTitle(title);
					// This check is case-sensitive. For example, a title equal to the thank-you
					// text keeps clearing on, and a title without that text turns it off.
					if (!title.contains(getString(R.string.thank_you)))
						clearShoppingCart = false;
				}

				if (clearShoppingCart) {
					Bundle bundle = new Bundle();
					bundle.putString("TAG", getString(R.string.clear_list));
					// Message 9 with the clear_list TAG is the cart-clearing request.
					sendMessage(9, bundle);
				}

				// Here title and message are compared ignoring case, and a match in either one
				// sends the success event with value 1; otherwise the failure event is sent with
				// value 0. For example, orderId 1042 and amount 25.5 give the label "1042_"
				// followed by formatPrice("25.5").
				if(title.toLowerCase().contains(getString(R.string.thank_you).toLowerCase()) || message.toLowerCase().contains(getString(R.string.thank_you).toLowerCase())) {
					String label = orderId + "_" + settings.formatPrice("" + paymentAmount);
					settings.trackEvent(getString(R.string.category_payment_success),
							getString(R.string.action_payment_success), label, 1);
				} else {
					String label = orderId + "_" + settings.formatPrice("" + paymentAmount);
					settings.trackEvent(getString(R.string.category_payment_fail),
							getString(R.string.action_payment_fail), label, 0);
				}
				// Decodes the message as URL-encoded UTF-8, turning + into spaces and resolving
				// %-escapes before display.
				String decodedMessage = URLDecoder.decode(message, "UTF-8");

				orderPlacedText.setText(decodedMessage);
				// The button starts hidden and is shown only when the config enables order
				// tracking.
				trackOrderButton.setVisibility(View.GONE);
				if (trackOrderEnabled) {
					trackOrderButton.setVisibility(View.VISIBLE);
				} else
					trackOrderButton.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// Parse and lookup failures are reported through ExceptionTask with the app id and API
			// key resources.
			new ExceptionTask(this,e,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),this
					.getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Acts only when the status is true, the ID matches the get_view_type request and the boolean
	 * stored under TAG is true. It then opens the URL stored under the get_url key as a
	 * webview_url element in a container with id "4".
	 */
	void openTrackOrderPage(Message msg) {
		try {
			Bundle data = msg.getData();
			boolean res = data.getBoolean("REQUEST_STATUS");

			// A reply without an ID makes equalsIgnoreCase throw, and the catch below reports it.
			if (res && data.getString("ID").equalsIgnoreCase(getString(R.string.get_view_type))) {
				boolean request_status = data.getBoolean("TAG");
				if (request_status) {
					// Falls back to an empty string when no URL is present.
					String url = data.getString(getString(R.string.get_url), "");

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("feature_name", "Track Order");
					jsonObject.put("container_id", "4");
					JSONObject elements = new JSONObject();
					elements.put("webview_url", url);
					jsonObject.put("elements_json", elements);
					Intent intent = new Intent(this, MainActivityContainer.class);
					intent.putExtra("feature_details", jsonObject.toString());
					startActivity(intent);
					overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
				}
			}
		} catch (Exception e) {
			new ExceptionTask(this,e,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),this
					.getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void onClick(final View v) {
		// Only the track-order button comes through here; the OK button has its own
		// ThankYouContinueListener.
		if (v == trackOrderButton) {
			try {
				Bundle bundle = new Bundle();
				bundle.putString("ID", getString(R.string.get_view_type));
				// Message 17 asks the service for the view type, and its get_view_type ID is what
				// openTrackOrderPage checks for in the reply.
				sendMessage(17, bundle);
			} catch (Exception e) {
				new ExceptionTask(this,e,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),this
						.getClass().getSimpleName()).execute();
			}
		}
	}
}
