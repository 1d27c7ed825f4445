/*
 * Builds RequestParams objects for three kinds of uploads but does not send them. reportSimple and
 * reportUser put fields into a JSONObject and pass its text to buildRequest. buildRequest adds
 * fixed headers, the app version and the channel, and attaches the Reporter task class. buildEvent
 * puts its fields into a header map instead, with a hash signature, and attaches ExtraParamTask.
 * Every request's address comes from UrlSelector or a looked-up template.
 */
package frame.analytics.upload;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.config.AppInfo;
import frame.analytics.config.UrlSelector;
import frame.analytics.upload.request.Reporter;
import frame.upload.RequestParams;
import frame.task.ExtraParamTask;
import frame.storage.CryptoUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分析类事件.
 */
public class AnalyticsEvents {
    /**
     * Used by every request that buildRequest creates, which means the reportSimple and reportUser
     * requests.
     */
    private static final Class resultParserClass = Reporter.class;
    /**
     * Used only by the requests that buildEvent creates.
     */
    private static final Class listenerClass = ExtraParamTask.class;

    private static RequestParams buildRequest(String url, String content) {
        RequestParams request = new RequestParams(url);
        Map<String, String> header = new HashMap<String, String>();
        header.put(StringHelper.lookup(""), StringHelper.lookup(""));
        header.put(StringHelper.lookup(""), StringHelper.lookup(""));
        header.put(StringHelper.lookup(""), StringHelper.lookup(""));
        header.put(StringHelper.lookup(""), AppInfo.appVersion);
        header.put(StringHelper.lookup(""), AppInfo.channel);
        request.setHeaders(header);
        // The serialized JSON text is passed to the request through setCharset.
        request.setCharset(content);
        request.setTaskClass(resultParserClass);
        return request;
    }

    /**
     * 生成简单统计请求(旧版).
     */
    @Deprecated
    public static RequestParams reportSimple(String id) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(StringHelper.lookup(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(UrlSelector.legacyReportUrl, jsonObj.toString());
    }

    /**
     * 生成用户数据上报请求.
     */
    public static RequestParams reportUser(User user, boolean levelup,
            JSONObject extra) {
        JSONObject jsonObj = new JSONObject();
        try {
            // If user is null, the user fields and the levelup flag are left out and only extra is
            // sent.
            if (user != null) {
                jsonObj.put(StringHelper.lookup(""), user.getUserId());
                jsonObj.put(StringHelper.lookup(""), user.getStatus());
                jsonObj.put(StringHelper.lookup(""), user.getMarital());
                // The boolean is sent as a number, 1 for true and 0 for false.
                jsonObj.put(StringHelper.lookup(""), levelup ? 1 : 0);
            }
            // Under org.json, putting a null value removes the key, so a null extra leaves this
            // field out.
            jsonObj.put(StringHelper.lookup(""), extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(UrlSelector.reportUrl, jsonObj.toString());
    }

    /**
     * 生成事件请求.
     */
    public static RequestParams buildEvent(String type, String subtype,
            String secret, String paramJson, String id, String appKey,
            Double value) {
        // Current time in whole seconds; for example, 1700000000123 ms becomes "1700000000".
        String date = String.valueOf(System.currentTimeMillis() / 1000);
        // id must not be null, because toLowerCase would throw before any request is built.
        String sign = CryptoUtils.hash(id
                .toLowerCase());
        // The text to sign is appKey, date, sign and secret, joined with looked-up separators. Its
        // hash is sent at the next step, and secret itself is never put into the params map.
        StringBuilder sb = new StringBuilder();
        sb.append(StringHelper.lookup(""));
        sb.append(appKey);
        sb.append(StringHelper.lookup(""));
        sb.append(date);
        sb.append(StringHelper.lookup(""));
        sb.append(sign);
        sb.append(StringHelper.lookup(""));
        sb.append(secret);

        // These entries become the request headers, not a body.
        Map<String, String> params = new HashMap<>();
        params.put(StringHelper.lookup(""), "");
        params.put(StringHelper.lookup(""), type);
        params.put(StringHelper.lookup(""), sign);
        params.put(StringHelper.lookup(""), date);
        params.put(StringHelper.lookup(""), appKey);
        params.put(StringHelper.lookup(""), 
                CryptoUtils.hash(
                        sb.toString()));
        params.put(StringHelper.lookup(""), 
                StringHelper.lookup(""));
        params.put(StringHelper.lookup(""), subtype);
        params.put(StringHelper.lookup(""), 
                StringHelper.lookup(""));
        params.put(StringHelper.lookup(""), paramJson);

        // The value is sent only when it is positive, scaled by 10000 and truncated. For example,
        // 1.23456 becomes 12345.6, which becomes "12345". Any result above Integer.MAX_VALUE is
        // clamped to 2147483647.
        if (value != null && value > 0) {
            Double scaledValue = value * 10000;
            params.put(StringHelper.lookup(""),
                    String.valueOf(scaledValue.intValue()));
        }
        // A placeholder in the looked-up template is replaced with type; a null type makes
        // String.replace throw.
        String url = StringHelper.lookup("")
                .replace(
                        StringHelper.lookup(""),
                        type);
        RequestParams request = new RequestParams(url);
        request.setHeaders(params);
        request.setTaskClass(listenerClass);
        return request;
    }

}
