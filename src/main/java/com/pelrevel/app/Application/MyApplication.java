/*
 * Holds process-wide state and shared helpers. onCreate stores the singleton, initializes
 * PrefsHelper, reapplies the saved language, reads the device id and builds appHelper. Every
 * static helper that touches instance, androidId or appHelper therefore depends on onCreate having
 * run first. Preference values pass through encrypt and decrypt with one fixed password, and
 * buildSignature ties each request to the current second and androidId. One loading dialog is
 * shared across all screens. The chat screen sets the open-chat token and user_auth pair while it
 * is in the foreground and clears it when paused.
 */
package com.pelrevel.app.Application;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.BaseColumns;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelrevel.app.Utils.AesCipher;
import com.pelrevel.app.prefs.PrefsHelper;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyApplication extends Application {

    /**
     * AesCipher takes the first 32 bytes as the AES-256 key.
     */
    private static final String CIPHER_PASSWORD = "PelreVel#SharedPrefs#CipherKey#2017";

    /**
     * Must stay false: when true, SplashActivity unlocks the paid version. It also gates logInfo.
     */
    public static final boolean loggingEnabled = false;

    /**
     * Columns of the three contact tables, as the contact lists and lookups read them.
     */
    public static final String[] contactColumns = new String[]{
            BaseColumns._ID,
            "imageUri",
            "contactImagePath",
            "contactType",
            "contactNumber",
            "contactName",
            "contactId"
    };

    /**
     * Filled in onCreate from Settings.Secure; buildSignature hashes it, and requests send it as
     * the device id.
     */
    public static String androidId = "";
    /**
     * Created in onCreate with the application context; it is null before that.
     */
    public static AppHelper appHelper;
    /**
     * Set once the server has taken this device's location, so it is sent once per process.
     */
    public static boolean locationSent = false;

    /**
     * Set in onCreate; getInstance and setAppLocale read it, so both need onCreate to have run.
     */
    private static MyApplication instance;
    /**
     * Only one dialog exists at a time, and it is tied to the context it was shown with until
     * hideLoadingDialog clears it.
     */
    private static ProgressDialog loadingDialog;

    /**
     * Preloaded native ads shown inside the lists.
     */
    public final List<Object> adList = new ArrayList<>();

    /**
     * Device token and user_auth of the user whose chat is open, so incoming messages from that
     * user raise no notification.
     */
    private String openChatDeviceToken = "";
    private String openChatUserAuth = "";

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before setAppLocale runs below, because setAppLocale calls
        // instance.getResources().
        instance = this;
        // Preferences must be ready before getLanguage reads the saved language on the next line.
        PrefsHelper.getInstance().initialize(this);
        // The language LanguageActivity saved, applied at every start as LanguageActivity applies it.
        int languageIndex = Arrays.asList("english", "spanish", "italain", "german", "portuguese").indexOf(getLanguage());
        // The default "device" and any unknown value give -1, so the system locale stays in place;
        // "german", for example, gives index 3 and Locale("de").
        if (languageIndex >= 0) {
            setAppLocale(this, new Locale[]{Locale.ENGLISH, new Locale("es"), new Locale("it"), new Locale("de"), new Locale("pt", "BR")}[languageIndex]);
        }
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        appHelper = new AppHelper(this);
    }

    /**
     * A new AesCipher is built on every call; if anything throws, the plain input comes back, so
     * the result alone does not show whether it was encrypted.
     */
    public static String encrypt(String text) {
        try {
            return new AesCipher(CIPHER_PASSWORD).encrypt(text);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Any value that fails to decrypt is returned exactly as it was given.
     */
    public static String decrypt(String text) {
        try {
            return new AesCipher(CIPHER_PASSWORD).decrypt(text);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Day, short month name and four-digit year in the default locale and time zone; a new
     * formatter per call means no SimpleDateFormat state is shared between threads.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 12-hour clock with an AM/PM marker, such as "09:05 PM".
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Text relative to now, such as "5 minutes ago".
     */
    public static CharSequence formatRelativeTime(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(context, time);
    }

    /**
     * With loggingEnabled a constant false, this never writes to the log.
     */
    public static void logInfo(String tag, String message) {
        if (loggingEnabled) {
            Log.i(tag, message);
        }
    }

    /**
     * Any earlier dialog is dismissed first. Because this one cannot be cancelled, every request
     * path must end in hideLoadingDialog.
     */
    public static void showLoadingDialog(Context context) {
        hideLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Does nothing visible when no dialog is showing, and always drops the reference so the old
     * context is not held.
     */
    public static void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Shows the message as a long Toast.
     */
    public static void showSnackbar(Context context, View view, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The JVM default locale is set first, so the date formatters and the Geocoder follow it. Both
     * the given context's resources and the application's are then updated; when the context is
     * the application, the same Resources object is updated twice.
     */
    public static void setAppLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{context.getResources(), instance.getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * Returns "device" until LanguageActivity saves a choice.
     */
    public String getLanguage() {
        return PrefsHelper.getStringOr("language", "device");
    }

    public void saveLanguage(String language) {
        PrefsHelper.putString("language", language);
    }

    /**
     * The device's own language, whatever locale the app has applied.
     */
    public String getDefaultLanguage() {
        // System resources are untouched by setAppLocale, so this still reports the device
        // setting.
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    public String getOpenChatDeviceToken() {
        return openChatDeviceToken;
    }

    public void setOpenChatDeviceToken(String openChatDeviceToken) {
        this.openChatDeviceToken = openChatDeviceToken;
    }

    public String getOpenChatUserAuth() {
        return openChatUserAuth;
    }

    public void setOpenChatUserAuth(String openChatUserAuth) {
        this.openChatUserAuth = openChatUserAuth;
    }

    /**
     * Returns "checksum###timestamp"; the checksum is the hex SHA-256 of the timestamp and the
     * device id.
     */
    public String buildSignature() {
        // Whole seconds since the epoch, as a decimal string.
        String timestamp = "" + System.currentTimeMillis() / 1000;
        StringBuilder checksum = new StringBuilder();
        try {
            // The timestamp string and androidId are hashed together, and each of the 32 digest
            // bytes becomes two lowercase hex digits, giving a 64-character checksum.
            for (byte b : MessageDigest.getInstance("SHA-256").digest((timestamp + androidId).getBytes("UTF-8"))) {
                checksum.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checksum + "###" + timestamp;
    }

    /**
     * Address of the position from the platform Geocoder; its country, state and city are stored
     * like the geocoding answer's. Returns "" when the Geocoder has none.
     */
    public String getAddressFromLocation(Context context, double latitude, double longitude) {
        try {
            // Only one match is requested, and the default locale makes the names come back in the
            // applied language.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            // A result without a first address line counts as no address.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                Address address = addresses.get(0);
                // Preferences are written only when an address was found; the country, state and
                // city values may themselves be null.
                PrefsHelper.putEncryptedString("country_v1", address.getCountryName());
                PrefsHelper.putEncryptedString("state_v1", address.getAdminArea());
                PrefsHelper.putEncryptedString("city_v1", address.getLocality());
                return address.getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Wraps the application context, so it can outlive any activity.
     */
    public static class AppHelper {

        private final Context context;

        AppHelper(Context context) {
            this.context = context;
        }

        public boolean isNetworkAvailable() {
            // getActiveNetworkInfo returns null when there is no default network, and the method
            // then returns false.
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
    }
}
