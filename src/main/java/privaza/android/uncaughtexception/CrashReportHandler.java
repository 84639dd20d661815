package privaza.android.uncaughtexception;

import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

import privaza.android.baselib.util.ExceptionTask;

/**
 * Default handler for uncaught exceptions: broadcasts ACTION_CRASH to this app with the stack
 * trace ("error"), "deviceInfo", "firmware" and "app_id", for the receiver that posts the report,
 * then hands the exception on to the handler that was in place before, which ends the process.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    public static final String ACTION_CRASH = "privaza.android.uncaughtexception.ACTION_CRASH";

    private Context context;
    private String appId;
    private Thread.UncaughtExceptionHandler previousHandler;

    public CrashReportHandler(Context context, String appId) {
        // The application Context is kept, so this process-wide handler holds on to no Activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        // Must be constructed before it is installed as the default. Built afterwards, it would
        // capture itself and call itself without end.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer));
        Intent intent = new Intent(ACTION_CRASH);
        // Restricts delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("error", writer.toString());
        intent.putExtra("deviceInfo", ExceptionTask.buildDeviceInfo());
        intent.putExtra("firmware", ExceptionTask.buildFirmwareInfo());
        intent.putExtra("app_id", appId);
        // Sent before handing on, because the previous handler ends the process.
        context.sendBroadcast(intent);
        // With no previous handler, nothing further happens after the broadcast.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, error);
        }
    }
}
