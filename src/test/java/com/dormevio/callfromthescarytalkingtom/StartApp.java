package com.dormevio.callfromthescarytalkingtom;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here: `mvn -q test -Dtest=StartApp`. It launches the
 * activity that the manifest names MAIN/LAUNCHER, lets its posted work run and prints what
 * happened. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launching " + screen.getSimpleName());
        try {
            Robolectric.buildActivity(screen, launch).setup();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println(screen.getSimpleName() + " opened" + (next == null ? "" : ", then " + next.getComponent().getShortClassName()));
        } catch (RuntimeException e) {
            System.out.println(screen.getSimpleName() + " stopped with " + e + "\n    at " + e.getStackTrace()[0]);
        }
    }
}
