package com.cmcm.touchme;

import com.parse.Parse;
import com.parse.http.ParseHttpRequest;
import com.parse.http.ParseNetworkInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the requests that Parse's real SDK sends, in the place of the network, which is not
 * reached: each is recorded, then fails as a closed network would.
 */
final class ParseRequests implements ParseNetworkInterceptor {
    /**
     * Each entry is the URL, a space, then the body. The list is its own lock, since the SDK's
     * threads write while the test thread reads.
     */
    static final List<String> bodies = new ArrayList<String>();

    private ParseRequests() {
    }

    /** Before the SDK's first initialize, which the app does once in the process. */
    static void install() {
        try {
            Parse.addParseNetworkInterceptor(new ParseRequests());
        } catch (IllegalStateException alreadyInitialized) {
            // installed with the first initialize
        }
    }

    /**
     * Polls for at most 200 × 25 ms = 5 s. Returns the first entry containing part, or null.
     */
    static String waitFor(String part) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            synchronized (bodies) {
                for (String body : bodies) {
                    if (body.contains(part)) {
                        return body;
                    }
                }
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Override
    public com.parse.http.ParseHttpResponse intercept(Chain chain) throws IOException {
        ParseHttpRequest request = chain.getRequest();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // A request with no body is recorded as its URL and a trailing space.
        if (request.getBody() != null) {
            request.getBody().writeTo(body);
        }
        synchronized (bodies) {
            bodies.add(request.getUrl() + " " + body.toString("UTF-8"));
        }
        // Thrown only after recording, so the SDK takes its network-failure path.
        throw new IOException("no network");
    }
}
