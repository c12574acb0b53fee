/*
 * Immutable holder for one monitor record. LogFormatter turns it into JSON, and its build path
 * always sets urgency to 0.
 */
package com.mobile.auth.gatewayauth.model;

/** One monitor record: request id, action, its call data, success flag and urgency. */
public class MonitorStruct {
    private final String requestId;
    private final String action;
    private final UStruct data;
    /**
     * Success is text, not a boolean; LogFormatter writes it unchanged as isSuccess.
     */
    private final String success;
    /**
     * Urgency is not part of the JSON that LogFormatter makes from this struct.
     */
    private final int urgency;

    public MonitorStruct(String requestId, String action, UStruct data, String success, int urgency) {
        this.requestId = requestId;
        this.action = action;
        this.data = data;
        this.success = success;
        this.urgency = urgency;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAction() {
        return action;
    }

    public UStruct getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public int getUrgency() {
        return urgency;
    }
}
