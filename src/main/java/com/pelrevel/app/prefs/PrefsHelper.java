/*
 * Wraps one private SharedPreferences file behind static getters and setters, with variants that
 * pass keys and values through MyApplication.encrypt and decrypt. The file is opened only by
 * initialize on the singleton from getInstance, and that stored reference is shared by every
 * static method. Until then each getter returns an empty string, zero or false whatever default it
 * was given, while each put and clear needs the reference set first. Every write opens a new
 * editor and commits it before returning.
 */
package com.pelrevel.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrevel.app.Application.MyApplication;

public class PrefsHelper {
    /**
     * Same name as the file initialize opens.
     */
    public final String prefName = "sharepref";
    private static SharedPreferences preferences;
    /**
     * Reassigned by every put, so it only holds the editor of the latest write.
     */
    private static SharedPreferences.Editor editor;

    private static PrefsHelper instance;

    public PrefsHelper() {
    }

    /**
     * Creates the instance on the first call and returns that same one after.
     */
    public static PrefsHelper getInstance() {
        if (PrefsHelper.instance == null) {
            PrefsHelper.instance = new PrefsHelper();
        }
        return PrefsHelper.instance;
    }

    public void initialize(Context context) {
        // Stored statically, so one call with any context serves every later static call.
        PrefsHelper.preferences = context.getSharedPreferences("sharepref", Context.MODE_PRIVATE);
    }

    /**
     * defaultValue applies only after initialize; before it the result is the empty string.
     */
    public static String getStringOr(final String key, final String defaultValue) {
        if (PrefsHelper.preferences == null) {
            return "";
        }
        return PrefsHelper.preferences.getString(key, defaultValue);
    }

    public static String getString(final String key) {
        if (PrefsHelper.preferences == null) {
            return "";
        }
        return PrefsHelper.preferences.getString(key, "");
    }

    public static long getLongOr(final String key, long defaultValue) {
        if (PrefsHelper.preferences == null) {
            return 0L;
        }
        return PrefsHelper.preferences.getLong(key, defaultValue);
    }

    public static long getLong(final String key) {
        if (PrefsHelper.preferences == null) {
            return 0L;
        }
        return PrefsHelper.preferences.getLong(key, 0L);
    }

    public static void putLong(final String key, long value) {
        PrefsHelper.editor = PrefsHelper.preferences.edit();
        PrefsHelper.editor.putLong(key, value);
        // commit writes the change out before returning.
        PrefsHelper.editor.commit();
    }

    public static int getInt(final String key, final int defaultValue) {
        if (PrefsHelper.preferences == null) {
            return 0;
        }
        return PrefsHelper.preferences.getInt(key, defaultValue);
    }

    public static void putInt(final String key, final int value) {
        PrefsHelper.editor = PrefsHelper.preferences.edit();
        PrefsHelper.editor.putInt(key, value);
        PrefsHelper.editor.commit();
    }

    public static void putString(final String key, final String value) {
        PrefsHelper.editor = PrefsHelper.preferences.edit();
        PrefsHelper.editor.putString(key, value);
        PrefsHelper.editor.commit();
    }

    public static void putBoolean(final String key, final Boolean value) {
        PrefsHelper.editor = PrefsHelper.preferences.edit();
        // Unboxing throws NullPointerException if value is null; getBooleanOr unboxes its default
        // the same way.
        PrefsHelper.editor.putBoolean(key, (boolean)value);
        PrefsHelper.editor.commit();
    }

    public static Boolean getBoolean(final String key) {
        if (PrefsHelper.preferences == null) {
            return false;
        }
        return PrefsHelper.preferences.getBoolean(key, false);
    }

    public static void clear() {
        PrefsHelper.preferences.edit().clear().commit();
    }

    public static Boolean getBooleanOr(final String key, final Boolean defaultValue) {
        if (PrefsHelper.preferences == null) {
            return false;
        }
        return PrefsHelper.preferences.getBoolean(key, (boolean)defaultValue);
    }

    public static String getDecryptedStringOr(final String key, final String defaultValue) {
        if (PrefsHelper.preferences == null) {
            return "";
        }
        // Both the key and the default are encrypted, so a missing key returns
        // decrypt(encrypt(defaultValue)) and a stored value is decrypted before return.
        return MyApplication.decrypt(PrefsHelper.preferences.getString(MyApplication.encrypt(key), MyApplication.encrypt(defaultValue)));
    }

    public static String getDecryptedString(final String key) {
        if (PrefsHelper.preferences == null) {
            return "";
        }
        // A missing key passes the empty string to decrypt.
        return MyApplication.decrypt(PrefsHelper.preferences.getString(MyApplication.encrypt(key), ""));
    }

    public static void putEncryptedString(final String key, final String value) {
        PrefsHelper.editor = PrefsHelper.preferences.edit();
        // The entry is stored under the encrypted key, so it is read back only through the
        // decrypted getters, not through getString.
        PrefsHelper.editor.putString(MyApplication.encrypt(key), MyApplication.encrypt(value));
        PrefsHelper.editor.commit();
    }

    public static int getEncryptedInt(final String key, final int defaultValue) {
        if (PrefsHelper.preferences == null) {
            return 0;
        }
        // Only the key is encrypted; the int is stored and read as is, matching what
        // putEncryptedInt writes.
        return PrefsHelper.preferences.getInt(MyApplication.encrypt(key), defaultValue);
    }

    public static void putEncryptedInt(final String key, final int value) {
        PrefsHelper.editor = PrefsHelper.preferences.edit();
        PrefsHelper.editor.putInt(MyApplication.encrypt(key), value);
        PrefsHelper.editor.commit();
    }
}
