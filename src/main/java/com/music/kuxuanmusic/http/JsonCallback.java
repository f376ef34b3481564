/*
 * Adapts the okhttp utility library's Callback so the response body is read as text and turned by
 * Gson into an instance of the class given to the constructor.
 */
package com.music.kuxuanmusic.http;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class JsonCallback<T> extends Callback<T> {

    private Class<T> mClass;

    private Gson mGson;

    public JsonCallback(Class<T> cl) {

        mClass = cl;

        mGson = new Gson();

    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {

        T object = null;

        try {

            // Any failure here, from reading the body or from parsing, is only printed, so the
            // caller receives null instead of an exception.
            String json = response.body().string();

            object = mGson.fromJson(json, mClass);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return object;

    }
}
