/*
 * Tests the news list screen Aktualnosci and the post screen AktualnosciStrona against the portal
 * server that AppTest starts. Each test opens the list through open(), reads its rows through
 * rows() and taps one through clickRow(), whose intent is then used to build AktualnosciStrona.
 * Online tests must call idle() after opening so that the fetched list reaches the screen. Offline
 * tests see only what save() has written to aktualnosci_posts.txt, which holds title|URL pairs
 * oldest first, while the rows show them newest first.
 */
package com.melvarix.android.kodkielce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class AktualnosciTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, so anything the screen starts
     * while opening has already begun when this returns.
     */
    private static Aktualnosci open() {
        return Robolectric.buildActivity(Aktualnosci.class).setup().get();
    }

    /**
     * Appends each adapter item's toString with a trailing semicolon, so three rows read "X;Y;Z;"
     * and an empty list gives the empty string.
     */
    private static String rows(Aktualnosci list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.lvAktualnosci)).getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.append(adapter.getItem(i)).append(';');
        }
        return rows.toString();
    }

    /**
     * With a null view, performItemClick passes row as both position and id.
     * getNextStartedActivity pops the intent the click started, so each call sees only its own
     * click, or null if nothing was started.
     */
    private static Intent clickRow(Aktualnosci list, int row) {
        ListView listView = list.findViewById(R.id.lvAktualnosci);
        listView.performItemClick(null, row, row);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void onlineListComesFromThePortalNewestFirstAndIsSaved() throws Exception {
        Aktualnosci list = open();
        idle();

        // Rows come newest first, while the saved file keeps the pairs in their fetched order,
        // oldest first.
        assertEquals("Hackathon;Warsztaty Java;Pierwsze spotkanie;", rows(list));
        assertEquals("Pierwsze spotkanie|https://portal.example/2016/08/pierwsze-spotkanie/"
                + "|Warsztaty Java|https://portal.example/2016/09/warsztaty-java/"
                + "|Hackathon|https://portal.example/2016/10/hackathon/", saved("aktualnosci_posts.txt"));
    }

    @Test
    public void offlineShowsTheSavedListAndEachRowOpensItsPost() throws Exception {
        // A line break inside the file does not stop the reading, because the pair after it still
        // becomes the top row, C.
        save("aktualnosci_posts.txt", "A|https://portal.example/a/|B|https://portal.example/b/\n|C|https://portal.example/c/");
        offline();
        Aktualnosci list = open();

        assertEquals("C;B;A;", rows(list));
        // Row 2 is the bottom row, the oldest pair A.
        Intent post = clickRow(list, 2);
        assertEquals(AktualnosciStrona.class.getName(), post.getComponent().getClassName());
        // The ID is the URL's String.hashCode rather than the row position, so it stays the same
        // when newer posts shift the rows.
        assertEquals("https://portal.example/a/".hashCode(), post.getIntExtra("ID", -1));
        assertEquals("A", post.getStringExtra("Tytul"));
        assertEquals("https://portal.example/a/", post.getStringExtra("URL"));
        assertEquals("C", clickRow(list, 0).getStringExtra("Tytul"));

        // A title with no URL after it is no row.
        save("aktualnosci_posts.txt", "A|https://portal.example/a/|B|https://portal.example/b/|C");
        // Reopening the screen rereads the changed file.
        list = open();
        assertEquals("B;A;", rows(list));
        // With C dropped there are only two rows, and row 1 is now A.
        assertEquals("https://portal.example/a/", clickRow(list, 1).getStringExtra("URL"));
    }

    @Test
    public void offlineWithNoSavedListOrAnEmptyOneShowsNoInternetAndTheErrorDialog() throws Exception {
        offline();
        // The first pass has no file at all; the second writes an empty one first. Both must end
        // the same way.
        for (boolean emptyFile : new boolean[] {false, true}) {
            if (emptyFile) {
                save("aktualnosci_posts.txt", "");
            }
            Aktualnosci list = open();

            assertNoInternet(list);
            // getLatestDialog returns the most recently shown dialog, so the cast expects the
            // screen to have shown an AppCompat AlertDialog.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs any work the click posted to the main looper before the dialog is checked.
            idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void postShowsItsTitleLoadsItsPageAndSavesItForOffline() throws Exception {
        Aktualnosci list = open();
        idle();
        // Row 1 of the three online rows is the middle post, "Warsztaty Java".
        Intent row = clickRow(list, 1);

        AktualnosciStrona post = Robolectric.buildActivity(AktualnosciStrona.class, row).setup().get();
        assertEquals("Warsztaty Java", ((TextView) post.findViewById(R.id.tytul)).getText().toString());
        WebView webView = post.findViewById(R.id.wvAktualnosciStrona);
        ShadowWebView shadow = shadowOf(webView);
        // The post page is requested with ?app=true appended to its URL.
        assertEquals("https://portal.example/2016/09/warsztaty-java/?app=true", shadow.getLastLoadedUrl());
        // The Robolectric WebView loads nothing, so the test fires onPageFinished itself to make
        // the screen save the page. idle then delivers the result of that save.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        idle();
        // The copy's name comes from the ID extra, which is the URL's hash, so the copy is
        // post_<hash>.html.
        String copyFile = "post_" + row.getIntExtra("ID", 0) + ".html";
        assertEquals(stubPage("posty/2016/09/warsztaty-java.html"), saved(copyFile));

        // Offline, after a newer post has come in, the same post one row lower opens its copy;
        // the new post has none.
        offline();
        // Appending a newer pair makes it the top row and pushes "Warsztaty Java" from row 1 to
        // row 2.
        save("aktualnosci_posts.txt", saved("aktualnosci_posts.txt") + "|Nowy|https://portal.example/2016/11/nowy/");
        Aktualnosci shifted = open();
        WebView offlineView = Robolectric.buildActivity(AktualnosciStrona.class, clickRow(shifted, 2)).setup().get().findViewById(R.id.wvAktualnosciStrona);
        ShadowWebView.LoadDataWithBaseURL copy = shadowOf(offlineView).getLastLoadDataWithBaseURL();
        assertEquals("https://portal.example/2016/09/warsztaty-java/?app=true", copy.baseUrl);
        // The copy reaches the WebView through loadDataWithBaseURL, with the online URL as base
        // and one line break added at its end.
        assertEquals(saved(copyFile) + "\n", copy.data);

        // Row 0 is the new post, whose hash has no saved copy, so its screen shows the no-internet
        // views.
        assertNoInternet(Robolectric.buildActivity(AktualnosciStrona.class, clickRow(shifted, 0)).setup().get());
    }
}
