package com.tormeria.rossini.callback;

import retrofit2.Response;

/**
 * Receives the results of RetrofitModel requests.
 */
public interface OnDataCompletedListener {
    void OnDataCompleted(Response response);

    void onLoadMoreDataCompleted(Response response);

    void onPostCommentSuccess();
}
