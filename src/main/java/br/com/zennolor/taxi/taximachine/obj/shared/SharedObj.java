package br.com.zennolor.taxi.taximachine.obj.shared;

import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Keeps an object as JSON in the app's SharedPreferences, under its class name.
 */
abstract class SharedObj implements Serializable {
    /**
     * All objects share this file. The key is the simple class name, so two classes with the same
     * simple name overwrite each other, and renaming a class loses its saved value.
     */
    private static final String PREFS = "SHARED_PREFS_SETUP";
    private static final Gson gson = new Gson();

    /** The saved object, or null when none was saved. */
    protected static <T> T ler(Context ctx, Class<T> classe) {
        String json = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(classe.getSimpleName(), null);
        // Fields missing from the stored JSON keep their defaults: null, false or zero.
        return json == null ? null : gson.fromJson(json, classe);
    }

    protected void gravar(Context ctx) {
        // commit writes synchronously, so the caller's thread waits for the disk.
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(getClass().getSimpleName(), gson.toJson(this)).commit();
    }
}
