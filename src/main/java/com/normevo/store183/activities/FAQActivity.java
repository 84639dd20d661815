/*
 * Shows a static FAQ layout, records the screen on every resume through the inherited settings
 * object, and needs no service data, so onServiceBound does nothing.
 */
package com.normevo.store183.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;

import com.normevo.store183.R;

public class FAQActivity extends BaseShopifyActivity {

    @Override
    protected void onResume() {
        super.onResume();
        settings.trackScreen(getString(R.string.faq_screen));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
    }

    @Override
    protected void onServiceBound(ComponentName className, IBinder service) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the left-in/right-out animation is used for the
        // closing transition.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
