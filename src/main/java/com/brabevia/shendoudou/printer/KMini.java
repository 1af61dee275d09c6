/*
 * Wraps one private SharedPreferences file. The getters read stored values directly. putStr and
 * putInt only stage changes in a single editor, which commit writes synchronously.
 */
package com.brabevia.shendoudou.printer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in SharedPreferences under a name; puts are kept until commit().
 */
public class KMini {
    private final SharedPreferences m_prefs;
    private final SharedPreferences.Editor m_editor;

    public KMini(String name) {
        m_prefs = KMApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        m_editor = m_prefs.edit();
    }

    /** The app's own settings, named after the app. */
    public static KMini getInstance() {
        // Each call builds a new wrapper with its own editor, so puts must be committed on the
        // same instance that made them.
        return new KMini(KMApplication.getAppName());
    }

    public String getString(String key, String defValue) {
        return m_prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return m_prefs.getInt(key, defValue);
    }

    public void putStr(String key, String value) {
        m_editor.putString(key, value);
    }

    public void putInt(String key, int value) {
        m_editor.putInt(key, value);
    }

    public void commit() {
        // commit blocks until the file is written; staged puts stay invisible to getString and
        // getInt until then.
        m_editor.commit();
    }
}
