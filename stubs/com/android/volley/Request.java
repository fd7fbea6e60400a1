// Stand-in for the Volley variant's Request (the library is not served here): a form POST of getParams().
package com.android.volley;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;

import java.util.Map;

public abstract class Request<T> {

    /**
     * Only POST here; Volley's Method also defines GET and others.
     */
    public interface Method {
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected abstract T parseResponse(byte[] body);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
