// Stand-in for the Facebook Android SDK's GraphResponse: the answer of the stand-in GraphRequest.
// No network here: the connection it reports is never opened and says 200 (OK). getError is null
// on success; its type is this stand-in's FacebookException (the callers only test it for null).
package com.facebook;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class GraphResponse {
    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }

    public HttpURLConnection getConnection() {
        try {
            return new HttpURLConnection(new URL("https://graph.facebook.com/me")) {
                @Override
                public int getResponseCode() {
                    return error == null ? HTTP_OK : HTTP_BAD_REQUEST;
                }

                @Override
                public void connect() {
                }

                @Override
                public void disconnect() {
                }

                @Override
                public boolean usingProxy() {
                    return false;
                }
            };
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }
}
