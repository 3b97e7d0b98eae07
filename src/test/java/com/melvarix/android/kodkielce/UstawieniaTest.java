/*
 * Tests the settings screen Ustawienia, a PreferenceActivity with headers. openHeader taps a
 * header and returns the fragment it shows, whose preferences the tests then check or click. The
 * erase test fills the files directory with the app's offline copies plus one unrelated file, then
 * checks which files survive each answer to the dialog.
 */
package com.melvarix.android.kodkielce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UstawieniaTest extends AppTest {

    /**
     * These are the files the erase must remove, including post_0.html, a post copy.
     */
    private static final String[] COPIES = {"aktualnosci_posts.txt", "post_0.html", "wstap.html", "kalendarz.html", "skontaktuj.html"};

    private static PreferenceFragment openHeader(Ustawienia settings, int header) {
        // Position and id are both the header index. idle lets the fragment transaction run before
        // getFragments is read, and get(0) assumes that the header's fragment is the only one
        // added.
        settings.getListView().performItemClick(null, header, header);
        idle();
        Fragment page = settings.getFragmentManager().getFragments().get(0);
        return (PreferenceFragment) page;
    }

    @Test
    public void listsTwoHeadersOpensAboutAndUpReturns() {
        Ustawienia settings = Robolectric.buildActivity(Ustawienia.class).setup().get();
        assertEquals(2, settings.getListAdapter().getCount());
        assertEquals("Ogólne", ((PreferenceActivity.Header) settings.getListAdapter().getItem(0)).getTitle(settings.getResources()));

        PreferenceFragment about = openHeader(settings, 1);
        assertTrue(about instanceof Ustawienia.AboutPreferenceFragment);
        // The first preference on the About page must be titled "Kod Kielce".
        assertEquals("Kod Kielce", about.getPreferenceScreen().getPreference(0).getTitle().toString());

        // The first Up press leaves the About page but keeps the activity open; the second, made
        // on the header list, finishes it.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertFalse(settings.isFinishing());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void wymazOfflineAsksThenNoKeepsAndYesErasesTheSavedCopies() throws Exception {
        // Each file gets placeholder text, since only whether it exists is checked.
        for (String copy : COPIES) {
            save(copy, "kopia");
        }
        save("inny.txt", "kopia");
        Ustawienia settings = Robolectric.buildActivity(Ustawienia.class).setup().get();
        // The General page's preferences sit in the android.R.id.list ListView inside the
        // fragment's view.
        ListView general = openHeader(settings, 0).getView().findViewById(android.R.id.list);

        // No is answered first, so the same files are still present for the Yes pass. In the other
        // order, the No pass would find them already gone.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // Item 0 of the General page is the erase preference, and each pass opens a fresh
            // dialog.
            general.performItemClick(null, 0, 0);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(context().getString(R.string.pref_erase_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(button).performClick();
            idle();
            for (String copy : COPIES) {
                // The copy's name is the assertion message. Each file must exist exactly when No
                // was pressed.
                assertEquals(copy, button == DialogInterface.BUTTON_NEGATIVE, context().getFileStreamPath(copy).exists());
            }
        }
        // A file not in the list survives Yes, so the erase removes only those named copies and
        // does not empty the directory.
        assertTrue(context().getFileStreamPath("inny.txt").exists());
    }
}
