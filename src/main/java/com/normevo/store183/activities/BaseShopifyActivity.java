/*
 * Base activity that installs a crash handler, loads the ApiHelper and NetworkHelper singletons,
 * and starts and binds ShopifyService when created. It unbinds the service when destroyed. Each
 * onStart colors the toolbar with the configured primary color and wires its back navigation, and
 * the options menu opens product search. Commands go to the service through sendToService, which
 * wraps them in a Message that carries a reply Messenger. The onServiceBound and onServiceUnbound
 * hooks are empty here so that subclasses can override them.
 */
package com.normevo.store183.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.normevo.store183.MainMenuTypeThree;
import com.normevo.store183.R;
import com.normevo.store183.services.ShopifyService;
import com.normevo.store183.activities.BackButtonListener;
import com.normevo.store183.activities.DeviceServiceConnection;
import privaza.android.baselib.network.NetworkHelper;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.uncaughtexception.CrashReportHandler;

public class BaseShopifyActivity extends android.support.v7.a.u {


    protected NetworkHelper appData;
    Messenger serviceMessenger = null;
    ServiceConnection serviceConnection = null;
    protected ApiHelper settings;
    protected Toolbar toolbar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instanceof check keeps a single CrashReportHandler for the process, so later
        // activities do not replace it.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, getResources().getString(R.string.app_id)));
        }
        settings = ApiHelper.getInstance(this);
        appData = NetworkHelper.getInstance(this);
        bindShopifyService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in bindShopifyService.
        unbindService(serviceConnection);
    }

    private void setupToolbar() {
        //setup the toolbar
        int primaryColor = settings.getPrimaryColor();
        // Window.setStatusBarColor exists only from API 21 (Lollipop), hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(primaryColor);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setBackgroundColor(primaryColor);
            a(toolbar);
        }
        // Every activity except a MainMenuTypeThree gets the back-arrow icon, but all of them get
        // the back listener.
        if(!MainMenuTypeThree.class.isInstance(this)){
            toolbar.setNavigationIcon(R.drawable.back_arrow);
        }
        toolbar.setNavigationOnClickListener(new BackButtonListener(this));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Remove the "Grid/List View" option when creating the menu
        MenuItem item = menu.findItem(R.id.action_product_grid_list_view);

        if (item != null) {
            item.setVisible(false);
        }

        return true;
    }

    public void setToolbarTitle(String text) {
        // The toolbar is assigned in setupToolbar during onStart, so before onStart this field is
        // still null.
        toolbar.setTitle(text);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.toolbar_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            //code to open product search activity
            startActivity(new Intent(this, SearchProductActivity.class));
            // The search screen slides in from the right, and the item is still passed on to
            // super.
            overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }

        return super.onOptionsItemSelected(item);
    }

    public void sendToService(int cmd, Bundle bundle, Messenger replyHandler) {
        // Does nothing until bindShopifyService has created the connection. Send failures are
        // printed and dropped.
        if (serviceConnection != null) {
            Message msg = new Message();
            msg.what = cmd;
            msg.setData(bundle);
            msg.replyTo = replyHandler;

            try {
                serviceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindShopifyService() {
        // The null check makes the start-and-bind run once per activity instance.
        if (serviceConnection == null) {
            Intent i = new Intent(this, ShopifyService.class);
            startService(i);
            // setting up the service
            serviceConnection = new DeviceServiceConnection(this);
            Intent bindIntent = new Intent(this, ShopifyService.class);
            // Flag 0 leaves out BIND_AUTO_CREATE, so the binding relies on the startService call
            // above having created the service.
            bindService(bindIntent, serviceConnection, 0);
        }
    }

    /**
     * Empty by default so that subclasses can override it to react to the connection.
     */
    protected void onServiceBound(ComponentName name, IBinder binder) {

    }

    protected void onServiceUnbound(ComponentName name) {

    }




    void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

}
