// Stand-in for xUtils 2's request parameters (com.lidroid.xutils.http.RequestParams): query-string
// parameters, body parameters (text or file) and headers of one request. com.lidroid.xutils.HttpUtils
// sends the body as a form, or as multipart/form-data when it holds a file.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final List<String[]> queryParams = new ArrayList<>();
    private final List<String[]> bodyParams = new ArrayList<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();
    private final List<String[]> headers = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** Query-string parameters as {name, value} pairs, in the order added. */
    public List<String[]> getQueryStringParams() {
        return queryParams;
    }

    /** Text body parameters as {name, value} pairs, in the order added. */
    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    /** Headers as {name, value} pairs. */
    public List<String[]> getHeaders() {
        return headers;
    }
}
