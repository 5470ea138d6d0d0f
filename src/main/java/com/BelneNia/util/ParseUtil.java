/*
 * JSON conversion helpers. Bean and list mapping go through fastjson. The field readers use
 * org.json, print the stack trace when parsing fails or a key is missing, and then return their
 * starting value: an empty string, 0, or an empty or partly filled builder.
 */
package com.BelneNia.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {

    public static String parseBeanToJsonStr(Object bean) {
        return bean != null ? JSON.toJSONString(bean) : "";
    }

    public static <T> T parseJsonStrToBean(String jsonResponseResult, Class<T> clazz) {
        // Null or empty input returns null without calling the parser.
        return TextUtils.isEmpty(jsonResponseResult) ? null : JSON.parseObject(jsonResponseResult, clazz);
    }

    /**
     * There is no empty check here; ListRespondListener passes the data.result string straight in.
     */
    public static <T> List<T> parseToList(String jsonResponseResult, Class<T> clazz) {
        return JSON.parseArray(jsonResponseResult, clazz);
    }

    public static String parseSpecifiedDataContent(String jsonResponseResult) {
        String data = "";
        try {
            JSONObject json = new JSONObject(jsonResponseResult);
            data = json.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static int parseStatus(String jsonResponseResult) {
        int status = 0;
        try {
            JSONObject json = new JSONObject(jsonResponseResult);
            // Key lookup is case-sensitive, so only "Code" matches; a failure returns 0.
            status = json.getInt("Code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    public static String parseInfo(String jsonResponseResult) {
        String info = "";
        try {
            JSONObject json = new JSONObject(jsonResponseResult);
            info = json.getString("Info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * result and addressComponent are read as strings and parsed again, which handles both nested
     * objects and JSON text. City and district are appended with no separator, so if district is
     * missing the builder still holds the city.
     */
    public static StringBuilder parseLocation(String responseString) {
        StringBuilder city = new StringBuilder();
        try {
            JSONObject json = new JSONObject(responseString);
            String result = json.getString("result");
            JSONObject addressComponent = new JSONObject(result);
            String address = addressComponent.getString("addressComponent");
            JSONObject addressObj = new JSONObject(address);
            city.append(addressObj.getString("city"));
            city.append(addressObj.getString("district"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return city;
    }
}
