/*
 * Runs the app's main screen: a three-tab pager of contact lists, a navigation drawer, unread chat
 * badges and the purchase rows. onCreate binds the views, builds the billing helper and the pager,
 * hides purchase rows according to stored preferences, and registers a local receiver that
 * refreshes the badges; onDestroy unregisters it. After creation it asks for READ_CONTACTS. When
 * that is granted, loadContacts copies the phone's contacts into the app's content provider and
 * tells the three fragments to reload; otherwise the visited tab shows its permission panel.
 * Drawer taps arrive in onComplete, and purchase outcomes arrive through the c_2.b_2 methods at
 * the end.
 */
package com.pelrevel.app;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.a.a.a.a.c_2;
import com.a.a.a.a.h_2;
import com.andexert.library.RippleView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.romainpiel.shimmer.ShimmerTextView;
import com.pelrevel.app.Database.DbProvider;
import com.pelrevel.app.Dialogs.UpdateDialog;
import com.pelrevel.app.Utils.RevealBackgroundView;
import com.pelrevel.app.api.ChatColumns;
import com.pelrevel.app.fragments.VisitedListFragment;
import com.pelrevel.app.fragments.VisitedPagedFragment;
import com.pelrevel.app.fragments.VisitedPermissionFragment;
import com.pelrevel.app.model.LookupResult;
import com.pelrevel.app.prefs.PrefsHelper;

import java.util.List;

