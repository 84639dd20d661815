package privaza.android.baselib.listener;

/**
 * Told when a background request starts and how it ended; called on the main thread.
 */
public interface RequestListener {

    void onStart();

    /**
     * result and error are untyped; each listener casts them to what its request produces.
     */
    void onSuccess(Object result);

    void onFailure(Object error);
}
