/*
 * Sends form-encoded POST requests asynchronously through one shared OkHttp client. post copies
 * every map entry into the form body and enqueues the call, so the callback later receives either
 * the response or the failure.
 */
package com.brabevia.shendoudou.method;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Form POST to the app's server; the callback runs on OkHttp's worker thread.
 */
public class OkHttpUtil {
    private static final OkHttpClient client = new OkHttpClient();

    public static void post(String url, Callback callback, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(callback);
    }
}
