/*
 * Keeps one Volley request queue for the whole process, made on the first getInstance call, so
 * every caller adds its tagged requests to the same queue.
 */
package com.garvomex.livezombiecamera;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app.
 */
public class AppSingleton {
    private static AppSingleton sInstance;

    private RequestQueue mRequestQueue;

    private AppSingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized AppSingleton getInstance(Context context) {
        if (sInstance == null) {
            // Keeping the application context instead of the caller's stops the queue from holding
            // on to an activity that has ended.
            sInstance = new AppSingleton(context.getApplicationContext());
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // With the tag set, Volley's cancelAll(tag) can cancel these requests together.
        request.setTag(tag);
        mRequestQueue.add(request);
    }
}
