/* Stand-in for Google's consent SDK (UMP), which no registry here serves: no server; consent is not required and no form is available. */
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
