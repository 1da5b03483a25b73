/*
 * Removes a key through the caller's editor; nothing changes until that editor is committed or
 * applied.
 */
package br.com.zennolor.taxi.taximachine.obj.shared;

import android.content.SharedPreferences;

public class SharedPreferencesSet {

    public static void removeStringSet(SharedPreferences.Editor editor, String key) {
        editor.remove(key);
    }
}
