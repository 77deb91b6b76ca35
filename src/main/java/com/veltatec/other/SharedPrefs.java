/*
 * Singleton wrapper over one private SharedPreferences file that batches writes in a lazily
 * created Editor. put and remove calls open the editor if needed and queue their changes. Nothing
 * is stored until commit, clear or putBooleanAndCommit commits and drops the editor, so the next
 * write starts a fresh batch. Reads go straight to the preferences and do not see queued changes.
 * onSharedPreferenceChanged forwards each change to the listeners in the list, last one first.
 */
package com.veltatec.other;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharedPrefs implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences.Editor editor;
    private static SharedPrefs instance = null;

    private SharedPreferences prefs;
    private List<PreferenceListener> listeners = new ArrayList<PreferenceListener>();

    private SharedPrefs(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The first call fixes the file name; later calls return the same instance and ignore their
     * context and name.
     */
    public static synchronized SharedPrefs getInstance(Context context,
                                                       String name) {
        if (instance == null) {
            instance = new SharedPrefs(context, name);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Writes the batch synchronously and drops the editor; with no pending editor it does nothing.
     */
    public void commit() {
        if (editor != null) {
            this.editor.commit();
            editor = null;
        }
    }

    public void remove(String key) {
        // All writers share this one lazy editor, so changes from different callers land in one
        // batch.
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.remove(key);

    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void putInt(String key, int value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putInt(key, value);

    }

    public void putString(String key, String value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putString(key, value);

    }

    public void putBoolean(String key, boolean value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putBoolean(key, value);
    }

    /**
     * Committed at once. Puts already queued in the same editor are still written, because an
     * Editor applies clear before its other changes.
     */
    public void clear() {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.clear();
        commit();
    }

    public void putBooleanAndCommit(String key, boolean value) {
        putBoolean(key, value);
        // Commits the whole pending batch, not only this key.
        this.editor.commit();
        editor = null;
    }

    public static interface PreferenceListener {
        public void onPreferenceChanged(SharedPreferences prefs, String key);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        if (listeners != null) {
            // The backward loop visits listeners from last added to first.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onPreferenceChanged(sharedPreferences, key);
            }
        }
    }

}
