package com.lorvovia.fcmsender.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The FCMRequest model contains a notification request sent to FCM, and the response FCM gave.
 */
public class FCMRequest extends SerializableModel implements Cloneable {

    private String name;
    private String serverKey;
    private String to;
    private String clickAction;
    private String title;
    private String body;
    private String sound;
    private Map<String, String> data;
    private String createdDateTime;
    private String response;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getClickAction() {
        return clickAction;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public boolean hasData() {
        return data != null && !data.isEmpty();
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    /**
     * Keeps the response FCM gave to this request.
     *
     * @param response The response of FCM.
     */
    public void setResponse(JSONObject response) {
        this.response = response == null ? null : response.toString();
    }

    /**
     * Checks the response FCM gave: a message to devices succeeded when at least one was reached,
     * a message to a topic when FCM gave it a message id.
     *
     * @return True if FCM accepted this request.
     */
    public boolean isSuccessful() {
        if (response == null) {
            return false;
        }

        try {
            JSONObject responseJSONObject = new JSONObject(response);
            return responseJSONObject.optInt("success") >= 1 || responseJSONObject.has("message_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Builds the body of this request for the FCM legacy HTTP API.
     *
     * @return The body of this request.
     */
    public JSONObject toJSONObject() {
        JSONObject requestJSONObject = new JSONObject();

        try {
            JSONObject notificationJSONObject = new JSONObject();
            notificationJSONObject.put("title", title);
            notificationJSONObject.put("body", body);
            notificationJSONObject.put("sound", sound);
            notificationJSONObject.put("click_action", clickAction);

            requestJSONObject.put("to", to);
            requestJSONObject.put("notification", notificationJSONObject);

            if (hasData()) {
                requestJSONObject.put("data", new JSONObject(data));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestJSONObject;
    }

    @Override
    public FCMRequest clone() {
        try {
            return (FCMRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
