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
     * Only strings[0] is used. A malformed URL or an I/O error gives "". The lines are joined with
     * "\n" between them and none after the last, so a one-line reply such as the posts list stays
     * as it is.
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
                String separator = "";
                while ((line = reader.readLine()) != null) {
                    text.append(separator).append(line);
                    separator = "\n";
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A page cut off partway is not returned, so callers keep their saved copy.
                text.setLength(0);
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
