/*
 * Checks that PrefsHelper's encrypted keys read back what was written, fall back to the given
 * default when absent, and never appear in plain form in the sharepref file. Also checks that
 * AesCipher is deterministic and round-trips.
 */
package com.pelrevel.app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrevel.app.Utils.AesCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void encryptedKeysRoundTripAndAreNotStoredPlain() {
        PrefsHelper.putEncryptedString("user_auth_v1", "token-42");
        PrefsHelper.putEncryptedInt("chat_enable_v1", 1);

        assertEquals("token-42", PrefsHelper.getDecryptedString("user_auth_v1"));
        assertEquals("all", PrefsHelper.getDecryptedStringOr("gender_filter", "all"));
        assertEquals(1, PrefsHelper.getEncryptedInt("chat_enable_v1", 0));
        assertEquals(7, PrefsHelper.getEncryptedInt("hide_location_v1", 7));

        // The raw file is read directly, and the key name itself must be missing too, so names are
        // transformed as well as values.
        SharedPreferences file = RuntimeEnvironment.getApplication().getSharedPreferences("sharepref", Context.MODE_PRIVATE);
        assertFalse(file.contains("user_auth_v1"));
        assertFalse(file.getAll().containsValue("token-42"));
    }

    @Test
    public void aesCipherRoundTripsWithAFixedIv() throws Exception {
        AesCipher cipher = new AesCipher("0123456789abcdef0123456789abcdef");
        String sealed = cipher.encrypt("Hällo 123");
        assertNotEquals("Hällo 123", sealed);
        // The same input gives the same ciphertext, as a fixed IV implies.
        assertEquals(sealed, cipher.encrypt("Hällo 123"));
        assertEquals("Hällo 123", cipher.decrypt(sealed));
        // A key far shorter than the 32-character one above must still round-trip.
        assertEquals("Hällo 123", new AesCipher("short").decrypt(new AesCipher("short").encrypt("Hällo 123")));
    }
}
