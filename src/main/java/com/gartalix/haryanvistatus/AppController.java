/*
 * Holds app-wide state in a subclass of Application. onCreate stores the instance in a static
 * field that getInstance returns. That instance keeps one Volley queue shared by every request,
 * and a typeface is cached statically across calls.
 */
package com.gartalix.haryanvistatus;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: holds the one Volley request queue, created on first use.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private static Typeface mTypeface;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate has run, getInstance returns null.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // cancelPendingRequests called later with this same tag object drops the requests that are
        // still pending.
        req.setTag(tag);
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Before the first request is added the queue does not exist, so there is nothing to
        // cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * The font is read from the assets once, not for every grid cell.
     */
    public static void setTypeFace(Context context, TextView textView) {
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSerifCondensed-Bold.ttf");
        }
        textView.setTypeface(mTypeface);
    }
}
