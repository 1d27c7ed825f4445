/*
 * A Request holds a url and its Headers. newBuilder copies the header list through toList, so
 * header edits made through Builder leave the original request unchanged. build() then makes a new
 * Request with the same url and the edited headers.
 */
package com.lorrotro.mix;

import java.util.List;

/**
 * @remark An http request: url and headers. <br/>
 */
public final class Request {
    private final String url;
    private final Headers headers;

    Request(String url, Headers headers) {
        this.url = url;
        this.headers = headers;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private final String url;
        private final List<String> namesAndValues;

        Builder(Request request) {
            url = request.url;
            namesAndValues = request.headers.toList();
        }

        public Builder removeHeader(String name) {
            // Walks the name slots backwards in steps of 2, removing the value before the name so
            // the earlier indexes stay valid. Matching ignores case, and every pair with that name
            // is removed.
            for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
                if (namesAndValues.get(i).equalsIgnoreCase(name)) {
                    namesAndValues.remove(i + 1);
                    namesAndValues.remove(i);
                }
            }
            return this;
        }

        /**
         * Sets the header, replacing any value under the same name.
         */
        public Builder header(String name, String value) {
            // Removing first leaves one value per name, and the new pair goes to the end of the
            // list.
            removeHeader(name);
            namesAndValues.add(name);
            namesAndValues.add(value);
            return this;
        }

        public Request build() {
            return new Request(url, new Headers(namesAndValues));
        }
    }
}
