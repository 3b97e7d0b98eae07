/*
 * Shows a list of post titles received as one '|'-separated string, and keeps the last non-empty
 * text it was given in aktualnosci_posts.txt for offline use. onCreate either starts
 * PostsFetchTask, whose result goes through onPostExecute and onResult into showPosts, or, without
 * a network, reads the saved file and passes it to the same showPosts. showPosts saves the text,
 * builds the rows in reverse reply order, and makes each row open AktualnosciStrona with that
 * post's title, URL and a URL-hash ID. With neither network nor saved text, fallback views and a
 * dialog are shown instead.
 */
package com.melvarix.android.kodkielce;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Aktualnosci extends AppCompatActivity
{
  /**
   * Set in onCreate before PostsFetchTask is started. It is hidden either by that task's onResult
   * or right away on the offline path.
   */
  public ProgressBar progressBar;
  
  /**
   * Sends the fetched text through onPostExecute to onResult, which uses the activity's views and
   * showPosts.
   */
  private class PostsFetchTask extends HtmlFetchTask
  {
    private PostsFetchTask() {}
    
    /**
     * Receives the fetched text, hides the spinner, then renders and caches the posts.
     */
    @Override
    protected void onResult(String paramString)
    {
      progressBar.setVisibility(View.INVISIBLE);
      showPosts(paramString);
    }
    
    /**
     * The fetched text is forwarded to onResult.
     */
    @Override
    protected void onPostExecute(String paramString)
    {
      onResult(paramString);
    }
  }
  
  /**
   * Starts Ustawienia without a launch animation. paramView is not read.
   */
  public void otworzUstawienia(View paramView)
  {
    Intent localIntent = new Intent(this, Ustawienia.class);
    // Together with onPause this switches screens without transitions.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(localIntent);
  }
  
  /**
   * Parses paramString as title|URL|title|URL and so on, saves it and fills the list. onCreate
   * also calls it with text read from the saved file, so on that path the file is rewritten with
   * the joined text that was just read. An empty string creates the file if it is missing but
   * writes nothing and sets no adapter.
   */
  public void showPosts(String paramString)
  {
    ListView localListView = (ListView)findViewById(R.id.lvAktualnosci);
    // Entries alternate between a post title and its URL
    final String[] titlesAndUrls = paramString.split("\\|");
    // getFileStreamPath and openFileOutput both resolve to the app's private files directory, so
    // the existence check and the write below use the same file.
    File localFile = new File(getFileStreamPath("aktualnosci_posts.txt").toString());
    try
    {
      // Creating the file is separate from writing it. When paramString is empty, this can leave
      // an empty file, and onCreate treats an empty file as no usable saved text.
      if (!localFile.exists())
      {
        boolean created = localFile.createNewFile();
        System.out.println("Aktualnosci_posts create result: " + created);
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    // An empty reply (a failed fetch) keeps the saved list.
    if (paramString.length() > 0)
    {
      // MODE_PRIVATE replaces the previous cache instead of appending to it.
      try (FileOutputStream localFileOutputStream = openFileOutput("aktualnosci_posts.txt", Context.MODE_PRIVATE))
      {
        localFileOutputStream.write(paramString.getBytes());
      }
      catch (IOException localIOException1)
      {
        localIOException1.printStackTrace();
      }
      ArrayList titles = new ArrayList();
      // Only whole title/URL pairs become rows.
      for (int i = 0; i + 1 < titlesAndUrls.length; i += 2)
      {
        // Inserting at index 0 reverses the order, so the reply's last pair becomes row 0. For
        // "A|a|B|b" the rows read B, A.
        titles.add(0, titlesAndUrls[i]);
      }
      localListView.setAdapter(new ArrayAdapter(this, R.layout.lv_aktualnosci_data, titles));
      localListView.deferNotifyDataSetChanged();
      // One Intent is built here and reused for every click. Each click overwrites the same three
      // extras with the chosen row's values before starting the screen.
      final Intent localIntent = new Intent(this, AktualnosciStrona.class);
      localListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        @Override
        public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong)
        {
          localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
          // "ID" is the hash of the post's URL. AktualnosciStrona uses it to name its per-post
          // cache file, so a post keeps its copy when newer posts move it down the list.
          localIntent.putExtra("ID", titlesAndUrls[(titles.size() * 2 - position * 2 - 1)].hashCode());
          // Undoes the reversal to find the row's pair among the whole pairs. For "A|a|B|b|C|c"
          // (3 rows), row 0 reads indices 4 and 5 (C, c), and row 2 reads indices 0 and 1 (A, a).
          localIntent.putExtra("Tytul", titlesAndUrls[(titles.size() * 2 - position * 2 - 2)]);
          // The URL is passed unchanged. AktualnosciStrona adds the ?app=true query itself.
          localIntent.putExtra("URL", titlesAndUrls[(titles.size() * 2 - position * 2 - 1)]);
          startActivity(localIntent);
        }
      });
    }
  }
  
  public void wybierzRegion(View paramView) {}
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_aktualnosci);
    Toolbar localToolbar = (Toolbar)findViewById(R.id.toolbar);
    localToolbar.setTitle("");
    setSupportActionBar(localToolbar);
    progressBar = ((ProgressBar)findViewById(R.id.pbKolkoLaduje));
    // Red is multiplied into the spinner drawable.
    progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
    progressBar.bringToFront();
    // The online path returns right after starting the fetch, so the spinner stays visible until
    // onResult hides it. Only the offline path reads the saved file.
    if (ConnectivityActivity.isNetworkAvailable(this))
    {
      new PostsFetchTask().execute("https://portal.example/wp-admin/admin-post.php?action=return_data&return=get_posts");
      return;
    }
    progressBar.setVisibility(View.INVISIBLE);
    File localFile = new File(getFileStreamPath("aktualnosci_posts.txt").toString());
    String localContent = "";
    AlertDialog.Builder localBuilder;
    DialogInterface.OnClickListener localOnClickListener;
    if (localFile.exists())
    {
      try (BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(localFile), "UTF-8")))
      {
        for (;;)
        {
          String line = localBufferedReader.readLine();
          if (line == null)
          {
            break;
          }
          // Lines are joined with no separator, so text that contains line breaks is glued
          // together before showPosts splits it on '|'.
          localContent = localContent + line;
        }
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
      // Only non-empty saved text skips the fallback. A missing file and an empty file both lead
      // to the same image, text and dialog.
      if (localContent.length() > 0)
      {
        showPosts(localContent);
        return;
      }
      ImageView localImageView = (ImageView)findViewById(R.id.ivBezInternetu);
      localImageView.setVisibility(View.VISIBLE);
      localImageView.bringToFront();
      TextView localTextView = (TextView)findViewById(R.id.tvBezInternetu);
      localTextView.setVisibility(View.VISIBLE);
      localTextView.bringToFront();
      localBuilder = new AlertDialog.Builder(this);
      localBuilder.setTitle(R.string.network_error_title);
      localBuilder.setMessage(R.string.network_error);
      localBuilder.setCancelable(true);
      localOnClickListener = new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {}
      };
    }
    else
    {
      ImageView localImageView = (ImageView)findViewById(R.id.ivBezInternetu);
      localImageView.setVisibility(View.VISIBLE);
      localImageView.bringToFront();
      TextView localTextView = (TextView)findViewById(R.id.tvBezInternetu);
      localTextView.setVisibility(View.VISIBLE);
      localTextView.bringToFront();
      localBuilder = new AlertDialog.Builder(this);
      localBuilder.setTitle(R.string.network_error_title);
      localBuilder.setMessage(R.string.network_error);
      localBuilder.setCancelable(true);
      localOnClickListener = new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {}
      };
    }
    // The OK listener does nothing, because pressing the button closes the AlertDialog by itself.
    localBuilder.setPositiveButton(R.string.ok, localOnClickListener);
    AlertDialog localAlertDialog = localBuilder.create();
    localAlertDialog.show();
    localAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    localAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // The closing transition is skipped unless this activity is the task's root. This matches the
    // no-animation flag used when screens are opened.
    if (!isTaskRoot()) {
      overridePendingTransition(0, 0);
    }
  }
}
