/*
 * Holds one received notification: a local id, a title and a body, an optional map of data pairs,
 * a flag for data messages, and a channel id and name. The setters store exactly what they are
 * given, without checks. setData keeps the caller's map itself, so later changes to that map show
 * up here.
 */
package com.lorvovia.fcmsender.model;

import java.util.Map;

/**
 * The Notification model contains the information of a received notification.
 */
public class Notification extends SerializableModel {

    private int localId;
    private String title;
    private String body;
    private Map<String, String> data;
    private boolean dataMessages;
    private String channelId;
    private String channelName;

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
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

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    /**
     * Treats a null map and an empty map the same way, so callers need no null check before
     * reading pairs: null and {} both give false, and {"k":"v"} gives true.
     */
    public boolean hasData() {
        return data != null && !data.isEmpty();
    }

    public boolean isDataMessages() {
        return dataMessages;
    }

    public void setDataMessages(boolean dataMessages) {
        this.dataMessages = dataMessages;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
