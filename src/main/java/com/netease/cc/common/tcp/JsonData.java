package com.netease.cc.common.tcp;

import org.json.JSONObject;

/**
 * The JSON body of one message to or from the CC server.
 */
public class JsonData {
    public JSONObject mJsonData = new JSONObject();

    public static JsonData obtain() {
        return new JsonData();
    }
}
