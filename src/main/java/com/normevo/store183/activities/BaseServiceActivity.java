/*
 * Base activity that, on creation, installs a process-wide crash handler if none of that type is
 * set, gets the shared ApiHelper and NetworkHelper, and starts and binds ShopifyService.
 * Subclasses reach the service through sendToService, which wraps a code and a Bundle in a Message
 * whose replyTo lets the service answer. serviceMessenger is filled in by a BaseServiceConnection
 * once the binding connects, and subclasses override onServiceBound and onServiceUnbound to react.
 * Failures while binding or sending are reported through ExceptionTask rather than thrown.
 */
package com.normevo.store183.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.widget.Toast;

import com.normevo.store183.R;
import com.normevo.store183.services.ShopifyService;

import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.network.NetworkHelper;
import privaza.android.uncaughtexception.CrashReportHandler;

public class BaseServiceActivity extends android.support.v7.a.u {

    protected ApiHelper configHelper;
    protected NetworkHelper sessionHelper;
    ServiceConnection serviceConnection = null;
    Messenger serviceMessenger = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instanceof check keeps a later activity from replacing the handler that an earlier
        // one already installed.
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler)){
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashReportHandler(this, getResources().getString(R.string.app_id)));
        }

        configHelper = ApiHelper.getInstance(this);
        sessionHelper = NetworkHelper.getInstance(this);
        bindShopifyService();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases only the binding. The service was also started with startService, so it keeps
        // running after this.
        unbindService(serviceConnection);
    }

    /**
     * Empty hook that BaseServiceConnection calls after serviceMessenger is set; subclasses
     * override it to start using the service.
     */
    protected void onServiceBound(ComponentName name, IBinder service) {

    }

    protected void onServiceUnbound(ComponentName name) {

    }

    void showToast(String txt){
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    public void sendToService(final int what, Bundle args, Messenger messenger){
        // Only a missing connection object skips the send. serviceMessenger can still be null
        // before the connection completes or after a disconnect; the send then throws, and the
        // catch reports it.
        if(serviceConnection != null){
            Message msg;
            try {
                msg = new Message();
                msg.what = what;
                msg.setData(args);
                msg.replyTo = messenger;
                serviceMessenger.send(msg);
            } catch (Exception e) {
                new ExceptionTask(this, e, getResources().getString(R.string.app_id),
                        getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            }
        }
    }

    private void bindShopifyService(){
        try{
            if(serviceConnection == null){
                startService(new Intent(this, ShopifyService.class));
                serviceConnection = new BaseServiceConnection(this);
                // Flag 0 binds without BIND_AUTO_CREATE, so the binding relies on the startService
                // call above to bring the service up.
                bindService(new Intent(this, ShopifyService.class),
                        serviceConnection, 0);
            }
        }catch (Exception e){
            new ExceptionTask(this, e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }


}
