/*
 * Receives crash broadcasts and hands each report to an UncaughtExceptionTask. onReceive fills the
 * package-visible fields requestSender, appInfo and context before starting the task, and the task
 * reads them back through its receiver reference to build and send the request.
 */
package com.normevo.store183.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normevo.store183.R;

import privaza.android.baselib.network.AnalyticsHelper;
import privaza.android.baselib.network.NetworkHelper;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.uncaughtexception.CrashReportHandler;

/**
 * Forwards crash broadcasts from CrashReportHandler to the server, only for this app's own app_id and
 * only when a network is available.
 */
public class UncaughtExceptionRecevier extends BroadcastReceiver {
    AnalyticsHelper requestSender;
    ApiHelper appInfo;
    Context context;
    private NetworkHelper networkHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String report, deviceInfo, firmware, appId, action;
        networkHelper = NetworkHelper.getInstance(context);
        appInfo = ApiHelper.getInstance(context);
        requestSender = AnalyticsHelper.getInstance(context);
        action = intent.getAction();
        deviceInfo = intent.getStringExtra("deviceInfo");
        firmware = intent.getStringExtra("firmware");
        report = intent.getStringExtra("error");
        appId = intent.getStringExtra("app_id");
        if (action.equalsIgnoreCase(CrashReportHandler.ACTION_CRASH) && appId.equalsIgnoreCase(context.getResources().getString(R.string.app_id))) {
            // A crash seen while offline is dropped, not queued.
            if (networkHelper.isConnected()) {
                UncaughtExceptionTask reportTask = new UncaughtExceptionTask(this);
                // The array order report, deviceInfo, firmware matches the indexes 0, 1 and 2 that
                // sendReport reads.
                reportTask.execute(new String[]{report, deviceInfo, firmware});
            }

        }

    }

}
