// Stand-in for OkGo 2's POST request (com.lzy.okgo.request.PostRequest).
package com.lzy.okgo.request;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return new Request.Builder().url(url).post(generateRequestBody()).tag(tag).build();
    }
}
