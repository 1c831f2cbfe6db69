package com.lorvovia.fcmsender.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for requesting the backend api.
 *
 * @see Request
 * @see Response
 * @see LinkedHashMap
 *
 */
public class RequestHandler {

    public static final String DOMAIN = "http://www.sample-api.example";
    public static final String API_PATH = "api";
    public static final String POST_PATH = "post";

    protected static final String TAG_GET_NOTIFICATIONS = "notification/index";
    protected static final String TAG_READ_NOTIFICATION = "notification/read";
    protected static final String TAG_GET_NOTIFICATION_SETTINGS = "notification/settings";
    protected static final String TAG_SAVE_NOTIFICATION_SETTINGS = "notification/settings/update";
    protected static final String TAG_GET_POSTS = "post";
    protected static final String TAG_GET_POST = "post";
    protected static final String TAG_CREATE_POST = "post/create";
    protected static final String TAG_CREATE_POST_COMMENT = "post/comment";
    protected static final String TAG_LIKE_POST = "post/like";
    protected static final String TAG_GET_COMMENTS = "comment";
    protected static final String TAG_CREATE_FEEDBACK = "createFeedback";
    protected static final String TAG_SEARCH = "search";
    protected static final String TAG_LOGIN = "login";
    protected static final String TAG_UPDATE_FCM_TOKEN = "fcm/create";
    protected static final String TAG_UPLOAD_IMAGE = "post/image";
    protected static final String TAG_GET_OUTLETS = "outlet";
    protected static final String TAG_GET_OUTLET_AUTO_COMPLETE = "outlet/autocomplete";

    private String requestUrl;
    private MultipartRequest request;
    private Response.Listener<String> responseListener;
    private Response.ErrorListener errorListener;
    private ResultListener resultListener;
    private CompilationListener compilationListener;

    private LinkedHashMap<String, String> headers;
    private LinkedHashMap<String, String> files;
    private LinkedHashMap<String, String> parameters;

    /**
     * Defaults are POST, 60000 ms per attempt and 3 retries, so one request can take up to four
     * attempts, about 240 seconds in all.
     */
    private int method = Request.Method.POST;
    private int timeOut = 60000;
    private int retryCount = 3;

    /**
     * When false, keys such as "ids[]" go into GET URLs as "ids".
     */
    private boolean isAddSuffixForArrayParameter = true;

    private String compilationMessage;

    /**
     * This interface is responsible for getting the result that passed in to this method.
     */
    public interface ResultListener {

        /**
         * This method get and handle the result of the calling of API.
         *
         * @param isSuccess  This is used to determine is the calling is success or not.
         * @param response The data retrieved from server.
         */
        void onResult(Boolean isSuccess, String response);
    }

    /**
     * This interface is responsible for getting the compilation result that passed in to this method.
     */
    public interface CompilationListener {

        /**
         * This method get and handle the compilation result of the calling of API.
         *
         * @param isSuccess  This is used to determine is the compilation is success or not.
         * @param message The compilation message.
         */
        void onResult(Boolean isSuccess, String message);
    }

    /**
     * Sets the listener for kicking off the calling of api and do some specific job.
     *
     * @param compilationListener The compile listener of the calling of API.
     */
    public void setCompilationListener(CompilationListener compilationListener) {
        this.compilationListener = compilationListener;
    }

    /**
     * Sets the result listener when you passed the listener object in this method.
     *
     * @param resultListener The result listener of the calling of API.
     */
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Sets the error listener when you passed the listener object in this method.
     *
     * @param errorListener The error listener of the calling of API.
     */
    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Gets the timeout period in milliseconds for creating connection with server.
     *
     * @return The timeout period in milliseconds for creating connection with server.
     */
    public int getTimeOut() {
        return timeOut;
    }

