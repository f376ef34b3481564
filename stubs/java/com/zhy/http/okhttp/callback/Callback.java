// Stand-in for the okhttputils client library (com.zhy.http.okhttp), which no registry serves:
// only the calls this app makes, handing on to okhttp3.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answer of a request. parseNetworkResponse runs on okhttp's thread; onResponse, onError and
 * inProgress run on the main thread.
 */
public abstract class Callback<T> {

    /**
     * Download progress: a fraction from 0 to 1 of total bytes.
     */
    public void inProgress(float progress, long total, int id) {

    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
