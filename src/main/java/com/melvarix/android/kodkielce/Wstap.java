/*
 * Shows the Wstap page in a WebView and keeps its HTML in private storage for offline use. With a
 * network, onCreate loads the live address, and each finished page load starts a WstapSaveTask.
 * That task downloads the address again and passes the text to saveHtml. Without a network,
 * wstap.html is read back and displayed with the live address as its base. If the file is missing
 * or empty, the no-internet image and text are shown instead.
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

public class Wstap extends android.support.v7.app.AppCompatActivity {

    /**
     * Assigned in onCreate before the page load. Both the WebViewClient and WstapSaveTask hide it,
     * so it has to be set before either of them runs.
     */
    public ProgressBar progressBar;

    /**
     * Makes sure wstap.html exists, then overwrites it only with a non-empty string. HtmlFetchTask
     * returns "" on failure, which leaves the previous copy in place. On a first run whose fetch
     * fails, the file stays empty, and the offline branch then shows the no-internet views.
     */
    public void saveHtml(String strTmp) {
        // getFileStreamPath resolves to the app's private files directory, where openFileOutput
        // also writes, so both refer to the same file.
        File file = new File(getFileStreamPath("wstap.html").toString());

        try {
            if (!file.exists()) {
                boolean created = file.createNewFile();
                System.out.println("wstap create result: " + created);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (strTmp.length() > 0) {
            // MODE_PRIVATE replaces the old content rather than appending to it, and the stream is
            // closed even if the write throws.
            try (FileOutputStream outputStream = openFileOutput("wstap.html", Context.MODE_PRIVATE)) {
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
        setContentView(R.layout.activity_wstap);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);
        // ustawianie animowanego kółka
        progressBar = (ProgressBar) findViewById(R.id.pbKolkoLaduje);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        progressBar.bringToFront();
        // The network is tested once, at creation. Losing or regaining it afterwards does not
        // change which branch ran.
        if (ConnectivityActivity.isNetworkAvailable(Wstap.this)) {
            WebView webViewWstap = (WebView) findViewById(R.id.wvWstap);
            webViewWstap.getSettings().setJavaScriptEnabled(true);
            webViewWstap.getSettings().setDomStorageEnabled(true);
            webViewWstap.setWebChromeClient(new WebChromeClient());
            webViewWstap.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Whichever page finished (a followed link or a redirect too), the raw HTML of
                    // this page's address is fetched again and saved; the rendered DOM is not
                    // stored.
                    progressBar.setVisibility(View.INVISIBLE);
                    // Each call builds its own task, since a single AsyncTask instance may be
                    // executed only once.
                    new WstapSaveTask().execute("https://portal.example/2016/07/wstap/?app=true");
                }
            });
            webViewWstap.loadUrl("https://portal.example/2016/07/wstap/?app=true");
        } else {
            /* WYKONYWANE W PRZYPADKU BRAKU INTERNETU */
            progressBar.setVisibility(View.INVISIBLE);
            String strTmp = "";
            File file = new File(getFileStreamPath("wstap.html").toString());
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
                // A length of 0 comes from an empty saved file or from a read error caught above,
                // and either one leads to the no-internet views.
                if (strTmp.length() > 0) {
                    WebView webViewWstap = (WebView) findViewById(R.id.wvWstap);
                    webViewWstap.getSettings().setJavaScriptEnabled(true);
                    webViewWstap.getSettings().setDomStorageEnabled(true);
                    webViewWstap.setWebChromeClient(new WebChromeClient());
                    webViewWstap.setWebViewClient(new WebViewClient());
                    // Passing the live address as both the base URL and the history URL makes
                    // relative links, images and scripts in the stored HTML resolve against the
                    // site.
                    webViewWstap.loadDataWithBaseURL("https://portal.example/2016/07/wstap/?app=true", strTmp, "text/html", "utf-8", "https://portal.example/2016/07/wstap/?app=true");
                } else {
                    ImageView ivBezInternetu = (ImageView) findViewById(R.id.ivBezInternetu);
                    ivBezInternetu.setVisibility(View.VISIBLE);
                    ivBezInternetu.bringToFront();
                    TextView tvBezInternetu = (TextView) findViewById(R.id.tvBezInternetu);
                    tvBezInternetu.setVisibility(View.VISIBLE);
                    tvBezInternetu.bringToFront();
                }
            } else {
                // With no saved file, the same no-internet image and text appear as for an empty
                // one.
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
        // The transition is dropped only when another activity lies beneath this one in the task;
        // as the task root, the default animation remains.
        if (!isTaskRoot()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Matches the (View) signature used by layout onClick handlers, and its body does nothing.
     */
    public void wybierzRegion(View view) {
        // nie ma wyboru regionu
    }

    /**
     * Settings open without animation, just as the footer's screen switches do.
     */
    public void otworzUstawienia(View view) {
        Intent intent = new Intent(Wstap.this, Ustawienia.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Downloads the Wstap page off the main thread. It then hides the spinner and saves the
     * returned HTML through saveHtml.
     */
    private class WstapSaveTask extends HtmlFetchTask {
        @Override
        protected void onResult(String result) {
            progressBar.setVisibility(View.INVISIBLE);
            saveHtml(result);
        }
    }
}
