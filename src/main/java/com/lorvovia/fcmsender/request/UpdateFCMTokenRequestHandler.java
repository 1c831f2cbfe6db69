package com.lorvovia.fcmsender.request;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the POST that registers a device's FCM token. Each setter stores its value in a field,
 * which compile() checks, and also as a request parameter.
 */
public class UpdateFCMTokenRequestHandler extends RequestHandler {
    // authentication token
    private String authenticationToken = null;
    // user id
    private Long userId = null;
    // device id
    private String deviceId = null;
    // fcm token
    private String fcmToken = null;

    /**
     * Constructor
     */
    public UpdateFCMTokenRequestHandler() {
        setMethod(Request.Method.POST);
        // The "fcm.token.url" system property overrides the endpoint; otherwise the default URL is
        // used.
        setRequestUrl(System.getProperty("fcm.token.url", "https://www.sample-host.example/api/fcm/create"));
    }

    /**
     * Set authentication token
     * @param authenticationToken authentication token
     */
    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
        this.putParam("user_token", authenticationToken);
    }

    /**
     * Set user id
     * @param userId user id
     */
    public void setUserId(Long userId) {
        this.userId = userId;
        this.putParam("user_id", userId.toString());
    }

    /**
     * Set device id
     * @param deviceId device id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        this.putParam("device_id", deviceId);
    }

    /**
     * Set fcm token
     * @param fcmToken fcm token
     */
    public void setFCMToken(String fcmToken) {
        this.fcmToken = fcmToken;
        this.putParam("registration_id", fcmToken);
    }

    @Override
    public boolean compile() {
        // The message is cleared first so that an error from an earlier call does not survive a
        // passing one. Only the first failing check, in the order below, is reported.
        boolean valid = false;
        this.setCompilationMessage("");

        // check authentication token
        if(this.authenticationToken == null) {
            this.setCompilationMessage("authentication token is empty");
        } else if(this.userId == null) { // check user id
            this.setCompilationMessage("user id is empty");
        } else if(this.userId <= 0) { // check user id
            this.setCompilationMessage("user id is invalid");
        } else if(this.deviceId == null) { // check device id
            this.setCompilationMessage("device id is empty");
        } else if(this.fcmToken == null) { // check fcm token
            this.setCompilationMessage("fcm token is empty");
        } else {
            // "platform" is added only after every required value is present.
            this.putParam("platform", "android");
            valid = true;
        }

        return valid;
    }

    @Override
    protected boolean handleResponse(String response) {
        boolean success = false;

        try {
            JSONObject responseJSONObject = this.setupJSONObject(response);

            // check response data
            if(responseJSONObject != null) {
                // Success needs a "success" key holding a nonzero integer. A missing key, a null
                // object or a JSON error all give false.
                if(responseJSONObject.has("success") && responseJSONObject.getInt("success") != 0) {
                    success = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }
}
