/*
 * Checks that the launcher entry and several screens reach their package check during creation and
 * stop there. assertStopsAtPackageCheck runs only create and expects the NullPointerException to
 * be raised in the screen's own onCreate. It then finds a view of the screen's layout, which shows
 * that the layout was set before the stop.
 */
package com.dormevio.callfromthescarytalkingtom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dormevio.callfromthescarytalkingtom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens with a package check inflate their layout, run their push and ad calls and then stop
 * with the NullPointerException that the check throws, since the app runs under another package.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageCheckTest {

    private static void assertStopsAtPackageCheck(Class<? extends Activity> screen, Intent intent, int viewOfItsLayout) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
        try {
            controller.create();
            fail(screen.getSimpleName() + " passed its package check");
        } catch (NullPointerException e) {
            // The top stack frame must be the screen's onCreate, so an exception thrown deeper,
            // inside a library or view call, fails the test.
            assertEquals(screen.getName(), e.getStackTrace()[0].getClassName());
            assertEquals("onCreate", e.getStackTrace()[0].getMethodName());
        }
        // The controller still holds the half-created activity, so its layout's views can be
        // looked up after the exception.
        assertNotNull(controller.get().findViewById(viewOfItsLayout));
    }

    @Test
    public void launcherOpensSplashWhichStopsAtItsPackageCheck() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launch entry must be the splash screen.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertStopsAtPackageCheck(SplashActivity.class, launch, R.id.adBanner);
    }

    @Test
    public void menuCallTypeChatAndCuteCallStopAtTheirPackageCheck() {
        // Each screen is paired with a view id from its own layout.
        assertStopsAtPackageCheck(StartActivity.class, null, R.id.btn_privacy);
        assertStopsAtPackageCheck(GachaCallTypeActivity.class, null, R.id.btn_angry);
        assertStopsAtPackageCheck(ChatActivity.class, null, R.id.send_msg_txt);
        assertStopsAtPackageCheck(CallCuteGachaActivity.class, null, R.id.accept_button_audio);
    }
}
