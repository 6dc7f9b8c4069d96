/*
 * Static helpers that activities call directly. Only getLaunchFlag keeps state: a private
 * preferences file that it rewrites on every call.
 */
package com.meltevo.vito.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import apps.campaign.vito.R;

import java.io.InputStream;
import java.util.Scanner;

public class ActivityHelper {

    private static final int SUMMARY_LENGTH = 150;

    public static String readRawResource(Context context, int id) {
        InputStream stream = context.getResources().openRawResource(id);
        // The "\\A" delimiter matches only the start of input, so one next() returns the whole
        // resource. An empty resource has no token and yields "".
        Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        // Closing the Scanner also closes the resource stream it wraps.
        scanner.close();
        return text;
    }

    /**
     * "1" on the app's first launch, "0" on every launch after it.
     */
    public static String getLaunchFlag(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("vito", Context.MODE_PRIVATE);
        // The stored value is read before "0" is written, so only the first call ever made returns
        // "1". Even a second call in the same launch returns "0".
        String flag = preferences.getString("launch_flag", "1");
        // commit writes synchronously, so a call made right after already sees "0".
        preferences.edit().putString("launch_flag", "0").commit();
        return flag;
    }

    public static void loadHtml(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * The first SUMMARY_LENGTH characters of a description, with an ellipsis when it is longer.
     */
    public static String toSummary(String description) {
        // A 150-character description comes back unchanged. A 151-character one becomes its first
        // 150 characters plus the ellipsis, 151 in all. The description must not be null.
        if (description.length() <= SUMMARY_LENGTH) {
            return description;
        }
        return description.substring(0, SUMMARY_LENGTH) + "…";
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.loading));
        // The dialog cannot be dismissed by back or by an outside tap; the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}
