/*
 * Pairs an HTTP status code with the response body text; both are set only by the constructor.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

public class HttpResult implements Serializable {
    private int statusCode;
    private String body;

    public HttpResult(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
