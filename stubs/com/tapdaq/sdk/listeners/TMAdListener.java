/* Stand-in for the Tapdaq ads SDK's ad callbacks (see Tapdaq): each does nothing unless overridden. */
package com.tapdaq.sdk.listeners;

import com.tapdaq.sdk.common.TMAdError;

public class TMAdListener {

    public void didLoad() {
    }

    public void didFailToLoad(TMAdError error) {
    }

    public void didRefresh() {
    }

    public void didFailToRefresh(TMAdError error) {
    }

    public void didClick() {
    }

    public void didClose() {
    }
}