    /**
     * Sets the timeout period in milliseconds for creating connection with server.
     * Default value is 60 seconds.
     *
     * @param timeOut The timeout period in milliseconds for creating connection with server.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Gets the number of attempt of retrying the calling of API
     * when the first time of calling of API is not success.
     *
     * @return The number of attempt of retrying the calling of API.
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Sets the number of attempt of retrying the calling of API
     * when the first time of calling of API is not success.
     * <br><br>
     * Default value is 3.
     *
     * @param retryCount The number of attempt of retrying the calling of API.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Sets the HTTP method of request used, such as GET or POST method.
     * <br><br>
     * Default value is POST method.
     *
     * @param method The HTTP method of request used.
     */
    public void setMethod(int method) {
        this.method = method;
    }

    /**
     * Gets the URL of request connection.
     *
     * @return The URL of request connection.
     */
    protected String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Set the URL of request connection.
     *
     * @param requestUrl The URL of request connection.
     */
    protected void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * Sets whether to keep the [] suffix of parameter keys when they are appended to a GET URL.
     * <br><br>
     * Default value is true.
     *
     * @param isAddSuffixForArrayParameter This is used to determine whether to keep the [] suffix.
     *
     * @see LinkedHashMap
     */
    protected void setAddSuffixForArrayParameter(boolean isAddSuffixForArrayParameter) {
        this.isAddSuffixForArrayParameter = isAddSuffixForArrayParameter;
    }

    /**
     * Gets the compile message when finishing the compile method for executing the calling of API.
     *
     * @return The compile message.
     *
     * @see RequestHandler#compile()
     */
    protected String getCompilationMessage() {
        return compilationMessage;
    }

    /**
     * Sets the compile message when finishing the compile method for executing the calling of API.
     *
     * @param compilationMessage The compile message.
     *
     * @see RequestHandler#compile()
     */
    protected void setCompilationMessage(String compilationMessage) {
        this.compilationMessage = compilationMessage;
    }

    /**
     * Computation is performed in this method for executing the calling of API.
     *
     * @return Result of the compile process.
     */
    protected boolean compile() {
        // Subclasses override this to set the URL, headers and parameters; returning false stops
        // the request and reports compilationMessage instead.
        return true;
    }

