/*
 * Runs every API call. post adds the stored token and starts a new thread that calls request and
 * parses the reply with JsonUtil into the given ResponseModel subclass. It then posts back to the
 * main looper, where exactly one DataCallBack method runs. request does the blocking form POST and
 * returns the reply body as text.
 */
package com.caltetra.wfq.utils.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caltetra.wfq.R;
import com.caltetra.wfq.interfaces.DataCallBack;
import com.caltetra.wfq.model.ResponseModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 接口请求：表单 POST 到 api_base_url + path，返回的 JSON 解析为 type。
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";

    /**
     * Sends params and the stored token on a background thread. On the main thread a reply with
     * response_code 1, or any parsed reply when allReplies is set, goes to onSuccess; another reply
     * goes to onFailure with its show_err, and a network or parse failure with net_error.
     */
    public static void post(Context context, String path, final Map<String, String> params,
                            final Class<? extends ResponseModel> type, final boolean allReplies,
                            final DataCallBack callBack) {
        final String url = context.getString(R.string.api_base_url) + path;
        final String netError = context.getString(R.string.net_error);
        // Writes into the caller's map, so a reused map already carries a token; an unsaved token
        // is sent as an empty value.
        params.put("token", PreferenceUtils.getString(context, "token", ""));
        // Bound to the main looper, so callbacks run on the main thread whichever thread called
        // post.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseModel parsed = null;
                try {
                    // Any exception here leaves parsed null and ends in net_error: a timeout, an
                    // HTTP error status that makes getInputStream throw, or malformed JSON. Gson
                    // also returns null for an empty body, with the same result.
                    parsed = JsonUtil.fromJson(request(url, params), type);
                } catch (Exception e) {
                    LogUtil.e(TAG, url + ": " + e);
                }
                final ResponseModel model = parsed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (model == null) {
                            callBack.onFailure(netError);
                        } else if (allReplies || model.getResponse_code() == 1) {
                            callBack.onSuccess(model);
                        } else {
                            callBack.onFailure(model.getShow_err());
                        }
                    }
                });
            }
        }).start();
    }

    private static String request(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            String value = param.getValue() == null ? "" : param.getValue();
            // Joins the pairs as key=value with & between them, URL-encoded as UTF-8. For example
            // deal_id 7 and token "a b" give deal_id=7&token=a+b, in HashMap iteration order,
            // which is not fixed.
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for waiting on data; exceeding either throws, which
        // post reports as net_error.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop. Bytes are collected whole
        // before decoding, so a multi-byte character split across reads stays intact.
        for (int n; (n = in.read(buffer)) > 0; ) {
            reply.write(buffer, 0, n);
        }
        in.close();
        return reply.toString("UTF-8");
    }
}
