package com.melvarix.android.kodkielce;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fetches one URL's body as text on a background thread. Subclasses override onResult, which runs
 * on the main thread.
 */
class HtmlFetchTask extends AsyncTask<String, Integer, String> {

    /**
     * Only strings[0] is used. A malformed URL gives "", and an I/O error gives whatever was read
     * before it. Line breaks are dropped, so "a\nb" becomes "ab".
     */
    protected String fetchPage(String... strings) {

        StringBuilder text = new StringBuilder();

        URL url = null;
        try {
            url = new URL(strings[0]);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        HttpURLConnection urlConnection = null;
        if (url != null) {
            try {
                urlConnection = (HttpURLConnection) url.openConnection();

                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                // No charset is given, so the platform default (UTF-8 on Android) is used.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line);
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and failure, releasing the connection either way.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        return text.toString();
    }

    protected void onResult(String result) {
    }

    protected void onProgressValues(Integer... values) {
    }

    protected String doInBackground(String... strings) {
        return fetchPage(strings);
    }

    protected void onPostExecute(String result) {
        onResult(result);
    }

    protected void onProgressUpdate(Integer... values) {
        onProgressValues(values);
    }
}
