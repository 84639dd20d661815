package com.normevo.store183.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevo.store183.R;

import java.util.Iterator;

import org.json.JSONObject;

import privaza.android.baselib.util.ExceptionTask;

/**
 * Lists the key and value pairs of the bank-deposit JSON passed in the intent, one row per key.
 */
public class BankDepositActivity extends BaseShopifyActivity {

	private LinearLayout detailsContainer;
	private Button confirmButton;
	float paymentAmount;
	String orderId;

	@Override
	protected void onResume() {
		super.onResume();
		settings.trackScreen(this.getString(R.string.bank_deposit_screen));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_deposit);
		initViews();
		addBankDetailRows();

	}

	/**
	 * Removes the navigation icon so that the toolbar offers no way back.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		try {
			toolbar.setNavigationIcon(null);
		} catch (Exception e) {
			
			e.getLocalizedMessage();	
		}
	}

	/**
	 * The search action is not offered on this screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu.
		getMenuInflater().inflate(R.menu.toolbar_menu, menu);
		menu.removeItem(R.id.action_search);
		return true;
	}

	private void initViews() {
		
		// When the extra is missing, the amount defaults to 0.
		paymentAmount = getIntent().getFloatExtra("payment_amount", 0.00f);
		orderId = getIntent().getStringExtra("orderId");

		detailsContainer = (LinearLayout) findViewById(R.id.linearLayout_below_list);
		confirmButton = (Button) findViewById(R.id.confirm_button);

		setTitle(getString(R.string.title_bank_deposit));

		confirmButton.setOnClickListener(new BankDepositClickListener(
				this));

	}

	/**
	 * Left empty on purpose, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
		
	}

	@Override
	protected void onServiceBound(ComponentName name, IBinder service) {

	}

	/**
	 * Runs in onCreate after initViews, because detailsContainer must already be set before
	 * rows are added. A missing extra or bad JSON is reported through ExceptionTask and leaves the
	 * list empty.
	 */
	private void addBankDetailRows() {

		try {
			// get the data from the activity starting intent, bank details
			// json.
			Intent intent = getIntent();
			if (intent != null) {
				String bankDetailsStr = intent.getExtras().getString(
						"bank_deposit_detail");

				JSONObject bankDetails = new JSONObject(bankDetailsStr);

				// Rows appear in the order the JSON keys are iterated, which is not guaranteed to
				// match their order in the source text.
				Iterator<String> departments = bankDetails.keys();
				while (departments.hasNext()) {
					String departmentKey = departments.next();
					String value = bankDetails.get(departmentKey).toString();
					addDetailRow(departmentKey, value);
				}
			}

		} catch (Exception e) {
			
			e.printStackTrace();
			new ExceptionTask(this, e, getResources()
					.getString(R.string.app_id), getResources().getString(
					R.string.api_key), this.getClass().getSimpleName())
					.execute();
		}
	}

	private void addDetailRow(String label, String value) {

		// get the view from the layout bank list.
		View row = getLayoutInflater().inflate(R.layout.bank_details_list,
				null);

		// find the layout comps.
		TextView labelView = (TextView) row.findViewById(R.id.textview_label);
		TextView valueView = (TextView) row.findViewById(R.id.textview_value);

		// set the values.
		labelView.setText(label);
		valueView.setText(value);

		// add the row into the container.
		detailsContainer.addView(row);
	}

}