public class MainActivity extends BaseAdActivity implements RippleView.OnRippleCompleteListener, c_2.b_2 {
    @BindView(R.id.headerlayout)
    RelativeLayout headerlayout;
    @BindView(R.id.drawer)
    ImageView drawer;
    @BindView(R.id.unreadmsg)
    TextView unreadmsg;
    @BindView(R.id.unreadmsgcountlayout)
    RelativeLayout unreadmsgcountlayout;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout collapse_toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.shimmer_tv)
    ShimmerTextView shimmerTextView;
    @BindView(R.id.boom)
    BoomMenuButton boomMenuButton;
    @BindView(R.id.vRevealBackground)
    RevealBackgroundView vRevealBackground;
    @BindView(R.id.searchlocationbtn)
    ImageButton searchlocationbtn;
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;
    @BindView(R.id.rippleviewuserprofile)
    RippleView rippleviewuserprofile;
    @BindView(R.id.unreadmsg1)
    TextView unreadmsg1;
    @BindView(R.id.unreadmsgcountlayout1)
    RelativeLayout unreadmsgcountlayout1;
    @BindView(R.id.rippleviewchathistory)
    RippleView rippleviewchathistory;
    @BindView(R.id.rippleviewproversion)
    RippleView rippleviewproversion;
    @BindView(R.id.proversiondivider)
    View proversiondivider;
    @BindView(R.id.rippleviewwhatsappweb)
    RippleView rippleviewwhatsappweb;
    @BindView(R.id.removeadsdivider)
    View removeadsdivider;
    @BindView(R.id.rippleviewremoveads)
    RippleView rippleviewremoveads;
    @BindView(R.id.rippleviewbugreport)
    RippleView rippleviewbugreport;
    @BindView(R.id.rippleviewlanguage)
    RippleView rippleviewlanguage;
    @BindView(R.id.rippleviewsettings)
    RippleView rippleviewsettings;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    /**
     * The three fragments are created with the activity and kept in fields so that loadContacts
     * and askForPermissions can call them directly; the pager's getItem hands out these same
     * instances.
     */
    VisitedPagedFragment whatsappFragment = new VisitedPagedFragment();
    VisitedPermissionFragment visitedFragment = new VisitedPermissionFragment();
    VisitedListFragment visitorsFragment = new VisitedListFragment();
    /**
     * Built in onCreate. The pro-version and remove-ads rows use it, and onActivityResult asks it
     * first.
     */
    private c_2 billingHelper;
    /**
     * Stays false until a loadContacts pass reaches its end, so onResume repeats the copy only
     * while no pass has finished. A repeated pass updates the rows it finds by number or contact
     * id instead of adding duplicates.
     */
    private boolean contactsLoaded;

    /**
     * Any local broadcast with the action "custom-event-name" recounts the unread totals. It is
     * registered at the end of onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUnreadCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The activity is passed twice: once as the context and once as the c_2.b_2 implementation
        // whose callbacks are defined at the bottom of this class.
        billingHelper = new c_2(this,
                getResources().getString(R.string.license_key),
                getResources().getString(R.string.merchant_id),
                this);

        // pages and titles share their indexes: 0 is the WhatsApp list, 1 is visited and 2 is
        // visitors. getItem, getCount and getPageTitle all read these arrays, so a new tab needs
        // an entry in both.
        final Fragment[] pages = {whatsappFragment, visitedFragment, visitorsFragment};
        final String[] titles = {getString(R.string.tab_whatsapp_contacts), getString(R.string.tab_visited), getString(R.string.tab_visitors)};
        // A limit of 2 with three pages keeps every page attached from any position, so the
        // fragments that loadContacts reloads exist even when their tab is not showing.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The tab labels come from getPageTitle, so they follow the titles array.
        tabLayout.setupWithViewPager(viewpager);

        // All seven rows report to onComplete, which chooses an action by the view id.
        rippleviewuserprofile.setOnRippleCompleteListener(this);
        rippleviewchathistory.setOnRippleCompleteListener(this);
        rippleviewproversion.setOnRippleCompleteListener(this);
        rippleviewremoveads.setOnRippleCompleteListener(this);
        rippleviewbugreport.setOnRippleCompleteListener(this);
        rippleviewlanguage.setOnRippleCompleteListener(this);
        rippleviewsettings.setOnRippleCompleteListener(this);

        // The pro row and its divider stay visible only while "adlibba" still holds its default
        // "hkgjkgh"; any other stored value hides them. The purchase callback writes a different
        // value and calls recreate, so this check runs again.
        if (!PrefsHelper.getStringOr("adlibba", "hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
            rippleviewproversion.setVisibility(View.GONE);
            proversiondivider.setVisibility(View.GONE);
        }
        // The same rule applies to remove-ads through "adlibsaba". Every accepted purchase writes
        // that key, so remove-ads hides after either product, while pro hides only after a product
        // other than remove_ads.
        if (!PrefsHelper.getStringOr("adlibsaba", "hkgjkgh").equalsIgnoreCase("hkgjkgh")) {
            rippleviewremoveads.setVisibility(View.GONE);
            removeadsdivider.setVisibility(View.GONE);
        }

        // The update notification built by the messaging service sets "isupdate" to true, so
        // opening the app from it shows the dialog with this package's store link.
        if (getIntent().getBooleanExtra("isupdate", false)) {
            new UpdateDialog(this, getString(R.string.update_message),
                    "market://details?id=" + getPackageName(), false).show();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("custom-event-name"));
    }

    /**
     * Runs once the fragments have their views, so that they can show the contacts or the
     * permission panel.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The Dexter listener below receives the result, so the fragments change only after the
        // check completes.
        askForPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badges are recounted on every resume, so chats read in another activity lower the
        // count when the user returns here.
        showUnreadCount();
        // Contacts allowed in the app's settings while the lists were empty.
        if (!contactsLoaded && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate. Without it, the local manager would keep a
        // reference to the destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /**
     * Only READ_CONTACTS is requested. A full grant runs loadContacts; any denial makes the
     * visited tab show its permission panel.
     */
    public void askForPermissions() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_CONTACTS).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    loadContacts();
                } else {
                    visitedFragment.showPermissions();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing without showing a rationale lets the system dialog appear again
                // whenever the rationale case comes up.
                token.continuePermissionRequest();
            }
        }).check();
    }

    public void openAppSettings() {
        // This opens the system details page for this package, where contacts can be allowed;
        // onResume then notices the grant and loads the contacts.
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    /**
     * Copies the device's phone contacts into the visited table (one row per number) and those
     * kept by a WhatsApp account into the WhatsApp table (one row per contact), updating rows
     * already there.
     */
    private void loadContacts() {
        // The query returns Phone data rows, so a contact with two numbers yields two rows.
        // ACCOUNT_TYPE comes from the raw contact that owns each row.
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                        ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL,
                        ContactsContract.RawContacts.ACCOUNT_TYPE}, null, null, null);
        if (phones == null) {
            // A null cursor leaves contactsLoaded false, so the next onResume tries again.
            return;
        }
        DbProvider dbProvider = new DbProvider(getApplicationContext());
        while (phones.moveToNext()) {
            String contactId = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String photo = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
            String account = phones.getString(phones.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));
            // Rows without a number are skipped because the visited table is keyed by number.
            if (number == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("contactId", contactId);
            values.put("contactNumber", number);
            // A null or empty display name is stored as "No name".
            values.put("contactName", name == null || name.equals("") ? "No name" : name);
            // getTypeLabel turns the numeric TYPE into text and uses LABEL only for the custom
            // type. With English resources, a mobile number becomes "Mobile".
            values.put("contactType", ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(),
                    phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)),
                    phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))).toString());
            // A missing photo is stored as an empty string. contactImagePath is always empty on
            // this path.
            values.put("imageUri", photo == null ? "" : photo);
            values.put("contactImagePath", "");

            // A number already in the visited table updates that row by appending its id to the
            // URI; for example, id 7 becomes visitedContactsUri/7. Any other number is inserted.
            LookupResult visited = dbProvider.findVisitedContact(number);
            if (visited.isFound()) {
                getContentResolver().update(Uri.withAppendedPath(DbProvider.visitedContactsUri, "" + visited.getId()), values, null, null);
            } else {
                getContentResolver().insert(DbProvider.visitedContactsUri, values);
            }
            // Only rows whose raw account type is "com.whatsapp" go into the WhatsApp table, keyed
            // by contact id. A contact with two such numbers updates the same row twice, and the
            // later row's values remain.
            if ("com.whatsapp".equals(account)) {
                LookupResult whatsapp = dbProvider.findWhatsappContact(contactId);
                if (whatsapp.isFound()) {
                    getContentResolver().update(Uri.withAppendedPath(DbProvider.whatsappContactsUri, "" + whatsapp.getId()), values, null, null);
                } else {
                    getContentResolver().insert(DbProvider.whatsappContactsUri, values);
                }
            }
        }
        // The fragments refresh once, after the cursor is closed, rather than once per row. The
        // WhatsApp list gets loadMore and the other two get reloadCursor.
        phones.close();
        contactsLoaded = true;
        whatsappFragment.loadMore();
        visitedFragment.reloadCursor();
        visitorsFragment.reloadCursor();
    }

    private void showUnreadCount() {
        // Adds up unreadmsgcount over every user row; for example, rows holding 2 and 3 show "5".
        // Both badge pairs show the same number and are hidden when it is 0.
        Cursor cursor = getContentResolver().query(DbProvider.usersUri, ChatColumns.projection, null, null, null);
        int count = 0;
        while (cursor.moveToNext()) {
            count += cursor.getInt(cursor.getColumnIndex("unreadmsgcount"));
        }
        cursor.close();
        unreadmsg.setText("" + count);
        unreadmsg1.setText("" + count);
        unreadmsgcountlayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unreadmsgcountlayout1.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The drawer icon opens the drawer from the start edge, and the search button opens
     * LocationTrackerActivity.
     */
    @OnClick({R.id.drawer, R.id.searchlocationbtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.drawer:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.searchlocationbtn:
                startActivity(new Intent(this, LocationTrackerActivity.class));
                break;
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // The drawer closes first for every row, whatever action follows.
        drawerLayout.closeDrawer(Gravity.START);
        switch (rippleView.getId()) {
            case R.id.rippleviewuserprofile:
                startActivity(new Intent(this, UserProfileActivity.class));
                break;
            case R.id.rippleviewchathistory:
                startActivity(new Intent(this, ChathistoryActivity.class));
                break;
            case R.id.rippleviewproversion:
                // The decrypted country_v1 chooses the product id: "India", in any letter case,
                // gives "pro_version", and anything else gives "pro_version_new".
                if (PrefsHelper.getDecryptedString("country_v1").equalsIgnoreCase("India")) {
                    billingHelper.a(this, "pro_version");
                } else {
                    billingHelper.a(this, "pro_version_new");
                }
                break;
            case R.id.rippleviewremoveads:
                billingHelper.a(this, "remove_ads");
                break;
            case R.id.rippleviewbugreport:
                // The bug report opens a mailto intent with the app name in the subject.
                // ActivityNotFoundException is caught, so on a device with no mail app the tap
                // does nothing.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.bug_report_email)));
                mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.bug_report));
                try {
                    startActivity(mail);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.rippleviewlanguage:
                startActivity(new Intent(this, LanguageActivity.class));
                break;
            case R.id.rippleviewsettings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees every result first; the activity's own handling runs only when
        // the helper returns false.
        if (!billingHelper.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void a() {
    }

    @Override
    public void a(String productId, h_2 details) {
        // A purchase is accepted only when details is non-null, its nested state equals
        // PurchasedSuccessfully and its nested string starts with "GPA". Acceptance stores the
        // hiding values and calls recreate, so onCreate hides the rows. Otherwise billingHelper.c
        // receives the product id and a toast is shown.
        if (details != null && details.e.c.e == com.a.a.a.a.f_2.PurchasedSuccessfully && details.e.c.a.startsWith("GPA")) {
            PrefsHelper.putString("adlibsaba", "ddfjdkf");
            if (!productId.equalsIgnoreCase("remove_ads")) {
                PrefsHelper.putString("adlibba", "ddfjdkf");
            }
            recreate();
        } else {
            billingHelper.c(productId);
            Toast.makeText(this, "invalid purchase Product", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void b() {
    }

    @Override
    public void a(int errorCode, Throwable error) {
        // The same toast is shown whatever the code or throwable.
        Toast.makeText(this, "Failed to purchase Product", Toast.LENGTH_SHORT).show();
    }
}
