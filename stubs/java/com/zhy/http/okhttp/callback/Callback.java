// Stand-in for com.zhy.http.okhttp.callback.Callback of OkHttpUtils (not served by any registry
// here): turns an okhttp3 response into a result (on the request's thread) and receives the
// result, the progress and errors (on the main thread).
package com.zhy.http.okhttp.callback;

public abstract class Callback<T> {

    /** Reads the response; runs on the request's thread. */
    public abstract T parseNetworkResponse(okhttp3.Response response, int id) throws Exception;

    public abstract void onError(okhttp3.Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** @param progress 0..1 of total bytes */
    public void inProgress(float progress, long total, int id) {
    }
}
