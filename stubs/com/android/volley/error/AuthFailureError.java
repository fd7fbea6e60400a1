// Stand-in for the Volley variant's AuthFailureError (the library is not served here).
package com.android.volley.error;

public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message);
    }
}
