/*
 * Wraps the server's skin JSON and reads its named parts on demand. Each getter builds a new Part
 * over that sub-object, or returns null when the part is absent or not an object, and Part's
 * getters likewise return null for a missing field.
 */
package com.netease.ccrlsdk.live.model;

import org.json.JSONObject;

/**
 * The setting screens' skin from the server: each part optional, each with an image, a text
 * colour and a content text.
 */
public class LiveSettingSkinModel {

    public static class Part {
        private final JSONObject json;

        Part(JSONObject json) {
            this.json = json;
        }

        public String getImg() {
            // optString with a null fallback returns null for a missing key, so callers can tell
            // an absent field from an empty one.
            return json.optString("img", null);
        }

        public String getText() {
            return json.optString("text", null);
        }

        public String getContent() {
            return json.optString("content", null);
        }
    }

    private final JSONObject json;

    public LiveSettingSkinModel(JSONObject json) {
        this.json = json;
    }

    /**
     * optJSONObject returns null for a missing key or a non-object value such as a string, so
     * every getter below can return null.
     */
    private Part part(String name) {
        JSONObject p = json.optJSONObject(name);
        return p == null ? null : new Part(p);
    }

    public Part getHeader() {
        return part("header");
    }

    public Part getBody() {
        return part("body");
    }

    public Part getClose() {
        return part("close");
    }

    public Part getUser() {
        return part("user");
    }

    public Part getStart() {
        return part("start");
    }

    public Part getTips() {
        return part("tips");
    }

    public Part getQuality_high() {
        return part("quality_high");
    }

    public Part getQuality_high_p() {
        return part("quality_high_p");
    }

    public Part getQuality_super() {
        return part("quality_super");
    }

    public Part getQuality_super_p() {
        return part("quality_super_p");
    }

    public Part getQuality_blue() {
        return part("quality_blue");
    }

    public Part getQuality_blue_p() {
        return part("quality_blue_p");
    }
}
