// Stand-in for the okhttputils client library (com.zhy.http.okhttp), which no registry serves:
// only the calls this app makes, handing on to okhttp3.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute() runs it on okhttp's threads; the response is parsed there and the
 * result (or the error) is handed to the callback on the main thread.
 */
public class RequestCall {

    private HttpUrl url;

    public RequestCall(HttpUrl url) {
        this.url = url;
    }

    public <T> void execute(final Callback<T> callback) {
        Request request = new Request.Builder().url(url).build();
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is an error, not a result.
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, response code is " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, 0);
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(final Call call, final Exception e, final Callback<?> callback) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
