// Server stand-in: what a handler gets of one request (form fields, uploaded files, headers, store).
package com.cy.lorry.server;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;

public final class Req {
    public final HttpUrl url;
    public final Headers headers;
    public final Map<String, String> form;
    public final Map<String, byte[]> files;
    public final Store store;
    /** The logged-in user the token names, or null on calls that need no login. */
    public final String userId;

    Req(HttpUrl url, Headers headers, Map<String, String> form, Map<String, byte[]> files, Store store, String userId) {
        this.url = url;
        this.headers = headers;
        this.form = form;
        this.files = files;
        this.store = store;
        this.userId = userId;
    }

    /** A form field, else a query parameter, else "". */
    public String get(String name) {
        String v = form.containsKey(name) ? form.get(name) : url.queryParameter(name);
        return v == null ? "" : v;
    }
}
