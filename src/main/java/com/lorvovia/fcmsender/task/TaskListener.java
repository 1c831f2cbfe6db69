package com.lorvovia.fcmsender.task;

/**
 * Receives BaseTask lifecycle callbacks on the AsyncTask main thread.
 */
public interface TaskListener {

    /**
     * Callback before task is executed
     */
    void onPreExecute();

    /**
     * Callback after task is executed
     */
    void onPostExecute(Boolean result, String message);

    /**
     * Callback after task is cancelled
     */
    void onCancelled();
}
