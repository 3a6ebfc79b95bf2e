/*
 * Posts QoS tracking parameters to a server as URL-encoded form bodies, using a shared cached
 * thread pool. send() wraps the URL and map in a SendTask, whose constructor logs the request on
 * the caller's thread. run() later builds the form body on a pool thread, executes the call
 * synchronously there, and then logs or discards the response. Keys of the form "(name)...]" are
 * reduced to name. Values of four known keys may hold several values joined by "|", and these are
 * sent as repeated fields.
 */
package com.garlavo.android.tracking.qos;

import android.text.TextUtils;

import com.garlavo.android.tracking.dispatch.Logger;
import com.garlavo.android.tracking.media.HttpClient;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class HttpSender {

    /**
     * A cached pool creates a new thread whenever no idle one is free, so requests run in parallel
     * and finish in no fixed order.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    static void send(String url, Map<String, String> params) {
        executor.execute(new SendTask(url, params));
    }

    private static class SendTask implements Runnable {

        private String url;
        private Map<String, String> params;

        SendTask(String server, Map<String, String> params) {
            this.url = server;
            this.params = params;

            // The map is kept by reference, not copied, so changes the caller makes before the
            // task runs are what run() actually posts.
            logRequest(url, params);
        }

        @Override
        public void run() {
            // With an empty URL or no parameters nothing is sent and no error is raised;
            // logRequest has already logged a debug message for this case.
            if (TextUtils.isEmpty(url) || params == null || params.size() == 0) return;

            // Start time for the duration that logResponse logs.
            long time = System.currentTimeMillis();
            Request.Builder request = new Request.Builder();
            request.url(url);
            request.post(buildBody(params));

            try {
                // execute() blocks this pool thread until the response arrives. A network failure
                // goes to the catch and the request is dropped without a retry.
                final Response response = HttpClient.getClient().newCall(request.build()).execute();
                logResponse(response, time);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private RequestBody buildBody(Map<String, String> params) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = normalizeKey(entry.getKey());
                String value = entry.getValue();
                // Null or empty values are left out of the body entirely, so the server never sees
                // that key.
                if (TextUtils.isEmpty(value)) continue;

                if (isMultiValue(key, value)) {
                    // split takes a regex, so the pipe is escaped. For example, cdnName="a|b" adds
                    // cdnName=a and cdnName=b. A trailing "|" adds no empty field, because split
                    // drops trailing empty strings.
                    for (String val : value.split("\\|")) {
                        bodyBuilder.add(key, val);
                    }
                } else {
                    bodyBuilder.add(key, value);
                }
            }
            return bodyBuilder.build();
        }

        /**
         * Only _bufferTime, cdnName, bytesLoaded and bytesLoadedDelta are split, and only when the
         * value contains a pipe.
         */
        private boolean isMultiValue(String key, String value) {
            return (TextUtils.equals(key, "_bufferTime") || TextUtils.equals(key, "cdnName")
                    || TextUtils.equals(key, "bytesLoaded") || TextUtils.equals(key, "bytesLoadedDelta"))
                    && value.contains("|");
        }

        private String normalizeKey(String key) {
            // For example, "(cdnName)[2]" becomes "cdnName". Keys that do not both start with "("
            // and end with "]" pass through unchanged.
            if (!TextUtils.isEmpty(key) && key.startsWith("(") && key.endsWith("]")) {
                int index = key.indexOf(")");
                // indexOf returns -1 when there is no ')', and in that case the key is kept as is.
                if (index > 0) {
                    return key.substring(1, index);
                }
            }
            return key;
        }

        private void logRequest(String server, Map<String, String> params) {
            if (!Logger.isEnabled()) return;

            if (TextUtils.isEmpty(server) || params == null || params.size() == 0) {
                Logger.debug("QoS_HttpConnection", "qos track server and params can not be NULL!");
            } else {
                StringBuilder builder = new StringBuilder("\n");
                builder.append(server).append("?").append(toQuery(params, false));
                Logger.info("QoS_HttpConnection", builder.toString());
            }
        }

        /**
         * Every response body has to be closed to release its connection. When logging is off it
         * is closed unread; otherwise string() reads it and closes it.
         */
        private void logResponse(Response response, long time) throws IOException {
            if (!Logger.isEnabled()) {
                response.body().close();  // the body is not read, so close it here.
                return;
            }

            // Whole seconds, truncated: a 1500 ms call is logged as 0s only below 1000 ms, so 1500
            // ms shows as 1s.
            time = (System.currentTimeMillis() - time) / 1000;

            StringBuilder builder = new StringBuilder();
            builder.append("[").append(response.body().string()).append("]");
            builder.append("[").append(time).append("s]");
            Logger.info("QoS_HttpConnection", builder.toString());
        }

        /**
         * Used only to build the log line, with encode false, so values appear raw. A null value
         * adds no pair, but the separating "&" is still written.
         */
        private String toQuery(Map<String, String> params, boolean encode) {
            if (params == null || params.size() == 0) return "";

            StringBuilder builder = new StringBuilder();
            Set<String> keySet = params.keySet();
            // A snapshot of the keys as an array lets the loop index detect the last entry and
            // leave off its trailing "&".
            String[] keys = keySet.toArray(new String[keySet.size()]);
            for (int i = 0, length = keys.length; i < length; i++) {
                String key = keys[i];
                String value = params.get(key);
                if (!isMultiValue(key, value)) {
                    appendValue(builder, key, value, encode);
                } else {
                    appendValues(builder, key, value.split("\\|"), encode);
                }
                if (i < length - 1) {
                    builder.append("&");
                }
            }

            return builder.toString();
        }

        private void appendValues(StringBuilder builder, String key, String[] values, boolean encode) {
            if (values == null || values.length == 0) return;

            for (int i = 0, length = values.length; i < length; i++) {
                String value = values[i];
                appendValue(builder, key, value, encode);
                if (value != null && i < length - 1) {
                    builder.append("&");
                }
            }
        }

        private void appendValue(StringBuilder builder, String key, String value, boolean encode) {
            if (value == null) return;

            if (encode) {
                try {
                    // Every Java platform must support UTF-8, so the catch is not expected to run;
                    // if it did, the raw value would be appended instead.
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            builder.append(key).append("=").append(value);
        }
    }
}
