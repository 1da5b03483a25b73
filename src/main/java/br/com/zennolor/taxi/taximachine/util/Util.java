package br.com.zennolor.taxi.taximachine.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {
    private static final String TAG = "taximachine";
    private static final String FORMATO_DATA = "yyyy-MM-dd HH:mm:ss";

    public static boolean ehVazio(String s) {
        // Whitespace alone counts as empty, for example "  ".
        return s == null || s.trim().length() == 0;
    }

    public static void dlog(String msg) {
        Log.d(TAG, msg);
    }

    /** Example: padLeft("45", 5, '0') gives "00045"; a longer s stays as it is. */
    public static String padLeft(String s, int n, char c) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < n; i++) {
            sb.append(c);
        }
        return sb.append(s).toString();
    }

    /** 0,0 is where a GPS without a fix puts the driver. */
    public static boolean invalidPosition(double lng, double lat) {
        // Longitude comes first in the parameters; beyond ±90 latitude or ±180 longitude is
        // invalid too.
        return (lat == 0 && lng == 0) || Math.abs(lat) > 90 || Math.abs(lng) > 180;
    }

    public static String getCurrentDate() {
        // Locale.US keeps ASCII digits on any device; a new formatter per call, as
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(FORMATO_DATA, Locale.US).format(new Date());
    }

    /** Minutes from d2 to d1, both as getCurrentDate gives them; a date that can't be read counts as long ago. */
    public static long getDateDiffMinutes(String d1, String d2) {
        SimpleDateFormat formato = new SimpleDateFormat(FORMATO_DATA, Locale.US);
        try {
            // Integer division truncates toward zero: 90 s gives 1, and d1 90 s before d2 gives
            // -1.
            return (formato.parse(d1).getTime() - formato.parse(d2).getTime()) / 60000;
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    public static String getSafeString(String s) {
        return s == null ? "" : s;
    }

    /** Null when s is blank or not a whole number. */
    public static Integer getSafeInteger(String s) {
        try {
            // Trimmed, so " 12 " gives 12; a value past int range, such as "99999999999", gives
            // null.
            return ehVazio(s) ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void showMessageAviso(Activity activity, String msg) {
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Digits only. */
    public static boolean ehNumeroValido(String s) {
        // No sign or decimal point, so "-1" and "1.5" are false, and so is an empty string.
        return s != null && s.matches("[0-9]+");
    }
}
