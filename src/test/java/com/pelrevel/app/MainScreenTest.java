/*
 * Exercises the agreement screen, the main screen's three contact tabs and drawer destinations,
 * contact details, the contacts permission flow, the update dialog, purchases, ad counters and
 * language switching under Robolectric. A fake contacts provider is registered before each test
 * and supplies two phone rows, and prefs put the app past both the agreement and login, so
 * launches reach MainActivity. The helpers click and idle the main looper, read a tab's list into
 * "name number" strings, and start whatever activity was launched last through AppHost so a test
 * can check its class. BaseAdActivity keeps static counters that carry over from screen to screen,
 * so the ad test resets them before it counts.
 */
package com.pelrevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.Database.DbProvider;
import com.pelrevel.app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The device's phone book: one WhatsApp contact and one number saved without a name. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is keyed by contact column names; the second row has no display name and no
         * account type, and only the first row appears in the first tab.
         */
        static final List<Map<String, Object>> ROWS = List.of(
                Map.of(Phone.CONTACT_ID, "7", Phone.NUMBER, "5551234", Phone.DISPLAY_NAME, "Ana", Phone.TYPE, Phone.TYPE_MOBILE,
                        ContactsContract.RawContacts.ACCOUNT_TYPE, "com.whatsapp"),
                Map.of(Phone.CONTACT_ID, "8", Phone.NUMBER, "5559876", Phone.TYPE, Phone.TYPE_HOME));

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert returns null and delete and update report zero rows, so
         * the phone book stays fixed for every test.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInWithTwoContacts() {
        // Registers the fake under the contacts authority, so the app's phone queries are answered
        // from ROWS.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        PrefsHelper.putInt("agreement_v1", 1);
        // Step 2 means login has finished, so launches go to the main screen.
        PrefsHelper.putInt("login_step_v1", 2);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View page(Activity main, int index) {
        // Reads the view pager's child directly and relies on page i being child i.
        return ((MainActivity) main).viewpager.getChildAt(index);
    }

    private static List<String> rows(Activity main, int index) {
        // Selects the tab first so its page is laid out, then joins each row's name and number
        // with a space; the trailing space in expected strings such as "Ana 5551234 " comes from
        // the number text itself.
        click(((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(index));
        ListView list = page(main, index).findViewById(R.id.fragment_list_rv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.number)).getText());
        }
        return rows;
    }

    private Activity main() {
        return AppHost.start(new Intent(app, MainActivity.class));
    }

    private Class<?> next(Activity activity) {
        // Starts the activity that the given one launched last and returns its class, so tests can
        // assert where a tap led.
        return AppHost.start(shadowOf(activity).getNextStartedActivity()).getClass();
    }

    @Test
    public void eulaAgreementLeadsToLogin() {
        // Resetting both prefs makes the launch stop at the agreement screen.
        PrefsHelper.putInt("agreement_v1", 0);
        PrefsHelper.putInt("login_step_v1", 0);
        Activity eula = AppHost.launch(2000);
        assertEquals(EulaActivity.class, eula.getClass());
        click(eula.findViewById(R.id.agreebtn));
        assertEquals(LoginActivity.class, next(eula));
        assertTrue(eula.isFinishing());
        assertEquals(1, PrefsHelper.getInt("agreement_v1", 0));
        // Agreeing sets both the int flag and the agree boolean.
        assertTrue(PrefsHelper.getBooleanOr("agree", false));

        // With agree cleared the launch shows the agreement again, and with login_pelrevel set,
        // agreeing now leads to MainActivity instead of login.
        PrefsHelper.putBoolean("login_pelrevel", true);
        PrefsHelper.putBoolean("agree", false);
        Activity signedIn = AppHost.launch(2000);
        click(signedIn.findViewById(R.id.agreebtn));
        assertEquals(MainActivity.class, next(signedIn));
    }

    @Test
    public void mainListsTheContactsInTheirTabsAndOpensEachDrawerScreen() {
        // A user row with three unread messages, which the toolbar badge is expected to show.
        ContentValues user = new ContentValues();
        user.put("username", "Ned");
        user.put("unreadmsgcount", 3);
        app.getContentResolver().insert(DbProvider.usersUri, user);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity main = AppHost.launch(2000);
        assertEquals(MainActivity.class, main.getClass());
        // Tab 0 lists only the first contact, tab 1 lists both phone rows with the nameless one
        // labelled No name, and tab 2 is empty and shows its no-record view.
        assertEquals(List.of("Ana 5551234 "), rows(main, 0));
        assertEquals(List.of("Ana 5551234 ", "No name 5559876 "), rows(main, 1));
        assertEquals(List.of(), rows(main, 2));
        assertEquals(View.VISIBLE, page(main, 2).findViewById(R.id.norecordfound).getVisibility());
        assertEquals("3", ((TextView) main.findViewById(R.id.unreadmsg)).getText().toString());
        assertTrue(main.findViewById(R.id.unreadmsgcountlayout).isShown());

        click(main.findViewById(R.id.drawer));
        assertTrue(main.findViewById(R.id.rippleviewsettings).isShown());
        // The drawer is opened again for every row because each tap must close it and open that
        // row's screen.
        Map<Integer, Class<?>> screens = Map.of(R.id.rippleviewuserprofile, UserProfileActivity.class,
                R.id.rippleviewchathistory, ChathistoryActivity.class, R.id.rippleviewlanguage, LanguageActivity.class,
                R.id.rippleviewsettings, SettingsActivity.class);
        for (Map.Entry<Integer, Class<?>> row : screens.entrySet()) {
            click(main.findViewById(R.id.drawer));
            click(main.findViewById(row.getKey()));
            assertFalse(main.findViewById(R.id.rippleviewsettings).isShown());
            assertEquals(row.getValue(), next(main));
        }
        // The bug report row starts a mailto intent to the support address.
        click(main.findViewById(R.id.rippleviewbugreport));
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals("mailto:support@example.com", mail.getDataString());
        click(main.findViewById(R.id.searchlocationbtn));
        assertEquals(LocationTrackerActivity.class, next(main));

        // A second main screen lists the same rows, so loading again does not duplicate contacts.
        Activity again = main();
        assertEquals(List.of("Ana 5551234 "), rows(again, 0));
        assertEquals(List.of("Ana 5551234 ", "No name 5559876 "), rows(again, 1));
    }

    /**
     * Opens tab 1, taps the given row and starts the details activity it launched; row 0 is the
     * named contact and row 1 the nameless one.
     */
    private Activity details(Activity main, int row) {
        rows(main, 1);
        ListView list = page(main, 1).findViewById(R.id.fragment_list_rv);
        click(list.getChildAt(row).findViewById(R.id.rippleview));
        return AppHost.start(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aContactsDetailsMessageCallAfterThePermissionAndLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity details = details(main(), 0);
        // The first three visible texts are the name, the number and the phone type label.
        assertEquals(List.of("Ana", "5551234", "Mobile"), AppHost.visibleTexts(details).subList(0, 3));
        assertEquals(View.VISIBLE, details.findViewById(R.id.framelayout).getVisibility());
        // The ad frame is visible but holds no child view here.
        assertEquals(0, ((ViewGroup) details.findViewById(R.id.framelayout)).getChildCount());

        click(details.findViewById(R.id.messagebutton));
        assertEquals("sms:5551234", shadowOf(details).getNextStartedActivity().getDataString());

        click(details.findViewById(R.id.callbutton));
        // Without CALL_PHONE the call button only requests that permission, so the intent started
        // next is the permission request, not a call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(details).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Feeding back a granted result with request code 1 makes the activity place the call it
        // held back.
        details.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());

        // The location button passes the contact's name and number as extras to the user location
        // screen.
        click(details.findViewById(R.id.locationbutton));
        Intent location = shadowOf(details).getNextStartedActivity();
        assertEquals(UserLocationActivity.class.getName(), location.getComponent().getClassName());
        assertEquals("Ana", location.getStringExtra("contactName"));
        assertEquals("5551234", location.getStringExtra("contactNumber"));
        assertEquals(UserLocationActivity.class, AppHost.start(location).getClass());
    }

    @Test
    public void aNoNameNumberIsMaskedAndCannotBeCalledAndProHidesTheAdSlot() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        // With adlibsaba set to this value, this test expects the ad frame to be hidden.
        PrefsHelper.putString("adlibsaba", "ddfjdkf");
        Activity details = details(main(), 1);
        // A nameless contact's number shows its last three digits masked, followed by a space:
        // 5559876 is shown as "5559XXX ".
        assertEquals(List.of("No name", "5559XXX ", "Home"), AppHost.visibleTexts(details).subList(0, 3));
        click(details.findViewById(R.id.messagebutton));
        click(details.findViewById(R.id.callbutton));
        // Neither message nor call starts anything for the masked number, even though CALL_PHONE
        // is granted.
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals(View.GONE, details.findViewById(R.id.framelayout).getVisibility());
    }

    @Test
    public void thePermissionAnswerFillsTheListsOrShowsThePanelThatAsksAgainThenOpensTheAppSettings() {
        // Built before any contacts grant, so creating the activity requests READ_CONTACTS.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = controller.get();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Pausing and resuming makes the screen check the permission again; once it is granted the
        // panel is hidden and tab 1 fills with both rows.
        controller.pause().resume();
        assertEquals(View.GONE, page(main, 1).findViewById(R.id.enablepermissionslayout).getVisibility());
        assertEquals(2, rows(main, 1).size());

        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        // Empties the visited-contacts table so the second activity starts without data from the
        // first.
        app.getContentResolver().delete(DbProvider.visitedContactsUri, null, null);
        controller = Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
        main = controller.get();
        View panel = page(main, 1).findViewById(R.id.enablepermissionslayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first tap hides the panel while the permission is requested again; after a second
        // tap and a resume, with the permission still denied, the panel comes back.
        click(page(main, 1).findViewById(R.id.enablepermissions));
        assertEquals(View.GONE, panel.getVisibility());
        controller.pause().resume();
        click(page(main, 1).findViewById(R.id.enablepermissions));
        controller.pause().resume();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Drops the permission-request intents started earlier, so the next started intent is the
        // one from this tap.
        shadowOf(main).clearNextStartedActivities();
        // A third tap opens the app's details settings page for this package instead of asking
        // again.
        click(page(main, 1).findViewById(R.id.enablepermissions));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pelrevel.app", settings.getDataString());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Once the permission is granted in settings, a resume is enough to fill the list.
        controller.pause().resume();
        assertEquals(2, rows(main, 1).size());
    }

    @Test
    public void anUpdateOffersTheStorePage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The isupdate extra makes the main screen show the update dialog on start; its button
        // closes the dialog and opens the store page for this package.
        Activity main = AppHost.start(new Intent(app, MainActivity.class).putExtra("isupdate", true));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        click(update.findViewById(R.id.updatebn));
        assertFalse(update.isShowing());
        assertEquals("market://details?id=com.pelrevel.app", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void buyingProFailsAsUnpaidAndProStaysLocked() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity main = main();
        // Both purchase rows end in the purchase-failed toast, one toast per tap.
        for (int row : new int[]{R.id.rippleviewproversion, R.id.rippleviewremoveads}) {
            click(main.findViewById(R.id.drawer));
            click(main.findViewById(row));
            assertEquals("Failed to purchase Product", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(2, ShadowToast.shownToastCount());
        // The defaults passed in come back, so neither ad preference was written, and both
        // purchase rows stay in the drawer.
        assertEquals("hkgjkgh", PrefsHelper.getStringOr("adlibba", "hkgjkgh"));
        assertEquals("hkgjkgh", PrefsHelper.getStringOr("adlibsaba", "hkgjkgh"));
        click(main.findViewById(R.id.drawer));
        assertTrue(main.findViewById(R.id.rippleviewproversion).isShown());
        assertTrue(main.findViewById(R.id.rippleviewremoveads).isShown());
    }

    private static void openScreens(int count) {
        for (int i = 0; i < count; i++) {
            // Each start is expected to advance BaseAdActivity's static screen counters.
            AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class));
        }
    }

    private static void freshStart() {
        // These static fields keep their values across activities, so they are reset to the values
        // that counting starts from.
        BaseAdActivity.appActive = false;
        BaseAdActivity.interstitialCounter = -1;
        BaseAdActivity.videoCounter = -1;
        BaseAdActivity.interstitialAd = null;
    }

    @Test
    public void adsAreSetUpOnlyWhileNotProAndAreTriedOnTheSixthAndTenthScreenCounts() {
        freshStart();
        // Counting from -1, six starts leave the interstitial counter at 5 with an ad created; the
        // seventh start resets it to -1 while the video counter, which counts every start, is at
        // 6; four more starts take the video counter to 10, and it is reset to -1.
        openScreens(6);
        assertNotNull(BaseAdActivity.interstitialAd);
        assertEquals(5, BaseAdActivity.interstitialCounter);
        openScreens(1);
        assertEquals(-1, BaseAdActivity.interstitialCounter);
        assertEquals(6, BaseAdActivity.videoCounter);
        openScreens(4);
        assertEquals(-1, BaseAdActivity.videoCounter);

        // With adlibsaba set, eleven starts raise both counters to 10 without a reset, and no
        // interstitial is created.
        PrefsHelper.putString("adlibsaba", "ddfjdkf");
        freshStart();
        openScreens(11);
        assertNull(BaseAdActivity.interstitialAd);
        assertEquals(10, BaseAdActivity.interstitialCounter);
        assertEquals(10, BaseAdActivity.videoCounter);
    }

    @Test
    public void aLanguageChoiceRestartsAtSplashInTheNewLocale() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity main = main();
        click(main.findViewById(R.id.drawer));
        click(main.findViewById(R.id.rippleviewlanguage));
        Activity language = AppHost.start(shadowOf(main).getNextStartedActivity());
        click(language.findViewById(R.id.portuguesebtn));
        click(language.findViewById(R.id.savebtn));
        // Saving restarts the app at the splash screen with a cleared task; peeking leaves the
        // intent in place for AppHost.follow.
        Intent restart = shadowOf(language).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("portuguese", MyApplication.getInstance().getLanguage());
        Activity next = AppHost.follow(language, 2000);
        assertEquals(MainActivity.class, next.getClass());
        // Portuguese maps to the pt-BR locale, and the main screen then shows its Portuguese
        // strings.
        assertEquals(new Locale("pt", "BR"), next.getResources().getConfiguration().getLocales().get(0));
        assertTrue(AppHost.visibleTexts(next).contains("Toque em um contato para ver os detalhes."));
        click(next.findViewById(R.id.rippleviewlanguage));
        ImageView portuguese = AppHost.start(shadowOf(next).getNextStartedActivity()).findViewById(R.id.portugueseimg);
        // When the language screen is reopened, Portuguese is marked as selected by its toggle
        // image.
        assertEquals(R.mipmap.toggle_select, shadowOf(portuguese.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theSavedLanguageIsAppliedWhenTheAppStartsAgain() {
        // Saving the language and then running the application's onCreate again applies it, giving
        // a German locale on the next launch.
        MyApplication.getInstance().saveLanguage("german");
        app.onCreate();
        assertEquals("de", AppHost.launch(2000).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
