package com.lorvovia.fcmsender.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * This helper is responsible for manage all the requests to API and add it to its queue.
 *
 */
public class RequestHelper {

    private static RequestQueue requestQueue;
    private static RequestHelper requestHelper = null;

    protected RequestHelper() {}

    /**
     * Gets the current Request Helper Object returned from this method, creating it if needed.
     *
     * @return The current Request Helper Object.
     */
    public static RequestHelper getInstance() {
        if (requestHelper == null) {
            requestHelper = new RequestHelper();
        }

        return requestHelper;
    }

    /**
     * Creates the RequestQueue with a default context.
     *
     * @param context This can be this application's context, or a context has been previously initialized.
     *
     * @see RequestHelper#build(Context)
     */
    public static void initialize(Context context) {
        // Called from the Application, so the queue is built on the application context.
        RequestHelper.getInstance().build(context);
    }

    /**
     * Creates the RequestQueue with a default context.
     *
     * @param context This can be this application's context, or a context has been previously initialized.
     * @see RequestQueue
     */
    private void build(Context context) {
        // Each call creates and starts a new queue that replaces the static one; requests already
        // added stay on the old queue.
        requestQueue = Volley.newRequestQueue(context);
        requestHelper = this;
    }

    /**
     * Adds a Request to the dispatch queue.
     *
     * @param request  The request to service.
     *
     * @return The passed-in request.
     *
     * @see Request
     * @see RequestQueue#add(Request)
     */
    public static <T> Request<T> addRequest(Request<T> request) {
        // Throws if initialize has not run, since requestQueue is still null.
        return requestQueue.add(request);
    }
}
