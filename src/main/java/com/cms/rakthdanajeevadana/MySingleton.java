/*
 * Holds one process-wide Volley request queue, created on the first getmInstance call, so every
 * screen adds its requests to the same queue; the Context argument is not used.
 */
package com.cms.rakthdanajeevadana;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class MySingleton {

    private static MySingleton mInstance;
    private final RequestQueue requestQueue;

    private MySingleton() {
        requestQueue = new RequestQueue();
    }

    /**
     * synchronized so two first calls racing can't create two queues.
     */
    public static synchronized MySingleton getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton();
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
