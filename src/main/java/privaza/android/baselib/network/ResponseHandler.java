package privaza.android.baselib.network;

import org.apache.http.Header;

/**
 * Receives the outcome of one ApiClient request on the main thread: onSuccess for a 2xx status,
 * onFailure for any other status or when no answer came (status 0 and the error).
 */
public abstract class ResponseHandler {

    /**
     * body is never null here; it is empty when the server sent none.
     */
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] body);

    /**
     * With status 0, headers is empty and body is null. The error is never null.
     */
    public abstract void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
}
