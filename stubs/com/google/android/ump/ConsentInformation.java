/* Stand-in for Google's consent SDK (UMP), which no registry here serves: no server; consent is not required and no form is available. */
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    /** The consent status this stand-in reports: consent is not required. */
    public static final int NOT_REQUIRED = 1;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public int getConsentStatus() {
        return NOT_REQUIRED;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
