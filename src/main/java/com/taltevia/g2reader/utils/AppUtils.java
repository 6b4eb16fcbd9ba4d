/*
 * Reads the app label shown to users through the package manager, and the version name and code
 * that the build writes into BuildConfig.
 */
package com.taltevia.g2reader.utils;

import android.content.Context;

import com.taltevia.g2reader.BuildConfig;

public class AppUtils {

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }
}
