package com.belvotia.cunli.http;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of one request, in the order they were added.
 */
public class RequestParams {

    private final List<NameValuePair> params = new ArrayList<NameValuePair>();

    /**
     * Copies the list, so later changes to the caller's list are not sent. A null list gives no
     * parameters.
     */
    public RequestParams(List<NameValuePair> params) {
        if (params != null) {
            this.params.addAll(params);
        }
    }

    /**
     * @return the parameters that have a value
     */
    List<NameValuePair> getParams() {
        // Filtered on every call: pairs with a null name or value are left out, and duplicate
        // names are kept.
        List<NameValuePair> result = new ArrayList<NameValuePair>();
        for (NameValuePair pair : params) {
            if (pair != null && pair.getName() != null && pair.getValue() != null) {
                result.add(pair);
            }
        }
        return result;
    }
}
