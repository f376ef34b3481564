/*
 * Generic callback for an HTTP request: subclasses must handle success and failure, while the
 * finish and progress hooks do nothing unless overridden.
 */
package com.music.kuxuanmusic.http;

public abstract class HttpCallback<T> {

    /** 请求成功. */
    public abstract void onSuccess(T object);

    /** 请求失败. */
    public abstract void onFail(Exception ex);

    /** 当请求被完成. */
    public void onFinish () {

    }

    /** 下载进度. */
    public void onProgress(float progress) {

    }
}
