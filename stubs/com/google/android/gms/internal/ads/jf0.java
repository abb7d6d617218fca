/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no server, every request is filled with a blank ad on the main thread. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

/** Query info generator: builds the query from the app, the ad format and the request. */
public final class jf0 {
    private final Context context;
    private final AdFormat adFormat;
    private final Bundle requestParameters;

    public jf0(Context context, AdFormat adFormat, Bundle requestParameters) {
        this.context = context;
        this.adFormat = adFormat;
        this.requestParameters = requestParameters;
    }

    public void b(QueryInfoGenerationCallback callback) {
        String requestId = requestParameters == null ? null : requestParameters.getString("request_id");
        Uri.Builder query = new Uri.Builder()
                .appendQueryParameter("app", context.getPackageName())
                .appendQueryParameter("format", adFormat.name());
        if (requestId != null) {
            query.appendQueryParameter("request_id", requestId);
        }
        callback.onSuccess(new QueryInfo(query.build().getEncodedQuery(), requestId));
    }
}
