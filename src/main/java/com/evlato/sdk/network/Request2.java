/*
 * Holds a request description for HttpClient: URL, method, header map, body and tag. The fields
 * are copied by reference from RequestBuilder. The header TreeMap is the builder's own instance,
 * so headers added to the builder after build also appear in the built request.
 */
package com.evlato.sdk.network;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.TreeMap;

public final class Request2 {
    final URL url;
    final String method;
    final TreeMap headers;
    final String body;
    /** 未设置tag时为请求自身 */
    final Object tag;

    Request2(RequestBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.body = builder.body;
        // With no tag set, the request is its own tag. toString prints null in that case, not the
        // request itself.
        this.tag = builder.tag != null ? builder.tag : this;
    }

    public String getMethod() {
        return method;
    }

    public TreeMap getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "Request{"
                + "method="
                + method
                + ", url="
                + url
                + ", tag="
                + (tag != this ? tag : null)
                + '}';
    }


    public static class RequestBuilder {
        URL url;
        String method;
        TreeMap headers;
        String body;
        Object tag;
        public RequestBuilder(String url) {
            // The method defaults to POST. A malformed URL is only printed here and leaves url
            // null, so build then throws IllegalStateException.
            this.method = "POST";
            try {
                this.url = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // TreeMap keeps headers sorted by key. Adding the same key twice keeps only the last
            // value.
            this.headers = new TreeMap<>();
        }

        public RequestBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public RequestBuilder addHeader(String key, String value) {
            this.headers.put(key, value);
            return this;
        }


        public RequestBuilder setMethod(String method) {
            this.method = method;
            return this;
        }


        public Request2 build() {
            if (url == null) throw new IllegalStateException("url == null");
            return new Request2(this);
        }
    }
}
