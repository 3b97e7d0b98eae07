/*
 * A settings screen built from preference headers, shown with the AppCompat action bar that its
 * parent class supplies. onBuildHeaders loads the header list. onIsMultiPane places headers and
 * content side by side only on extra-large screens. isValidFragment limits which fragments a
 * header may open. GeneralPreferenceFragment adds an option that, after a yes in a dialog, deletes
 * saved offline page files from the app's files directory. The Up button acts as Back.
 */
package com.melvarix.android.kodkielce;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import java.io.File;
import java.util.List;

public class Ustawienia extends AppCompatPreferenceActivity {

    /**
     * Keeps only the size bits of screenLayout and compares them: SCREENLAYOUT_SIZE_XLARGE (4)
     * passes, while SCREENLAYOUT_SIZE_LARGE (3) and smaller sizes do not.
     */
    private static boolean isXLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
    }

    private void setupActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // The action bar can be null, for example under a theme that has none; in that case no Up
        // arrow is set.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is handled as a plain Back press, so the screen closes to whatever lies beneath
            // it. Returning true consumes the item.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onIsMultiPane() {
        return isXLargeScreen(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    /**
     * This method stops fragment injection in malicious applications.
     * Make sure to deny any unknown fragments here.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only these three class names pass, and a header naming any other fragment is refused. A
        // new preference fragment must therefore be added here before a header can open it.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName)
                || AboutPreferenceFragment.class.getName().equals(fragmentName);
    }

    /**
     * This fragment shows general preferences only.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
            // Turns on option item callbacks for this fragment, so onOptionsItemSelected below
            // receives them.
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            // Returns true for Up without acting on it; other items go to the superclass.
            if (id == android.R.id.home) {
                // This ID represents the Home or Up button.
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            // Only the erase preference opens the dialog. Every click still reaches the superclass
            // call at the end, because show does not wait for an answer.
            if (preference.getKey().equals("wymaz_offline")) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.pref_erase_message);
                builder.setCancelable(true);
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        File dir = getActivity().getFilesDir();
                        for (File file : dir.listFiles()) {
                            // Names are matched by substring, and the non-short-circuit | tests
                            // all five. A file named posty.html or wstap.html is deleted, while
                            // one named notes.txt is kept.
                            if (file.getName().contains("post") | file.getName().contains("aktualnosci") | file.getName().contains("wstap") | file.getName().contains("kalendarz") | file.getName().contains("skontaktuj")) {
                                boolean deleted = file.delete();
                                System.out.println("Deletion of offline pages result: " + deleted);
                            }
                        }
                    }
                });

                android.support.v7.app.AlertDialog dialog = builder.create();
                dialog.show();
                // getButton is called only after show, because the dialog's buttons exist once it
                // is shown. Both buttons are recoloured black.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            }

            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
    }

    /**
     * This fragment shows the about preferences only.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class AboutPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_about);
            // As in the general fragment, this turns on option item callbacks, and Up is then
            // reported as handled with no other action.
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // This ID represents the Home or Up button.
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }
}
