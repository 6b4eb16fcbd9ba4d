/*
 * Gathers device facts for the licence: a stable identifier, a random identifier, the screen
 * class, and text about the OS and hardware.
 */
package com.taltevia.g2reader.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.taltevia.g2reader.llicencia.Llicencia;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class InfoDevice {

    /**
     * Identificador que l'aplicació genera pel dispositiu: sempre el mateix en un mateix dispositiu.
     */
    public static String getIdentificador(Context context) {
        String dades = getDeviceUniqueID(context) + ";" + getHardwareID(context) + ";" + getHardwareInfo(context);
        // nameUUIDFromBytes hashes the joined text into a name-based UUID, so equal ANDROID_ID,
        // hardware and model strings always give the same value.
        return UUID.nameUUIDFromBytes(dades.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getUniqueID() {
        // Unlike getIdentificador, each call returns a new random value.
        return UUID.randomUUID().toString();
    }

    public static Llicencia.TipusDispositiu getType(Context context) {
        int mida = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size classes LARGE and XLARGE count as Tablet; SMALL, NORMAL and UNDEFINED count as
        // Mobil.
        return mida >= Configuration.SCREENLAYOUT_SIZE_LARGE ? Llicencia.TipusDispositiu.Tablet : Llicencia.TipusDispositiu.Mobil;
    }

    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, so the joined text never holds the word null.
        return id == null ? "" : id;
    }

    public static String getHardwareID(Context context) {
        return Build.HARDWARE + "-" + Build.BOARD;
    }

    public static String getHardwareInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
