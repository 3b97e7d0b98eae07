/*
 * Runs one shared check for each page screen. check first opens the screen online, fires
 * onPageFinished and compares the saved copy with the page file. It then goes offline and expects
 * that copy to be loaded as data, and finally expects the no-internet views for an empty copy and
 * for a deleted one. The steps must run in this order, because the offline steps read the copy
 * that the online step saved.
 */
package com.melvarix.android.kodkielce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Wstap, Kalendarz and Skontaktuj: online, offline with a saved copy, offline with none or an empty one. */
public class StronyTest extends AppTest {

    private static void check(Class<? extends Activity> screen, int webViewId, String url, String file, String stubPage) throws Exception {
        // The screen loads its page address with ?app=true appended.
        WebView online = Robolectric.buildActivity(screen).setup().get().findViewById(webViewId);
        ShadowWebView shadow = shadowOf(online);
        assertEquals(url, shadow.getLastLoadedUrl());
        // A link followed in the page finishes another page: the copy is still this screen's.
        shadow.getWebViewClient().onPageFinished(online, "https://portal.example/2016/08/pierwsze-spotkanie/?app=true");
        idle();
        // The parameter stubPage is passed to the AppTest method of the same name as a path under
        // stubs/portal.
        assertEquals(stubPage(stubPage), saved(file));

        offline();
        WebView offline = Robolectric.buildActivity(screen).setup().get().findViewById(webViewId);
        ShadowWebView.LoadDataWithBaseURL copy = shadowOf(offline).getLastLoadDataWithBaseURL();
        assertEquals(url, copy.baseUrl);
        // The offline WebView gets the copy plus one trailing line break, with the online URL as
        // base, so relative links resolve as they do online.
        assertEquals(saved(file) + "\n", copy.data);

        // An empty copy counts as no copy.
        save(file, "");
        assertNoInternet(Robolectric.buildActivity(screen).setup().get());
        // deleteFile removes the file from the same directory that save writes to.
        context().deleteFile(file);
        assertNoInternet(Robolectric.buildActivity(screen).setup().get());
    }

    @Test
    public void wstap() throws Exception {
        check(Wstap.class, R.id.wvWstap, "https://portal.example/2016/07/wstap/?app=true", "wstap.html", "strony/2016/07/wstap.html");
    }

    @Test
    public void kalendarz() throws Exception {
        check(Kalendarz.class, R.id.wvKalendarz, "https://portal.example/kalendarium/?app=true", "kalendarz.html", "strony/kalendarium.html");
    }

    @Test
    public void skontaktuj() throws Exception {
        check(Skontaktuj.class, R.id.wvSkontaktuj, "https://portal.example/kontakt/?app=true", "skontaktuj.html", "strony/kontakt.html");
    }
}
