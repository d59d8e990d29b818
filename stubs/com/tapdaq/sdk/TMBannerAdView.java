/*
 * Stand-in for the Tapdaq ads SDK's banner (see Tapdaq): a view that the layouts place and that
 * stays empty, as no banner ever fills.
 */
package com.tapdaq.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

public class TMBannerAdView extends View {

    public TMBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(Activity activity, String placement, TMBannerAdSizes size, TMAdListener listener) {
        listener.didFailToLoad(new TMAdError());
    }
}
