/*
 * Shows the contact page in a WebView and keeps its HTML in private storage for offline use. With
 * a network, onCreate loads the live address, and each finished page load starts a
 * SkontaktujSaveTask. That task downloads the address again and hands the text to saveHtml.
 * Without a network, skontaktuj.html is read back and shown with the live address as its base. If
 * the file is missing or empty, the no-internet image and text appear instead.
 */
package com.melvarix.android.kodkielce;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Skontaktuj extends android.support.v7.app.AppCompatActivity {

    /**
     * Set in onCreate before any load starts. The WebViewClient and SkontaktujSaveTask both hide
     * it, so it must exist before either of them runs.
     */
    public ProgressBar progressBar;

    /**
     * Creates skontaktuj.html if it is missing, then replaces its content only with a non-empty
     * string. A failed fetch gives "" from HtmlFetchTask, so the last good copy survives. If no
     * copy was ever saved, an empty file is left, and the offline branch treats it the same as no
     * copy.
     */
    public void saveHtml(String strTmp) {
        // getFileStreamPath points into the app's private files directory, the same place
        // openFileOutput writes to.
        File file = new File(getFileStreamPath("skontaktuj.html").toString());

        try {
            if (!file.exists()) {
                boolean created = file.createNewFile();
                System.out.println("skontaktuj create result: " + created);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (strTmp.length() > 0) {
            // MODE_PRIVATE overwrites the file instead of appending, and try-with-resources closes
            // the stream even when the write fails.
            try (FileOutputStream outputStream = openFileOutput("skontaktuj.html", Context.MODE_PRIVATE)) {
                outputStream.write(strTmp.getBytes());
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skontaktuj);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);
        // ustawianie animowanego kółka
        progressBar = (ProgressBar) findViewById(R.id.pbKolkoLaduje);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        progressBar.bringToFront();
        // Connectivity is checked only here, once. A network that drops or comes back later does
        // not switch branches.
        if (ConnectivityActivity.isNetworkAvailable(Skontaktuj.this)) {
            WebView webViewSkontaktuj = (WebView) findViewById(R.id.wvSkontaktuj);
            webViewSkontaktuj.getSettings().setJavaScriptEnabled(true);
            webViewSkontaktuj.getSettings().setDomStorageEnabled(true);
            webViewSkontaktuj.setWebChromeClient(new WebChromeClient());
            webViewSkontaktuj.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Whichever page finished (a followed link or a redirect too), the contact
                    // page's address is downloaded again in the background, and that raw HTML is
                    // what gets saved. The DOM the WebView built is not stored.
                    progressBar.setVisibility(View.INVISIBLE);
                    // A new task is made each time, because an AsyncTask instance can be executed
                    // only once.
                    new SkontaktujSaveTask().execute("https://portal.example/kontakt/?app=true");
                }
            });
            webViewSkontaktuj.loadUrl("https://portal.example/kontakt/?app=true");
        } else {
            /* WYKONYWANE W PRZYPADKU BRAKU INTERNETU */
            progressBar.setVisibility(View.INVISIBLE);
            String strTmp = "";
            File file = new File(getFileStreamPath("skontaktuj.html").toString());
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String line = null;

                    // readLine drops line terminators, so each is put back: a script's line
                    // comment ends there, and words on two lines stay apart.
                    while ((line = reader.readLine()) != null) {
                        strTmp += line + "\n";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Empty here means either an empty saved file or a read error caught above; both
                // fall through to the no-internet views.
                if (strTmp.length() > 0) {
                    WebView webViewSkontaktuj = (WebView) findViewById(R.id.wvSkontaktuj);
                    webViewSkontaktuj.getSettings().setJavaScriptEnabled(true);
                    webViewSkontaktuj.getSettings().setDomStorageEnabled(true);
                    webViewSkontaktuj.setWebChromeClient(new WebChromeClient());
                    webViewSkontaktuj.setWebViewClient(new WebViewClient());
                    // The live address serves as both base URL and history URL, so relative links,
                    // images and scripts in the saved HTML resolve against the site.
                    webViewSkontaktuj.loadDataWithBaseURL("https://portal.example/kontakt/?app=true", strTmp, "text/html", "utf-8", "https://portal.example/kontakt/?app=true");
                } else {
                    ImageView ivBezInternetu = (ImageView) findViewById(R.id.ivBezInternetu);
                    ivBezInternetu.setVisibility(View.VISIBLE);
                    ivBezInternetu.bringToFront();
                    TextView tvBezInternetu = (TextView) findViewById(R.id.tvBezInternetu);
                    tvBezInternetu.setVisibility(View.VISIBLE);
                    tvBezInternetu.bringToFront();
                }
            } else {
                // With no saved file at all, the no-internet image and text are shown, just as for
                // an empty one.
                ImageView ivBezInternetu = (ImageView) findViewById(R.id.ivBezInternetu);
                ivBezInternetu.setVisibility(View.VISIBLE);
                ivBezInternetu.bringToFront();
                TextView tvBezInternetu = (TextView) findViewById(R.id.tvBezInternetu);
                tvBezInternetu.setVisibility(View.VISIBLE);
                tvBezInternetu.bringToFront();
            }
        }
    }

    // USUWANIE ANIMACJI PODCZAS PRZECHODZENIA MIEDZY AKTYWNOSCIAMI
    @Override
    public void onPause() {
        super.onPause();
        // Only an activity with something beneath it in the task drops its transition; as the task
        // root it keeps the system default.
        if (!isTaskRoot()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Has the (View) signature of a layout onClick handler, and its body does nothing.
     */
    public void wybierzRegion(View view) {
        // nie ma wyboru regionu
    }

    /**
     * Opens settings without animation, the same way the footer opens screens.
     */
    public void otworzUstawienia(View view) {
        Intent intent = new Intent(Skontaktuj.this, Ustawienia.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Fetches the contact page in the background. Back on the main thread, it hides the spinner
     * and stores the HTML through saveHtml.
     */
    private class SkontaktujSaveTask extends HtmlFetchTask {
        @Override
        protected void onResult(String result) {
            progressBar.setVisibility(View.INVISIBLE);
            saveHtml(result);
        }
    }
}
