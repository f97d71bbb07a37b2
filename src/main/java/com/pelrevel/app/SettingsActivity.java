/*
 * Keeps four switches in step with stored preferences and, for two of them, with the server.
 * onCreate copies stored values onto the switches before any listener is set. After that,
 * onCheckedChanged either writes a preference at once or calls an update method, which posts
 * user_auth plus the new value, shows the loading dialog and enqueues the call with this activity
 * as callback. onResponse and onFailure tell the replies apart by request URL, store a value only
 * on a true status, and then re-show the stored value. Logout and account deletion both clear the
 * preferences, write back a fixed set of keys and restart at LoginActivity.
 */
package com.pelrevel.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rey.material.widget.Switch;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.prefs.PrefsHelper;

import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen. Sound and vibrate switches are stored locally; chat and hide-location switches
 * are sent to the server. Logout and delete-account are also handled here. This activity is passed
 * to every request below, and the replies come back to onResponse and onFailure at the end.
 */
public class SettingsActivity extends BaseAdActivity implements Switch.OnCheckedChangeListener, Callback<JsonObject> {
    @BindView(R.id.chatenablebtn)
    Switch chatenablebtn;
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;
    @BindView(R.id.notificationsoundswitch)
    Switch notificationsoundswitch;
    @BindView(R.id.notificationvibrateswitch)
    Switch notificationvibrateswitch;
    @BindView(R.id.hidelocationenablebtn)
    Switch hidelocationenablebtn;
    private final String logTag = "SettingsActivity";
    /**
     * Reused by all three dialog builders below. Each button handler calls b() on whatever this
     * field holds when it runs, so a builder must assign the field before its dialog can be
     * clicked.
     */
    me.a.a.a_2 dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        chatenablebtn = (Switch) findViewById(R.id.chatenablebtn);
        notificationvibrateswitch = (Switch) findViewById(R.id.notificationvibrateswitch);
        notificationsoundswitch = (Switch) findViewById(R.id.notificationsoundswitch);
        // Sound and vibrate read as on when their keys were never written, so a fresh install
        // starts with both checked.
        notificationsoundswitch.setChecked(PrefsHelper.getBooleanOr("not_for_youe",true));
        notificationvibrateswitch.setChecked(PrefsHelper.getBooleanOr("not_for_youw",true));
        // chat_enable_v1 defaults to 0, so chat starts off; any nonzero stored value, not only 1,
        // shows it on.
        if (PrefsHelper.getEncryptedInt("chat_enable_v1", 0)==0) {
            chatenablebtn.setChecked(false);
        } else {
            chatenablebtn.setChecked(true);
        }
        // hide_location_v1 defaults to 1, the opposite of chat, so hide-location shows on until
        // the server has confirmed a 0.
        if (PrefsHelper.getEncryptedInt("hide_location_v1", 1)==0) {
            hidelocationenablebtn.setChecked(false);
        } else {
            hidelocationenablebtn.setChecked(true);
        }
        // Listeners go on only after the stored values are applied. Attached earlier, the
        // setChecked calls above could reach onCheckedChanged and send chat and hide-location
        // requests on every launch.
        notificationsoundswitch.setOnCheckedChangeListener(this);
        notificationvibrateswitch.setOnCheckedChangeListener(this);
        chatenablebtn.setOnCheckedChangeListener(this);
        hidelocationenablebtn.setOnCheckedChangeListener(this);
    }

    /**
     * Logout is local only: no request is sent, the preferences are reset in the yes handler and
     * the app restarts at LoginActivity.
     */
    private void showLogoutDialog() {
        dialog = new me.a.a.a_2(this)
                .a(getResources().getString(R.string.action_logout))
                .b(getString(R.string.logout_account_msg))
                .a(getResources().getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.b();
                        // Keep these values across the preference reset
                        String fcmToken=PrefsHelper.getString("xxx_yyy_sss");
                        String pref   = PrefsHelper.getStringOr("adlibba", "hkgjkgh");
                        String pref1   = PrefsHelper.getStringOr("adlibsaba", "hkgjkgh");
                        boolean israte  = PrefsHelper.getBooleanOr("israte", false);
                        // When either long key is absent, its default of the current time is
                        // written back after clear, so both keys exist after logout either way.
                        long ddsadsala   = PrefsHelper.getLongOr("ddsadsala", System.currentTimeMillis());
                        long ffmpeglib2s   = PrefsHelper.getLongOr("ffmpeglib2s", System.currentTimeMillis());
                        PrefsHelper.clear();
                        PrefsHelper.putString("xxx_yyy_sss",fcmToken);
                        PrefsHelper.putLong("ffmpeglib2s",ffmpeglib2s);
                        PrefsHelper.putLong("ddsadsala",ddsadsala);
                        PrefsHelper.putBoolean("agree",true);
                        PrefsHelper.putBoolean("israte", israte);
                        PrefsHelper.putString("adlibba",pref);
                        PrefsHelper.putString("adlibsaba",pref1);
                        // With agreement_v1 at 1 and login_step_v1 at 0, SplashActivity on a later
                        // launch passes the agreement check and, finding the step is not 2, opens
                        // LoginActivity rather than EulaActivity or MainActivity.
                        PrefsHelper.putInt("agreement_v1", 1);
                        PrefsHelper.putInt("login_step_v1", 0);
                        // CLEAR_TASK together with NEW_TASK empties the task first, so Back from
                        // LoginActivity cannot return to this screen or anything below it.
                        startActivity(new Intent(SettingsActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                })
                .b(getResources().getString(R.string.no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.b();
                    }
                });
        dialog.a();
    }

    @Override
    public void onCheckedChanged(Switch view, boolean isChecked) {
        // Sound and vibrate are saved at once. Chat and hide-location only send a request here;
        // their stored values change later, in onResponse, when the server answers with a true
        // status.
        switch (view.getId()) {
            case R.id.chatenablebtn:
                if (isChecked) {
                    updateChatEnable(1);
                } else {
                    updateChatEnable(0);
                }
                break;
                case R.id.notificationsoundswitch:
                    PrefsHelper.putBoolean("not_for_youe", isChecked);


                        break;
            case R.id.notificationvibrateswitch:
                    PrefsHelper.putBoolean("not_for_youw", isChecked);

                    break;
            case R.id.hidelocationenablebtn:
                if (isChecked) {
                    updateHideLocation(1);
                } else {
                    updateHideLocation(0);
                }
                break;
        }

    }

    /**
     * Sends hide_location as "1" or "0". When offline only a toast is shown, and the switch goes
     * back to the stored hide_location_v1.
     */
    private void updateHideLocation(int status) {
        if (!MyApplication.appHelper.isNetworkAvailable()) {
            Toast.makeText(SettingsActivity.this, getResources().getString(R.string.error_internet), Toast.LENGTH_LONG).show();
            showStoredValue(hidelocationenablebtn);
        } else {
            // The loading dialog shown here is hidden again in onResponse or onFailure, whichever
            // the call ends in.
            MyApplication.showLoadingDialog(this);
            JsonObject object = new JsonObject();
            object.addProperty("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
            object.addProperty("hide_location", status + "");
            MyApplication.logInfo(logTag, object.toString());
            // buildSignature is split on "###": part 1 goes first and part 0 third. A result
            // without "###" makes signatureParts[1] throw ArrayIndexOutOfBoundsException.
            String[] signatureParts = MyApplication.getInstance().buildSignature().split("###");
            // The call carries no tag of its own; onResponse recognises it by the
            // user/update_hide_location part of the request URL.
            apiService.updateHideLocation(signatureParts[1], MyApplication.androidId, signatureParts[0], object).enqueue(SettingsActivity.this);
        }
    }

    /**
     * Same flow as updateHideLocation, but for chat_enable. Offline it shows a toast and resets
     * the switch from chat_enable_v1; online it posts user_auth with "1" or "0" and waits for
     * onResponse.
     */
    private void updateChatEnable(int status) {
        if (!MyApplication.appHelper.isNetworkAvailable()) {
            Toast.makeText(SettingsActivity.this, getResources().getString(R.string.error_internet), Toast.LENGTH_LONG).show();
            showStoredValue(chatenablebtn);
        } else {
            MyApplication.showLoadingDialog(this);
            JsonObject object = new JsonObject();
            object.addProperty("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
            object.addProperty("chat_enable", status + "");
            MyApplication.logInfo(logTag, object.toString());
            // The signature parts are passed in the same order as in updateHideLocation.
            String[] signatureParts = MyApplication.getInstance().buildSignature().split("###");
            apiService.updateChatEnable(signatureParts[1], MyApplication.androidId, signatureParts[0], object).enqueue(SettingsActivity.this);
        }
    }

    /**
     * Shows the stored value again on a chat or hide-location switch that the server did not take,
     * with its listener detached so that nothing is sent.
     */
    private void showStoredValue(Switch view) {
        view.setOnCheckedChangeListener((Switch.OnCheckedChangeListener) null);
        // The defaults match onCreate, chat 0 and hide-location 1, so a switch that was never
        // stored falls back to off and on respectively.
        view.setChecked(view == chatenablebtn ? PrefsHelper.getEncryptedInt("chat_enable_v1", 0) != 0 : PrefsHelper.getEncryptedInt("hide_location_v1", 1) != 0);
        // Reattaching restores normal handling for the user's next tap.
        view.setOnCheckedChangeListener(this);
    }

    /**
     * Sends only user_auth. Offline it just shows a toast; the account state changes only when
     * onResponse sees a true status for user/delete_user.
     */
    private void deleteAccount() {
        if (!MyApplication.appHelper.isNetworkAvailable()) {
            Toast.makeText(SettingsActivity.this, getResources().getString(R.string.error_internet), Toast.LENGTH_LONG).show();
        } else {
            MyApplication.showLoadingDialog(this);
            JsonObject object = new JsonObject();
            object.addProperty("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
            MyApplication.logInfo(logTag, object.toString());
            String[] signatureParts = MyApplication.getInstance().buildSignature().split("###");
            apiService.deleteUser(signatureParts[1], MyApplication.androidId, signatureParts[0], object).enqueue(SettingsActivity.this);

        }

    }

    /**
     * Bound to the three buttons by SettingsActivity_ViewBinding, which forwards each click here
     * with the clicked view.
     */
    @OnClick({R.id.backbtn, R.id.logoutbtn, R.id.deleteaccountbtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backbtn:
                finish();
                break;
            case R.id.logoutbtn:
                showLogoutDialog();
                break;
            case R.id.deleteaccountbtn:
                showDeleteAccountDialog();
                break;
        }
    }

    /**
     * Nothing is sent until the yes handler runs deleteAccount; the no handler only calls b() on
     * the dialog.
     */
    private void showDeleteAccountDialog() {
        dialog = new me.a.a.a_2(this)
                .a(getResources().getString(R.string.delete_account))
                .b(getString(R.string.delete_account_msg))
                .a(getResources().getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.b();
                        deleteAccount();
                    }
                })
                .b(getResources().getString(R.string.no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.b();
                    }
                });
        dialog.a();
    }
    /**
     * Shown only after a confirmed deletion, when the preferences have already been reset. Its
     * single button restarts at LoginActivity with the same task-clearing flags as logout.
     */
    private void showAccountDeletedDialog() {
        dialog = new me.a.a.a_2(this)
                .a(getResources().getString(R.string.app_name))
                .b(getString(R.string.account_delete_msg))
                .a(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.b();
                        startActivity(new Intent(SettingsActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                });
        dialog.a(false);
        dialog.a();
    }


    @Override
    public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
        // The request URL serves as the tag: the branches below, and the switch reset after them,
        // test for endpoint paths inside it.
        String tag = response.raw().request().url().toString();
        // Hidden first so that every reply, including one with no body, closes the loading dialog.
        MyApplication.hideLoadingDialog();
        if (response != null && response.body() != null) {
            MyApplication.logInfo(logTag, response.body().toString());
            if (tag.contains("user/update_chat_enable")) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // A missing or non-boolean status makes getBoolean throw JSONException, which
                    // is only printed. Nothing is stored, and the switch is reset below.
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        // The stored value follows the switch as it is when the reply arrives, not
                        // the value that was sent in the request body.
                        if (chatenablebtn.isChecked()) {
                            PrefsHelper.putEncryptedInt("chat_enable_v1", 1);
                            MyApplication.showSnackbar(SettingsActivity.this, coordinatorlayout, getString(R.string.chat_feature_enabled));
                        } else {
                            PrefsHelper.putEncryptedInt("chat_enable_v1", 0);
                            MyApplication.showSnackbar(SettingsActivity.this, coordinatorlayout, getString(R.string.chat_feature_disabled));
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            } else if (tag.contains("user/update_hide_location")) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        if (hidelocationenablebtn.isChecked()) {
                            PrefsHelper.putEncryptedInt("hide_location_v1", 1);
                            MyApplication.showSnackbar(SettingsActivity.this, coordinatorlayout, getString(R.string.hide_location_enabled));
                        } else {
                            PrefsHelper.putEncryptedInt("hide_location_v1", 0);
                            MyApplication.showSnackbar(SettingsActivity.this, coordinatorlayout, getString(R.string.hide_location_disabled));
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            } else if (tag.contains("user/delete_user")) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        // Keep these values across the preference reset
                        String fcmToken=PrefsHelper.getString("xxx_yyy_sss");
                        String pref   = PrefsHelper.getStringOr("adlibba", "hkgjkgh");
                        String pref1   = PrefsHelper.getStringOr("adlibsaba", "hkgjkgh");
                        boolean israte  = PrefsHelper.getBooleanOr("israte", false);
                        long ddsadsala   = PrefsHelper.getLongOr("ddsadsala", System.currentTimeMillis());
                        long ffmpeglib2s   = PrefsHelper.getLongOr("ffmpeglib2s", System.currentTimeMillis());
                        PrefsHelper.clear();
                        PrefsHelper.putString("xxx_yyy_sss",fcmToken);
                        PrefsHelper.putLong("ffmpeglib2s",ffmpeglib2s);
                        PrefsHelper.putLong("ddsadsala",ddsadsala);
                        PrefsHelper.putBoolean("agree",true);
                        PrefsHelper.putBoolean("israte", israte);
                        PrefsHelper.putString("adlibba",pref);
                        PrefsHelper.putString("adlibsaba",pref1);
                        PrefsHelper.putInt("agreement_v1", 1);
                        PrefsHelper.putInt("login_step_v1", 0);
                        // The reset above is done before this dialog shows, so it holds even if
                        // the OK button is never tapped.
                        showAccountDeletedDialog();
                    } else {
                        // On a false status the server's message is shown; if message is absent,
                        // getString throws JSONException and nothing is shown.
                        MyApplication.showSnackbar(SettingsActivity.this, coordinatorlayout,jsonObject.getString("message"));
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        }
        // The stored value changed above only on success; any other answer puts the switch back.
        if (tag.contains("user/update_chat_enable")) {
            // After a success this re-applies the value just stored, so the switch stays as the
            // user set it. For example, checked with status true stores 1 and keeps the switch
            // checked.
            showStoredValue(chatenablebtn);
        } else if (tag.contains("user/update_hide_location")) {
            showStoredValue(hidelocationenablebtn);
        }
    }

    /**
     * Any failed call lands here. A moved switch goes back to its stored value, which stays
     * unchanged.
     */
    @Override
    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
        String tag = call.request().url().toString();
        MyApplication.hideLoadingDialog();
        // The same snackbar covers every failed call; for user/delete_user nothing else happens
        // and the preferences are left as they were.
        MyApplication.showSnackbar(SettingsActivity.this, coordinatorlayout,getResources().getString(R.string.please_try_again));
        if (tag.contains("user/update_chat_enable")) {
            showStoredValue(chatenablebtn);
        } else if (tag.contains("user/update_hide_location")) {
            showStoredValue(hidelocationenablebtn);
        }
    }
}
