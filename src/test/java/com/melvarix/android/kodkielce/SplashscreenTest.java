/*
 * Checks that the package's launch intent targets Splashscreen, and that the splash screen, opened
 * offline, starts Aktualnosci and finishes itself during setup.
 */
package com.melvarix.android.kodkielce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashscreenTest extends AppTest {

    @Test
    public void launcherOpensAktualnosciAndFinishes() {
        offline();
        // getLaunchIntentForPackage resolves the launcher activity declared in the manifest, so
        // this line also tests the manifest.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(Splashscreen.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(Splashscreen.class, launch).setup().get();

        assertEquals(Aktualnosci.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // isFinishing is true only if finish() was called while the activity was being set up.
        assertTrue(splash.isFinishing());
    }
}
