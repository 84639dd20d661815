package com.normevo.store183.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.normevo.store183.MainMenuTypeThree;
import com.normevo.store183.R;

import org.json.JSONObject;

import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.ExceptionTask;

/**
 * Opened by a tap on a push notification, with the payload under "json". While the app is running
 * the main menu is brought forward with the feature the payload names ("feature_json", which
 * carries its menu_position); otherwise the app starts from the splash. Shows nothing itself.
 */
public class HandleNotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent next;
		if (MainMenuTypeThree.isNavigating) {
			next = new Intent(this, MainMenuTypeThree.class);
			// CLEAR_TOP with SINGLE_TOP reuses the running menu instance, which gets this intent
			// through onNewIntent instead of being recreated.
			next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			try {
				String json = getIntent().getStringExtra("json");
				if (!TextUtils.isEmpty(json)) {
					JSONObject payload = new JSONObject(json);
					if (payload.has("app_feature_id")) {
						String featureJson = ApiHelper.getInstance(this).getFeatureJson(payload.getString("app_feature_id"));
						// An unknown feature id leaves out the extra, so the menu comes forward
						// with no feature_json.
						if (!TextUtils.isEmpty(featureJson)) {
							next.putExtra("feature_json", featureJson);
						}
					}
				}
			} catch (Exception e) {
				// A malformed payload is reported, but the menu is still opened.
				new ExceptionTask(this, e, getResources().getString(R.string.app_id),
						getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
			}
		} else {
			// On a cold start the payload is dropped; the splash gets no extras.
			next = new Intent(this, SplashActivity.class);
		}
		startActivity(next);
		// Finished at once so this screen never stays in the back stack.
		finish();
	}
}
