// Stand-in for the ads SDK's AdRequest, which no registry here serves. Not the real SDK: an empty
// request that the AdView stand-in ignores.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
