/*
 * Opens the web screen once for each of the three bundled pages. Each time it checks that the
 * WebView loaded the asset URL passed in the url extra, and that the asset exists in the app.
 */
package com.dormevio.callfromthescarytalkingtom.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsEachPageThatTheMenuOpensFromTheAppsAssets() throws Exception {
        for (String page : new String[]{"about.html", "terms.html", "policy.html"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                    .putExtra("url", "file:///android_asset/" + page);
            WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals("file:///android_asset/" + page, shadowOf(activity.webView).getLastLoadedUrl());
            // open throws if the page is not packaged, which the recorded URL alone would not
            // reveal.
            activity.getAssets().open(page).close();
        }
    }
}
