/*
 * Stand-in for the Tapdaq ads SDK, which no registry serves. It is an ad service, so it is not
 * rebuilt: initialisation succeeds, but no ad ever fills. Every load reports didFailToLoad and no
 * video is ever ready.
 */
package com.tapdaq.sdk;

import android.app.Activity;

import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;

public class Tapdaq {

    private static final Tapdaq INSTANCE = new Tapdaq();

    private final TapdaqConfig config = new TapdaqConfig();

    public static Tapdaq getInstance() {
        return INSTANCE;
    }

    public TapdaqConfig config() {
        return config;
    }

    public void initialize(Activity activity, String appId, String clientKey, TapdaqConfig config, TMInitListener listener) {
        listener.didInitialise();
    }

    public void loadVideo(Activity activity, String placement, TMAdListener listener) {
        listener.didFailToLoad(new TMAdError());
    }

    public boolean isVideoReady(Activity activity, String placement) {
        return false;
    }

    public void showVideo(Activity activity, String placement, TMAdListener listener) {
        listener.didFailToLoad(new TMAdError());
    }
}
