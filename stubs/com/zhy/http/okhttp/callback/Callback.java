// Stand-in for okhttputils' callback base (com.zhy.http.okhttp.callback.Callback): turns a
// response into T on the worker thread; results are delivered on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Download/upload progress, 0..1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }
}
