/*
 * Fetches one URL in the background and hands the outcome back on the UI thread. doInBackground
 * reads the whole response with the default GET method, joining lines without separators. On
 * success it stores the body in result with status true; on failure it stores the exception
 * message with status false. onPostExecute then passes flag, status and result to the listener.
 * The flag is set beforehand with setFlag and only echoed back, so one listener can tell requests
 * apart.
 */
package it.mobile.food.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RestServer extends AsyncTask<String, Integer, Void> {

    private Context context;
    private RestServer_interface listener;
    private String endpoint_url;
    private String flag;
    public Boolean status = false;
    public String result = null;
    private boolean manual_cancel = false;

    public RestServer () {
    }

    public RestServer (Context context, RestServer_interface listener, String endpoint_url) {
        this.context = context;
        this.listener = listener;
        this.endpoint_url = endpoint_url;
    }

    public String getFlag () {
        return flag;
    }

    public void setFlag (String flag) {
        this.flag = flag;
    }

    @Override
    protected Void doInBackground (String... params) {
        try {
            StringBuilder json = new StringBuilder();
            URL link = new URL(endpoint_url);
            HttpURLConnection http = (HttpURLConnection) link.openConnection();
            BufferedInputStream in = new BufferedInputStream(http.getInputStream());
            BufferedReader buffer = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = buffer.readLine()) != null) {
                json.append(line);
            }
            http.disconnect();
            result = json.toString();
            status = true;
        }
        catch (Exception e) {
            status = false;
            // A failed request lands here, including an HTTP error status, for which
            // getInputStream throws. The exception message may be null.
            result = e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute (Void aVoid) {
        super.onPostExecute(aVoid);
        if (!manual_cancel) {
            listener.restRequestCompleted(flag, status, result);
        }
    }
}
