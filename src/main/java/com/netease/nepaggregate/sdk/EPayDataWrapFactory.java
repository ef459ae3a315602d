/*
 * Prefixes pay data with a JSON of extra options and splits such a string back apart. The public
 * wrap builds the JSON from the add-card flag and the quick-pay id, then writes HEAD, the JSON's
 * length, the JSON and the pay data.
 */
package com.netease.nepaggregate.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class EPayDataWrapFactory {

    public static final int LEN = 8;
    public static final String HEAD = "EPAYHEAD";
    public static final int HEAD_LEN = HEAD.length();
    public static final int LEN_STRING_COUNT = LEN;


    public final static String ADD_CARD_MODE = "addCardMode";
    public final static String QUICK_PAY_ID = "quickPayId";

    /**
     * org.json's put with a null value removes the key, so a null quickPayId leaves quickPayId out
     * of the JSON.
     */
    public static String wrap(String payData, boolean isAddCardMode
            , String quickPayId) {
        JSONObject json = new JSONObject();
        try {
            json.put(ADD_CARD_MODE, isAddCardMode);
            json.put(QUICK_PAY_ID, quickPayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrap(json.toString(), payData);
    }

    // HEAD + zero-padded 8-digit length of extraJSON + extraJSON + payData
    private static String wrap(String extraJSON, String payData) {
        int extraJSONLen = extraJSON.length();
        // Decimal; resolveWrapPayData parses it with Integer.valueOf.
        String lengthText = String.format("%08d", extraJSONLen);
        String ret = HEAD + lengthText;
        ret = ret + extraJSON;
        ret += payData;
        return ret;
    }

    /**
     * Returns {payData, extraJSON}, which is the reverse of wrap's order. For unwrapped input,
     * ret[1] stays null.
     */
    public static String[] resolveWrapPayData(String payData) {
        if (null == payData) {
            return null;
        }
        String[] ret = new String[2];
        // The length must be strictly greater than 16 characters. For example,
        // "EPAYHEAD00000002{}abc" reads 2, so ret[0] is "abc" and ret[1] is "{}". A length field
        // that is not a number throws NumberFormatException.
        if (payData.startsWith(HEAD) && payData.length() > (HEAD_LEN + LEN_STRING_COUNT)) {
            String extraJSONLen = payData.substring(HEAD_LEN, HEAD_LEN + LEN_STRING_COUNT);
            int extraJSONLength = Integer.valueOf(extraJSONLen);
            ret[0] = payData.substring(HEAD_LEN + LEN_STRING_COUNT + extraJSONLength);
            ret[1] = payData.substring(HEAD_LEN + LEN_STRING_COUNT,
                    HEAD_LEN + LEN_STRING_COUNT + extraJSONLength);
        } else {
            ret[0] = payData;
        }
        return ret;
    }

}
