/*
 * Shows one post in a WebView and keeps a copy of each post in post_<ID>.html for offline reading.
 * onCreate reads the extras sent by the list screen. When online, it loads the post's address, and
 * each finished page load starts PageFetchTask, whose result goes through onResult to savePage.
 * When offline, it reads the saved file and loads it into the WebView with the post's address as
 * the base. postId has to be set from the extras before savePage or the offline read runs, because
 * both build the file name from it. Without a usable copy, the no-network views are shown.
 */
package com.melvarix.android.kodkielce;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import java.io.InputStreamReader;

public class AktualnosciStrona
  extends AppCompatActivity
{
  public ProgressBar progressBar;
  /**
   * Holds the "ID" extra, which is the hash of the post URL. It stays 0 when no extras arrive, and
   * then post_0.html is the file used.
   */
  private int postId;
  
  /**
   * Its result is saved, not shown. What the user sees comes from the WebView's own load.
   */
  private class PageFetchTask
    extends HtmlFetchTask
  {
    private PageFetchTask() {}
    
    @Override
    protected void onResult(String paramString)
    {
      progressBar.setVisibility(View.INVISIBLE);
      savePage(paramString);
    }
    
    @Override
    protected void onPostExecute(String paramString)
    {
      onResult(paramString);
    }
  }
  
  /**
   * Starts Ustawienia without a launch animation, and onPause skips the transition back.
   */
  public void otworzUstawienia(View paramView)
  {
    Intent localIntent = new Intent(this, Ustawienia.class);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(localIntent);
  }
  
  /**
   * The file name comes from postId, so "ID" 7 writes post_7.html. Empty content is never written.
   * A file created here then stays empty, and onCreate treats an empty file as no cache.
   */
  public void savePage(String paramString)
  {
    String fileName = "post_" + postId + ".html";
    File localFile = new File(getFileStreamPath(fileName).toString());
    try
    {
      if (!localFile.exists())
      {
        boolean created = localFile.createNewFile();
        System.out.println("post_" + postId + " create result: " + created);
      }
    }
    catch (IOException localIOException1)
    {
      localIOException1.printStackTrace();
    }
    if (paramString.length() > 0) {
      // MODE_PRIVATE replaces the earlier copy of this post.
      try (FileOutputStream localFileOutputStream = openFileOutput(fileName, Context.MODE_PRIVATE))
      {
        localFileOutputStream.write(paramString.getBytes());
        return;
      }
      catch (IOException localIOException2)
      {
        localIOException2.printStackTrace();
        return;
      }
    }
  }
  
  public void wybierzRegion(View paramView) {}
  
  @Override
  @SuppressLint({"SetJavaScriptEnabled"})
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_aktualnosci_strona);
    Toolbar localToolbar = (Toolbar)findViewById(R.id.toolbar);
    localToolbar.setTitle("");
    setSupportActionBar(localToolbar);
    progressBar = ((ProgressBar)findViewById(R.id.pbKolkoLaduje));
    progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
    progressBar.bringToFront();
    // The extras come from the list screen's click handler as "ID", "Tytul" and "URL". The title
    // is set before the network check, so both paths show it.
    Bundle localExtras = getIntent().getExtras();
    if (localExtras != null)
    {
      postId = localExtras.getInt("ID");
      ((TextView)findViewById(R.id.tytul)).setText(localExtras.getString("Tytul"));
    }
    if (ConnectivityActivity.isNetworkAvailable(this))
    {
      if (localExtras != null)
      {
        WebView localWebView = (WebView)findViewById(R.id.wvAktualnosciStrona);
        // JavaScript and DOM storage are switched on so that scripts on the post page can run in
        // the WebView.
        localWebView.getSettings().setJavaScriptEnabled(true);
        localWebView.getSettings().setDomStorageEnabled(true);
        localWebView.setWebChromeClient(new WebChromeClient());
        localWebView.setWebViewClient(new WebViewClient()
        {
          @Override
          public void onPageFinished(WebView paramAnonymousWebView, String paramAnonymousString)
          {
            // Whichever page finished (a followed link or a redirect too), the post's own address
            // is fetched again and saved, so the post file keeps this post.
            progressBar.setVisibility(View.INVISIBLE);
            new PageFetchTask().execute(localExtras.getString("URL") + "?app=true");
          }
          
          @Override
          public void onPageStarted(WebView paramAnonymousWebView, String paramAnonymousString, Bitmap paramAnonymousBitmap) {}
        });
        // The same address with ?app=true is both shown here and fetched by PageFetchTask, so the
        // saved copy is the page that was displayed.
        localWebView.loadUrl(localExtras.getString("URL") + "?app=true");
        return;
      }
    }
    else
    {
      // No fetch runs on this path, so the spinner is hidden at once.
      progressBar.setVisibility(View.INVISIBLE);
      String fileName = "post_" + postId + ".html";
      File localFile = new File(getFileStreamPath(fileName).toString());
      String localContent = "";
      if (localFile.exists())
      {
        try (BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(localFile), "UTF-8")))
        {
          // readLine drops line breaks, so each is put back: a script's line comment ends there.
          for (;;)
          {
            String line = localBufferedReader.readLine();
            if (line == null)
            {
              break;
            }
            localContent = localContent + line + "\n";
          }
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
        // A missing or empty file falls through to the no-network views below.
        if (localContent.length() > 0)
        {
          WebView localWebView = (WebView)findViewById(R.id.wvAktualnosciStrona);
          localWebView.getSettings().setJavaScriptEnabled(true);
          localWebView.getSettings().setDomStorageEnabled(true);
          localWebView.setWebChromeClient(new WebChromeClient());
          localWebView.setWebViewClient(new WebViewClient());
          if (localExtras != null) {
            // Using the post's address as the base lets relative links and resources in the saved
            // HTML resolve the same way they do online. The last argument makes it the history
            // entry too.
            localWebView.loadDataWithBaseURL(localExtras.getString("URL") + "?app=true", localContent, "text/html", "utf-8", localExtras.getString("URL") + "?app=true");
          }
          return;
        }
      }
      ImageView localImageView = (ImageView)findViewById(R.id.ivBezInternetu);
      localImageView.setVisibility(View.VISIBLE);
      localImageView.bringToFront();
      TextView localTextView = (TextView)findViewById(R.id.tvBezInternetu);
      localTextView.setVisibility(View.VISIBLE);
      localTextView.bringToFront();
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // The closing transition is skipped unless this activity is the task's root. This pairs with
    // the no-animation flag used when opening Ustawienia.
    if (!isTaskRoot()) {
      overridePendingTransition(0, 0);
    }
  }
}
