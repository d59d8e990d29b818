/* Stand-in for the Tapdaq ads SDK's load error (see Tapdaq): handed to didFailToLoad. */
package com.tapdaq.sdk.common;

public class TMAdError {
}
