/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no server, every request is filled with a blank ad on the main thread. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
