/* Stand-in for the Tapdaq ads SDK's load error (see Tapdaq): says why no ad was shown. */
package com.tapdaq.sdk.common;

public class TMAdError {

    private final String message;

    public TMAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
