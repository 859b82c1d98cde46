/*
 * Reads fields out of a JSON response text using fastjson: the status, the message, the whole data
 * field, or one key inside the data object. Each call parses the text again.
 */
package com.dravevel.android.emergentpro.common;

import com.alibaba.fastjson.JSONObject;

public class DataUtil {

    /**
     * True only for an exact, case-sensitive "success" status.
     */
    public static boolean checkIsSuccess(String result) {
        String status = JSONObject.parseObject(result).getString("status");
        return status.equals("success");
    }

    public static String getData(String result, String key) {
        JSONObject json = JSONObject.parseObject(result);
        JSONObject dataObj = json.getJSONObject("data");
        return dataObj.getString(key);
    }

    /**
     * Same steps as getData(result, key).
     */
    public static String getCheckData(String result, String key) {
        JSONObject json = JSONObject.parseObject(result);
        JSONObject dataObj = json.getJSONObject("data");
        return dataObj.getString(key);
    }

    public static String getData(String result) {
        JSONObject json = JSONObject.parseObject(result);
        return json.getString("data");
    }

    public static String getErrorMsg(String result) {
        JSONObject json = JSONObject.parseObject(result);
        return json.getString("message");
    }
}
