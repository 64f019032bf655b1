/*
 * Describes one HTTP call for NetWorkTools. Builder gathers the URL, the method (POST unless
 * changed), the headers and the body, and build hands these fields to the package-private
 * constructor. Request itself only exposes them through getters. NetWorkTools reads them to open
 * the connection, set the headers and write the body.
 */
package com.fennotec.sdk.api;

import com.fennotec.sdk.utils.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

/**
 * One HTTP request for NetWorkTools: URL, method (POST unless set), headers and JSON body.
 */
public final class Request {
    private final URL url;
    private final String method;
    private final Map<String, String> headers;
    private final String body;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.body = builder.body;
    }

    public URL url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public String body() {
        return body;
    }

    @Override
    public String toString() {
        // Only the header names are printed, never their values, and the body is left out.
        return "Request{method=" + method + ", url=" + url + ", headers=" + headers.keySet() + '}';
    }

    public static class Builder {
        URL url;
        String method = StringUtils.POST;
        /**
         * TreeMap keeps the headers sorted by name. Adding the same key again replaces the earlier
         * value.
         */
        Map<String, String> headers = new TreeMap<>();
        String body;

        public Builder(String url) {
            try {
                this.url = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        /**
         * This replaces the POST default; the string goes straight to setRequestMethod.
         */
        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder addBody(String body) {
            this.body = body;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
