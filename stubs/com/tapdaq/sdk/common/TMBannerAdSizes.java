/* Stand-in for the Tapdaq ads SDK's banner sizes (see Tapdaq). */
package com.tapdaq.sdk.common;

public enum TMBannerAdSizes {
    STANDARD
}
