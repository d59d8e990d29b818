/*
 * Stand-in for the Tapdaq ads SDK's settings (see Tapdaq): it takes what the app sets, which
 * changes nothing, since no ad ever fills.
 */
package com.tapdaq.sdk;

import java.util.List;

public class TapdaqConfig {

    public void setAutoReloadAds(boolean autoReloadAds) {
    }

    public void registerTestDevices(int network, List<String> devices) {
    }
}
