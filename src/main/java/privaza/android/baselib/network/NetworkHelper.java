package privaza.android.baselib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Singleton connectivity check over the active network.
 */
public class NetworkHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static NetworkHelper instance;
    private Context context;

    private NetworkHelper(Context context) {
        this.context = context;
    }

    /**
     * The application Context is kept, so any Context may be passed.
     */
    public static NetworkHelper getInstance(Context context) {
        // Only the first caller's Context is used; later arguments are ignored.
        if (instance == null) {
            instance = new NetworkHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * True when there is an active network and it is connected.
     */
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
