/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no server, every request is filled with a blank ad on the main thread. */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.UUID;

public class AdRequest {
    private final String requestId = UUID.randomUUID().toString();

    /** The request's parameters as handed to the query info generator. */
    public Bundle zza() {
        Bundle parameters = new Bundle();
        parameters.putString("request_id", requestId);
        return parameters;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
