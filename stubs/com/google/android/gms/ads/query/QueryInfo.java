/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no server, every request is filled with a blank ad on the main thread. */
package com.google.android.gms.ads.query;

public class QueryInfo {
    private final String query;
    private final String requestId;

    public QueryInfo(String query, String requestId) {
        this.query = query;
        this.requestId = requestId;
    }

    public String getQuery() {
        return query;
    }

    public String getRequestId() {
        return requestId;
    }
}
