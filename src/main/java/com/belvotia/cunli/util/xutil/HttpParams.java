package com.belvotia.cunli.util.xutil;

import com.lidroid.xutils.http.RequestParams;

/**
 * The parameters of an upload. putString values go into the address that toString() builds
 * (the base address plus "name=value" pairs, appended as given: callers encode free text
 * themselves); body parameters, such as files, go in the request body.
 */
public class HttpParams extends RequestParams {

    private final StringBuilder url;

    public HttpParams(String url) {
        // A null address starts as empty.
        this.url = new StringBuilder(url == null ? "" : url);
    }

    public void putString(String name, String value) {
        // The first parameter opens the query with '?' and later ones use '&'. "a?x=1" plus ("y",
        // "2") gives "a?x=1&y=2".
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(value);
    }

    /**
     * @return the address with the putString parameters
     */
    @Override
    public String toString() {
        return url.toString();
    }
}
