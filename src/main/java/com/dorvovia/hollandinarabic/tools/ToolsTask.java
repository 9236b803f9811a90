/*
 * Static helpers for the screens: a connectivity check, a blocking form POST that reports every
 * failure as a returned value instead of throwing, and two links that open a social page in the
 * network's installed app or else in the browser. Nothing is kept between calls besides the
 * constant page names, so the methods can be called in any order.
 */
package com.dorvovia.hollandinarabic.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ToolsTask {

    // Placeholder pages: no real account
    private static final String FACEBOOK_PAGE = "https://www.facebook.com/newsapp.example";
    private static final String TWITTER_NAME = "newsapp_example";

    /**
     * Gives false both when no network is active (getActiveNetworkInfo returns null) and when the
     * active one is not yet connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sends the two pairs to url as a form POST. Returns {response code, body}; on a failure the
     * code is "0" and the body tells the error, so neither is ever null.
     */
    public static String[] API_HTTP(String url, String key1, String value1, String key2, String value2) {
        // Runs on the calling thread and can block for up to 15 seconds to connect and 15 more for
        // each read, so it has to be called off the main thread.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only the values are URL-encoded, so the keys must already be form-safe; for example
            // key1 "cat_id", value1 "39", key2 "page", value2 "2" give "cat_id=39&page=2". A null
            // value makes encode throw, which lands in the catch below.
            String form = key1 + "=" + URLEncoder.encode(value1, "UTF-8") + "&" + key2 + "=" + URLEncoder.encode(value2, "UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Codes of 400 and above come with the error stream, which can be null, hence the null
            // test in the loop; the body is then empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            // The code goes back as text, so a caller compares strings such as "200" rather than
            // numbers.
            return new String[]{String.valueOf(code), body.toString("UTF-8")};
        } catch (Exception e) {
            // Any failure, such as a malformed url, a timeout or a refused connection, ends here
            // with code "0" and the exception's text as the body.
            return new String[]{"0", e.toString()};
        }
    }

    public static void openFacebookPage(Context context) {
        // The app link wraps the web address, so the app shows the same page; the plain address is
        // the fallback when the app is missing.
        open(context, "com.facebook.katana", "fb://facewebmodal/f?href=" + FACEBOOK_PAGE, FACEBOOK_PAGE);
    }

    public static void navigateToTwitterFeed(Context context) {
        open(context, "com.twitter.android", "twitter://user?screen_name=" + TWITTER_NAME, "https://twitter.com/" + TWITTER_NAME);
    }

    /** Opens the page in the network's own app where it is installed, else in the browser. */
    private static void open(Context context, String appPackage, String appUri, String webUri) {
        Uri uri;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that exception is what selects the web address.
            context.getPackageManager().getPackageInfo(appPackage, 0);
            uri = Uri.parse(appUri);
        } catch (PackageManager.NameNotFoundException e) {
            uri = Uri.parse(webUri);
        }
        // When no activity can handle the chosen address, startActivity throws
        // ActivityNotFoundException to the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
