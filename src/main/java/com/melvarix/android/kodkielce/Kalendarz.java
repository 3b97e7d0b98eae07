/*
 * Shows a calendar page in a WebView and keeps its last fetched HTML in kalendarz.html for offline
 * viewing. When online, onCreate loads the page, and each finished load starts CalendarFetchTask,
 * whose result goes through onPostExecute and onResult to saveCalendar. When offline, it reads
 * kalendarz.html and loads it with the calendar's address as the base. Only one file is used, so
 * each non-empty fetch replaces the previous copy. With no network and no non-empty copy, the
 * no-network views are shown.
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

public class Kalendarz
  extends AppCompatActivity
{
  /**
   * Hidden by the first finished page load when online, by CalendarFetchTask's onResult, or right
   * away when offline.
   */
  public ProgressBar progressBar;
  
  /**
   * Its result is stored, not displayed. The WebView shows the live page.
   */
  private class CalendarFetchTask
    extends HtmlFetchTask
  {
    private CalendarFetchTask() {}
    
    @Override
    protected void onResult(String paramString)
    {
      progressBar.setVisibility(View.INVISIBLE);
      saveCalendar(paramString);
    }
    
    @Override
    protected void onPostExecute(String paramString)
    {
      onResult(paramString);
    }
  }
  
  public void otworzUstawienia(View paramView)
  {
    Intent localIntent = new Intent(this, Ustawienia.class);
    // No animation, matching the transition skipped in onPause.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(localIntent);
  }
  
  /**
   * Only non-empty content is written; MODE_PRIVATE replaces the previous copy. A file created here
   * but never written stays empty, and onCreate then shows the no-network views.
   */
  public void saveCalendar(String paramString)
  {
    // getFileStreamPath and openFileOutput both resolve to the app's private files directory, so
    // the existence check and the write use the same file.
    File localFile = new File(getFileStreamPath("kalendarz.html").toString());
    try
    {
      if (!localFile.exists())
      {
        boolean created = localFile.createNewFile();
        System.out.println("kalendarz create result: " + created);
      }
    }
    catch (IOException localIOException1)
    {
      localIOException1.printStackTrace();
    }
    if (paramString.length() > 0) {
      try (FileOutputStream localFileOutputStream = openFileOutput("kalendarz.html", Context.MODE_PRIVATE))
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
    setContentView(R.layout.activity_kalendarz);
    Toolbar localToolbar = (Toolbar)findViewById(R.id.toolbar);
    localToolbar.setTitle("");
    setSupportActionBar(localToolbar);
    progressBar = ((ProgressBar)findViewById(R.id.pbKolkoLaduje));
    progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
    progressBar.bringToFront();
    // The online path returns right after starting the load. The spinner stays visible until
    // onPageFinished runs, and the offline file is not read.
    if (ConnectivityActivity.isNetworkAvailable(this))
    {
      WebView localWebView = (WebView)findViewById(R.id.wvKalendarz);
      // JavaScript and DOM storage are switched on so that the calendar page's scripts can run in
      // the WebView.
      localWebView.getSettings().setJavaScriptEnabled(true);
      localWebView.getSettings().setDomStorageEnabled(true);
      localWebView.setWebChromeClient(new WebChromeClient());
      localWebView.setWebViewClient(new WebViewClient()
      {
        @Override
        public void onPageFinished(WebView paramAnonymousWebView, String paramAnonymousString)
        {
          // Whichever page finished (a followed link or a redirect too), the calendar's address is
          // fetched again and saved, so kalendarz.html keeps the calendar.
          progressBar.setVisibility(View.INVISIBLE);
          new CalendarFetchTask().execute("https://portal.example/kalendarium/?app=true");
        }
        
        @Override
        public void onPageStarted(WebView paramAnonymousWebView, String paramAnonymousString, Bitmap paramAnonymousBitmap) {}
      });
      // The same address is loaded here and fetched again in onPageFinished, so the saved copy is
      // the page shown.
      localWebView.loadUrl("https://portal.example/kalendarium/?app=true");
      return;
    }
    // No fetch runs on this path, so the spinner is hidden at once.
    progressBar.setVisibility(View.INVISIBLE);
    File localFile = new File(getFileStreamPath("kalendarz.html").toString());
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
        WebView localWebView = (WebView)findViewById(R.id.wvKalendarz);
        localWebView.getSettings().setJavaScriptEnabled(true);
        localWebView.getSettings().setDomStorageEnabled(true);
        localWebView.setWebChromeClient(new WebChromeClient());
        localWebView.setWebViewClient(new WebViewClient());
        // Using the calendar's address as the base lets relative links and resources in the saved
        // HTML resolve the same way they do online. The last argument also makes it the history
        // entry.
        localWebView.loadDataWithBaseURL("https://portal.example/kalendarium/?app=true", localContent, "text/html", "utf-8", "https://portal.example/kalendarium/?app=true");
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
  
  @Override
  public void onPause()
  {
    super.onPause();
    // The closing transition is skipped unless this activity is the task's root. This pairs with
    // the no-animation flag set in otworzUstawienia.
    if (!isTaskRoot()) {
      overridePendingTransition(0, 0);
    }
  }
}
