/*
 * Holds one process-wide instance whose init must run before any read or write, since the
 * preferences file is opened from the stored Context on first use; writes store string pairs in
 * one batch, and reads return the default when a key is absent.
 */
package com.brinotia.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's own values (cid, guest record) kept apart from the init config of InitPrefManager.
 */
public class SharedPrefManager {

    private SharedPreferences prefs;
    private Context context;

    private SharedPrefManager() {
    }

    public static SharedPrefManager getInstance() {
        return SharedPrefManagerHolder.INSTANCE;
    }

    public SharedPrefManager init(Context context) {
        // Only the first context is kept; later init calls leave it unchanged.
        if (this.context == null) {
            this.context = context;
        }
        return this;
    }

    /**
     * keys and values pair by index.
     */
    public void writeIntoPreferences(String[] keys, String[] values) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // values must be at least as long as keys, or indexing throws.
        for (int i = 0; i < keys.length; i++) {
            editor.putString(keys[i], values[i]);
        }
        // commit writes synchronously; its result is discarded.
        editor.commit();
    }

    public String readPreference(String name, String defVal) {
        return getSharedPreferences().getString(name, defVal);
    }

    private SharedPreferences getSharedPreferences() {
        if (prefs == null) {
            // Without a prior init, context is null and this throws.
            prefs = context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static class SharedPrefManagerHolder {
        /**
         * Created when getInstance first loads this holder class.
         */
        private static final SharedPrefManager INSTANCE = new SharedPrefManager();
    }
}
