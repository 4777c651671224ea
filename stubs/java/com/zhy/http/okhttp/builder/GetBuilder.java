// Stand-in for com.zhy.http.okhttp.builder.GetBuilder of OkHttpUtils (not served by any registry
// here): builds a GET request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {

    private String url;
    private Object tag;
    private int id;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** The tag that OkHttpUtils.cancelTag cancels the request by. */
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (tag != null) {
            builder.tag(tag);
        }
        return new RequestCall(builder.build(), id);
    }
}
