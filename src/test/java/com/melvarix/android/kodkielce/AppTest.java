/*
 * Base class for the app's Robolectric tests. Once per JVM it starts the portal server in a
 * separate process. Before every test it makes AsyncTask work run on the calling thread. Its
 * static helpers cut the network, drain the main looper, read and write the app's private files,
 * and check the no-internet views. Tests call offline() before opening a screen when they want the
 * saved-copy path.
 */
package com.melvarix.android.kodkielce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the portal stand-in once; page fetches run at once and arrive when the test idles. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * This field is static, so only the first test class to run starts the process, and later
     * classes in the same JVM reuse it.
     */
    private static Process portal;

    /** The stand-in runs in a JVM of its own: Robolectric's TLS provider can't serve. */
    @BeforeClass
    public static void startPortal() throws Exception {
        if (portal == null) {
            // Runs the server's single source file with the java launcher of the JDK that runs the
            // tests, passing the keystore path from the portal.keystore system property. Error
            // output is merged into standard output so that the first line read can show a
            // failure.
            portal = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "stubs/portal/PortalServer.java", System.getProperty("portal.keystore")).redirectErrorStream(true).start();
            // No @AfterClass stops the process, so this hook kills it when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(portal::destroy));
            // Blocks until the process prints its first line. A failed start yields some other
            // line, or null at end of stream, and the assertion then reports it as its message.
            String started = new BufferedReader(new InputStreamReader(portal.getInputStream())).readLine();
            assertTrue(started, started != null && started.startsWith("Portal stand-in on"));
        }
    }

    @Before
    public void fetchAtOnce() {
        // The work of an AsyncTask now runs as soon as execute is called, while what it posts back
        // to the main looper waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void offline() {
        // With no active network info set, the ConnectivityManager reports no connection.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle() {
        // Runs every task that is due on the paused main looper, such as fetch results and work
        // posted by clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void save(String file, String text) throws IOException {
        // Overwrites the file in the app's private files directory, the same place that
        // getFileStreamPath resolves for the app, encoded as UTF-8.
        Files.write(context().getFileStreamPath(file).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String saved(String file) throws IOException {
        // Throws NoSuchFileException if the file is absent.
        return new String(Files.readAllBytes(context().getFileStreamPath(file).toPath()), StandardCharsets.UTF_8);
    }

    /** A stand-in page as the app saves it: its lines, line breaks kept. */
    static String stubPage(String file) throws IOException {
        // readAllLines drops the final line break, so the result has no trailing newline, which is
        // why the offline checks add "\n".
        return String.join("\n", Files.readAllLines(Paths.get("stubs/portal", file)));
    }

    /**
     * The image view and the text view must both be VISIBLE.
     */
    static void assertNoInternet(Activity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBezInternetu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvBezInternetu).getVisibility());
    }
}
