/*
 * Opens a web page through a chooser, with the URL built from the last dot-separated segment of
 * the package name.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class AppUtils {
    public static void openTranslationPage(Context context) {
        try {
            // Exceptions from building or starting the intent are caught and ignored.
            context.startActivity(Intent.createChooser(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.vendor.example/" + getPackageSuffix(context) +
                                    "/redirect.php?target=translation")),
                    null));
        } catch (Exception e) {
            // ignore
        }
    }

    public static final String getPackageSuffix(Context context) {
        String[] parts = context.getPackageName().split("\\.");
        // A package com.example.app gives app, and a name without dots comes back whole.
        return parts[parts.length - 1];
    }
}
