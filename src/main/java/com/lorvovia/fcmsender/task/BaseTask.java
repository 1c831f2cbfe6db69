package com.lorvovia.fcmsender.task;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Base AsyncTask that passes its lifecycle to an optional TaskListener. It holds the context only
 * through a WeakReference, so a pending task does not keep it from being collected. Subclasses
 * override doInBackground; this one returns null, which reaches the listener as the result.
 */
public class BaseTask extends AsyncTask<Void, Integer, Boolean> {
    // context
    protected WeakReference <Context> weakReferenceContext;
    // task listener
    protected TaskListener taskListener;
    // message
    protected String message = "";
    // busy indicator
    protected Boolean isBusy = false;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // notify listener
        if (this.taskListener != null) {
            this.taskListener.onPreExecute();
        }

        // update busy indicator
        this.isBusy = true;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // notify listener
        if (this.taskListener != null) {
            this.taskListener.onPostExecute(result, this.message);
        }

        // Released after the listener runs, so getContext() still works inside the callback.
        this.release();
    }

    @Override
    protected void onCancelled() {
        // notify listener
        if (this.taskListener != null) {
            this.taskListener.onCancelled();
        }

        // The cancel path also clears the busy flag and the context, the same as normal
        // completion.
        this.release();
    }

    /**
     * Set context
     *
     * @param context
     */
    public void setContext(Context context) {
        // A null context is ignored, and any reference set earlier stays in place.
        if(context != null) {
            this.weakReferenceContext = new WeakReference<>(context);
        }
    }

    /**
     * Get current context
     *
     * @return context
     */
    public Context getContext() {
        // Null after release() or once the context has been garbage collected.
        return this.weakReferenceContext == null ? null : this.weakReferenceContext.get();
    }

    /**
     * Set task listener
     *
     * @param taskListener task listener (callback)
     */
    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    /**
     * Get message
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * Check is busy
     *
     * @return true if it is busy
     */
    public Boolean isBusy() {
        return this.isBusy;
    }

    /**
     * Release resources
     */
    protected void release() {
        this.isBusy = false;

        if(this.weakReferenceContext != null) {
            this.weakReferenceContext.clear();
        }

        this.weakReferenceContext = null;
    }

    /**
     * Check whether the key has a valid value
     *
     * @return true if the key has a valid value
     */
    protected boolean hasValidValue(JSONObject jsonObject, String key){
        boolean valid = false;

        try {
            // Invalid when the key is absent, JSON null, or has an empty string form. Any
            // exception during lookup counts as invalid and is not rethrown.
            if(jsonObject.has(key) &&
                    !jsonObject.isNull(key) &&
                    jsonObject.get(key) != null &&
                    !jsonObject.getString(key).equals("")) {
                valid = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return valid;
    }
}
