/*
 * Static helpers for the MD5 request hash that API calls send, a connectivity check, showing and
 * hiding the soft keyboard, a snackbar, and share and rate intents. generateHashKey reads
 * ApiClient's base URL, so changing that URL or a path changes every hash sent.
 */
package com.oblavo.drkaranbhutani.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.AppConfig;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {

    /** The token segment that the screens' inline request hashes are built with. */
    private static final String HASH_SEGMENT = "fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";

    /** 32-character lowercase hex MD5 of the text. */
    public static String md5(String text) {
        try {
            // Hashes the text's bytes in the platform default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            // BigInteger(1, ...) reads the digest as positive, and %032x pads it with leading
            // zeros, so a digest that starts with a zero byte still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required JDK algorithm. Its absence is rethrown unchecked instead of
            // returning null.
            throw new IllegalStateException(e);
        }
    }

    /** The request hash for a relative API path, the same value the screens build inline. */
    public static String generateHashKey(String relativePath) {
        // Order matters: the base URL, then the relative path, then the fixed segment, then the
        // key. Changing any part or the order changes the hash.
        return md5(ApiClient.getClient().baseUrl() + relativePath + HASH_SEGMENT + AppConfig.secretKey);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // With nothing focused there is no keyboard window to hide, so the call is skipped.
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static void requestFocus(Context context, View view) {
        // Shows the keyboard only if the view took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showCustomSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The shared text is the store-page link built from this app's package name.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }

    public static void rateApp(Activity activity) {
        // Opens this package's page in the store app through the market: scheme.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