    /**
     * Performs some computation before you actually send the request to API.
     */
    public void execute() {
        // A handler sends at most one request; later calls do nothing, even after that request has
        // finished or been cancelled.
        if (request == null) {
            if (!compile()) {
                if (compilationListener != null) {
                    // compilationMessage is null unless compile set it.
                    compilationListener.onResult(false, compilationMessage);
                }
            } else {
                if (compilationListener != null) {
                    compilationListener.onResult(true, compilationMessage);
                }

                // For GET the parameters go into the query string, and the request body is built
                // without files or parameters.
                if (method == Request.Method.GET) {
                    requestUrl = this.getUrlWithParameters(requestUrl, parameters);
                }

                // Without a ResultListener the response is dropped and handleResponse is never
                // called.
                responseListener = response -> {
                    if (resultListener != null) {
                        // handleResponse decides success from the body; transport errors go to
                        // errorListener and never reach this point.
                        boolean isBusinessLogicSuccess = handleResponse(response);
                        resultListener.onResult(isBusinessLogicSuccess, response);
                    }
                };

                if (method == Request.Method.GET) {
                    // getHeaders and getParams read this handler's maps, creating empty ones when
                    // needed so Volley never receives null.
                    request = new MultipartRequest(method, requestUrl, null, null, errorListener, responseListener) {

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            if (headers == null) {
                                headers = new LinkedHashMap<>();
                            }

                            return headers;
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            if (parameters == null) {
                                parameters = new LinkedHashMap<>();
                            }

                            return parameters;
                        }
                    };

                } else {
                    // Files and parameters are copied into the multipart entity when this request
                    // is constructed, so put calls after execute have no effect.
                    request = new MultipartRequest(method, requestUrl, files, parameters, errorListener, responseListener) {

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            if (headers == null) {
                                headers = new LinkedHashMap<>();
                            }

                            return headers;
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            if (parameters == null) {
                                parameters = new LinkedHashMap<>();
                            }

                            return parameters;
                        }
                    };
                }

                // Every attempt gets the full timeOut, with no backoff between attempts.
                request.setRetryPolicy(new RetryPolicy() {
                    private int currentRetryCount = 0;

                    @Override
                    public int getCurrentTimeout() {
                        return timeOut;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return currentRetryCount;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        // With retryCount 3, the fourth failure raises the count to 4 and the
                        // error is delivered; retryCount 0 gives a single attempt.
                        if (++currentRetryCount > retryCount) {
                            throw error;
                        }
                    }
                });

                // RequestHelper.initialize must already have run, or the queue is still null.
                RequestHelper.addRequest(request);
            }
        }
    }

    /**
     * Constructs the URL with the specified parameter after ? within the calling of API link.
     *
     * @param url The URL link of the calling of API.
     * @param parameters The LinkedHashMap parameters that should be appended
     *                   to the URL link with its format after ? in URL in (key=value) format.
     *
     * @return The URL with its parameters.
     *
     * @see LinkedHashMap
     */
    private String getUrlWithParameters(String url, HashMap<String, String> parameters) {
        // Null parameters leave the URL unchanged; keys follow insertion order because callers
        // pass a LinkedHashMap.
        if (parameters != null) {
            boolean isFirstParameter = true;

            for (String key : parameters.keySet()) {
                try {
                    if (isFirstParameter) {
                        // Example: {q="a b", ids[]="2"} is appended as "?q=a+b&ids%5B%5D=2".
                        url += "?" + URLEncoder.encode(handleSuffixForArrayParameter(key), "UTF-8") + "=" +
                                URLEncoder.encode(parameters.get(key), "UTF-8");

                        isFirstParameter = false;
                    } else {
                        url += "&" + URLEncoder.encode(handleSuffixForArrayParameter(key), "UTF-8") + "=" +
                                URLEncoder.encode(parameters.get(key), "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return url;
    }

    /**
     * Handles certain part of the parameter key.
     *
     * @param parameterKey The parameter key that should be handled.
     *
     * @return The handled parameter key.
     */
    private String handleSuffixForArrayParameter(String parameterKey) {
        // Blank keys are returned unchanged; with the suffix off, "ids[]" and "ids[0]" both become
        // "ids".
        if (parameterKey != null && !parameterKey.trim().equals("") && !isAddSuffixForArrayParameter) {
            parameterKey = parameterKey.split("\\[")[0];
        }

        return parameterKey;
    }

    /**
     * Checks whether the request is still waiting for its response.
     *
     * @return True if the request is still in progress.
     *
     * @see MultipartRequest#isBusy()
     */
    public boolean isBusy() {
        // False before execute and after a response or error has been delivered.
        return request != null ? request.isBusy() : false;
    }

    /**
     * Sets the header with key-value pairs.
     *
     * @param parameter The field that the value should be placed inside.
     * @param value The value that should be put into header parameter.
     */
    protected void putHeader(String parameter, String value) {
        // Null values are ignored, so this method cannot clear a header.
        if (value != null) {
            if (headers == null) {
                headers = new LinkedHashMap<>();
            }

            headers.put(parameter, value);
        }
    }

    /**
     * Sets the parameter with URI or absolute path.
     *
     * @param parameter The field that the file should be placed inside.
     * @param uri The URI or absolute path that should be put into file parameter.
     */
    protected void putFile(String parameter, String uri) {
        if (files == null) {
            files = new LinkedHashMap<>();
        }

        if (uri != null) {
            if (uri.startsWith("file:/")) {
                uri = uri.replace("file:/", "/");
            }

            // Repeated because a single pass turns "///" into "//".
            while (uri.contains("//")) {
                uri = uri.replace("//", "/");
            }
        }

        files.put(parameter, uri);
    }

    /**
     * Sets the parameter with key-value pairs.
     *
     * @param parameter The field that the value should be placed inside.
     * @param value The value that should be put into parameter.
     */
    protected void putParam(String parameter, String value) {
        // Null values are skipped; a repeated key replaces the earlier value but keeps its
        // original position.
        if (value != null) {
            if (parameters == null) {
                parameters = new LinkedHashMap<>();
            }

            parameters.put(parameter, value);
        }
    }

    /**
     * Sets the parameter with key-value pairs.
     *
     * @param parameter The field that the value should be placed inside.
     * @param value The value that should be put into parameter.
     */
    protected void putParam(String parameter, Boolean value) {
        // Sent as "true" or "false".
        if (value != null) {
            if (parameters == null) {
                parameters = new LinkedHashMap<>();
            }

            parameters.put(parameter, value.toString());
        }
    }

    /**
     * Sets the parameter with key-value pairs.
     *
     * @param parameter The field that the value should be placed inside.
     * @param value The value that should be put into parameter.
     */
    protected void putParam(String parameter, Double value) {
        // Uses Double.toString, so 2 is sent as "2.0" and ten million as "1.0E7".
        if (value != null) {
            if (parameters == null) {
                parameters = new LinkedHashMap<>();
            }

            parameters.put(parameter, value.toString());
        }
    }

    /**
     * Sets the parameter with key-value pairs.
     *
     * @param parameter The field that the value should be placed inside.
     * @param value The value that should be put into parameter.
     */
    protected void putParam(String parameter, Float value) {
        // Uses Float.toString, so 2 is sent as "2.0" and ten million as "1.0E7".
        if (value != null) {
            if (parameters == null) {
                parameters = new LinkedHashMap<>();
            }

            parameters.put(parameter, value.toString());
        }
    }

    /**
     * Sets the parameter with key-value pairs.
     *
     * @param parameter The field that the value should be placed inside.
     * @param value The value that should be put into parameter.
     */
    protected void putParam(String parameter, Integer value) {
        if (value != null) {
            if (parameters == null) {
                parameters = new LinkedHashMap<>();
            }

            parameters.put(parameter, value.toString());
        }
    }

    /**
     * Sets the parameter with key-value pairs.
     *
     * @param parameter The field that the value should be placed inside.
     * @param value The value that should be put into parameter.
     */
    protected void putParam(String parameter, Long value) {
        if (value != null) {
            if (parameters == null) {
                parameters = new LinkedHashMap<>();
            }

            parameters.put(parameter, value.toString());
        }
    }

    /**
     * This method handles the response from server of the calling of API to determine
     * whether the calling of API is successfully or not.
     *
     * @param response The data returned from server.
     *
     * @return The result of handling the response.
     */
    protected boolean handleResponse(String response) {
        // Accepts every response by default; subclasses override this to read the result from the
        // body.
        return true;
    }

    /**
     * Constructs a JSON object.
     *
     * @param response Json formatted String that is to be deserialized.
     *
     * @return Constructed a JSON object.
     */
    protected JSONObject setupJSONObject(String response) {
        // Returns null when the text is not a JSON object, so callers must check for it.
        JSONObject responseJSONObject = null;

        try {
            responseJSONObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return responseJSONObject;
    }

    /**
     * Constructs a JSON array.
     *
     * @param response Json formatted String that is to be deserialized.
     *
     * @return Constructed a JSON array.
     */
    protected JSONArray setupJSONArray(String response) {
        // Returns null when the text is not a JSON array, so callers must check for it.
        JSONArray responseJSONArray = null;

        try {
            responseJSONArray = new JSONArray(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return responseJSONArray;
    }

    /**
     * Cancels the request triggered by this class.
     */
    public void cancel() {
        // Once a request is cancelled, Volley calls neither the response listener nor the error
        // listener.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }
}
