package com.mobile.auth.logging;

import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.model.UStruct;
import com.nirvana.tools.logger.model.ACMRecord;

import org.json.JSONException;
import org.json.JSONObject;

/** Makes log records and turns records and monitor structs into text. */
public class LogFormatter {

    public ACMRecord create(String content, int level) {
        return new ACMRecord(content, level, System.currentTimeMillis());
    }

    /** One line: time in ms, level, content. */
    public String format(ACMRecord record) {
        return record.time + " " + record.level + " " + record.content;
    }

    /** The struct as JSON; its urgency travels beside it. */
    public String format(MonitorStruct struct) throws JSONException {
        UStruct data = struct.getData();
        return new JSONObject()
                .put("requestId", struct.getRequestId())
                .put("action", struct.getAction())
                .put("isSuccess", struct.getSuccess())
                .put("startTime", data.getStartTime())
                .put("endTime", data.getEndTime())
                .put("apiParams", new JSONObject(data.getApiParams()))
                .toString();
    }

    /** A monitor record for the action, formatted. */
    public String build(String requestId, String action, UStruct data, String success) throws JSONException {
        return format(new MonitorStruct(requestId, action, data, success, 0));
    }
}
