/*
 * Shows one conversation. onCreate reads the contact from the intent extras and builds userWhere
 * and userArgs. Every query and update on the chat and users tables reuses that selection.
 * Sending, blocking and uploading all show the shared loading dialog. Retrofit answers for
 * send_message and block_user both arrive in onResponse, which tells them apart by request URL and
 * reads the message and messageType that sendMessage saved. A local broadcast named
 * custom-event-name triggers refresh, and onResume and onPause publish or clear this conversation
 * in MyApplication.
 */
package com.pelrevel.app;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.s;
import com.d.a.r;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.Database.DbProvider;
import com.pelrevel.app.Dialogs.BannerImageDialog;
import com.pelrevel.app.Dialogs.ImageSelectionDialog;
import com.pelrevel.app.adapter.ChatCursorAdapter;
import com.pelrevel.app.api.ApiClient;
import com.pelrevel.app.api.ChatColumns;
import com.pelrevel.app.api.MessageColumns;
import com.pelrevel.app.prefs.PrefsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Conversation with one user, matched by device token or user_auth as the push service stores it.
 * Messages are sent through chat/send_message and stored with from_me = 1 once the server accepts
 * them; images are uploaded first and sent by their stored name.
 */
public class ChatActivity extends BaseAdActivity implements ChatCursorAdapter.MediaClickListener,
        ImageSelectionDialog.OnImageSourceListener, com.kbeanie.multipicker.a.a.b_2, Callback<JsonObject> {

    CoordinatorLayout coordinatorlayout;
    ListView chatList;
    EditText messageBox;
    TextView blockButton;
    CircleImageView profileImage;
    ChatCursorAdapter adapter;
    /**
     * profileUrl stays "" when no image path was passed; the profile click then opens the dialog
     * with "".
     */
    String contactName, deviceToken, contactImagePath, userAuth, profileUrl = "";
    /**
     * Built once in onCreate and used by every query, update and insert for this user.
     */
    String userWhere;
    String[] userArgs;
    /**
     * Read from the users row in refresh; both stay false until such a row exists.
     */
    boolean blockedByMe = false, blockedByOther = false;
    /**
     * Used only by uploadImage for the upload_media post; every other request goes through
     * Retrofit.
     */
    com.b.a.a.a_2 httpClient = new com.b.a.a.a_2();
    /**
     * imagePath carries the camera output path from onImageSourceSelected to onActivityResult.
     * message and messageType hold the last send for onResponse, so a second send before the first
     * is answered overwrites them.
     */
    String imagePath = "", message, messageType;

    /**
     * Any matching broadcast reloads the list. The receiver is registered in onCreate and removed
     * in onDestroy, so it also refreshes while the screen is paused.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        contactName = getIntent().getStringExtra("contactName");
        deviceToken = getIntent().getStringExtra("devicetoken");
        contactImagePath = getIntent().getStringExtra("contactImagePath");
        userAuth = getIntent().getStringExtra("user_auth");
        // Null extras become "" so the equals checks below cannot throw.
        if (deviceToken == null) deviceToken = "";
        if (userAuth == null) userAuth = "";
        // An empty value would match every row stored without one, so only the known ones are used.
        if (deviceToken.equals("")) {
            userWhere = "user_auth=?";
            userArgs = new String[]{userAuth};
        } else if (userAuth.equals("")) {
            userWhere = "device_token=?";
            userArgs = new String[]{deviceToken};
        } else {
            // With both known, rows matching either one belong to this user; when both are empty,
            // the first branch is taken.
            userWhere = "device_token=? or user_auth=?";
            userArgs = new String[]{deviceToken, userAuth};
        }

        coordinatorlayout = (CoordinatorLayout) findViewById(R.id.coordinatorlayout);
        chatList = (ListView) findViewById(R.id.chatlist);
        messageBox = (EditText) findViewById(R.id.messagebox);
        blockButton = (TextView) findViewById(R.id.blockbtn);
        profileImage = (CircleImageView) findViewById(R.id.profile_image);
        ((TextView) findViewById(R.id.name)).setText(contactName);

        if (contactImagePath != null && !contactImagePath.equalsIgnoreCase("")) {
            profileUrl = contactImagePath.contains("https://") ? contactImagePath
                    : ApiClient.getBaseUrl() + "images/UserImage/" + contactImagePath;
            r.a(this).a(profileUrl).a(R.mipmap.ic_profile_pic_defualt).b(R.mipmap.ic_profile_pic_defualt).a(profileImage);
        }

        // Starts without a cursor; refresh supplies the first one.
        adapter = new ChatCursorAdapter(this, null, MessageColumns.projection, new int[]{R.id.text1}, this);
        chatList.setAdapter(adapter);

        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BannerImageDialog(ChatActivity.this, profileUrl, true).show();
            }
        });
        findViewById(R.id.sendbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = messageBox.getText().toString().trim();
                // The text is trimmed before this check, so whitespace-only input sends nothing,
                // and the trimmed text is what gets sent.
                if (!message.equals("")) {
                    sendMessage(message, "CHAT");
                }
            }
        });
        findViewById(R.id.attachbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dexter.withActivity(ChatActivity.this)
                        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // The picker dialog opens only when both permissions are granted;
                                // otherwise the tap does nothing.
                                if (report.areAllPermissionsGranted()) {
                                    new ImageSelectionDialog(ChatActivity.this, ChatActivity.this).show();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Moves straight on to the system prompt without showing a
                                // rationale.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });
        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockUser();
            }
        });
        // The first load happens before the receiver is registered.
        refresh();
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("custom-event-name"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and cleared in onPause, so it names this user only while the screen
        // is in front.
        MyApplication.getInstance().setOpenChatDeviceToken(deviceToken);
        MyApplication.getInstance().setOpenChatUserAuth(userAuth);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.getInstance().setOpenChatDeviceToken("");
        MyApplication.getInstance().setOpenChatUserAuth("");
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, pairing with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /**
     * Re-reads the conversation and the block flags, and marks the user's messages as read.
     */
    private void refresh() {
        // Newest first. changeCursor closes the cursor it replaces.
        adapter.changeCursor(getContentResolver().query(DbProvider.chatUri, MessageColumns.projection, userWhere, userArgs, "date DESC"));
        ContentValues cv = new ContentValues();
        cv.put("unreadmsgcount", 0);
        // This conversation is marked read before the sum below, so the badge leaves it out.
        getContentResolver().update(DbProvider.usersUri, cv, userWhere, userArgs);
        // The launcher badge shows the unread messages left over all users.
        Cursor all = getContentResolver().query(DbProvider.usersUri, ChatColumns.projection, null, null, null);
        int unread = 0;
        // Adds up every user's count; for example, rows with 2 and 3 unread give a badge of 5.
        while (all.moveToNext()) {
            unread += all.getInt(all.getColumnIndex("unreadmsgcount"));
        }
        all.close();
        ShortcutBadger.a(this, unread);
        Cursor user = getContentResolver().query(DbProvider.usersUri, ChatColumns.projection, userWhere, userArgs, null);
        // With no row yet, the flags keep their earlier values.
        if (user.moveToFirst()) {
            blockedByMe = user.getInt(user.getColumnIndex("is_block_from_me")) == 1;
            blockedByOther = user.getInt(user.getColumnIndex("is_block_from_other")) == 1;
        }
        user.close();
        // The label follows only the block set from this side.
        blockButton.setText(blockedByMe ? R.string.unblock : R.string.block);
    }

    /**
     * Updates this user's row in the users table, or inserts it when there is none yet.
     */
    private void saveUser(ContentValues cv) {
        // update returns the number of rows changed; only when that is zero are the identity
        // columns added to the same cv and a new row inserted.
        if (getContentResolver().update(DbProvider.usersUri, cv, userWhere, userArgs) == 0) {
            cv.put("username", contactName);
            cv.put("device_token", deviceToken);
            cv.put("user_auth", userAuth);
            cv.put("profile_pic", contactImagePath);
            getContentResolver().insert(DbProvider.usersUri, cv);
        }
    }

    private void sendMessage(String message, String messageType) {
        // A block from either side stops the send before any request is made.
        if (blockedByMe || blockedByOther) {
            MyApplication.showSnackbar(this, coordinatorlayout, getString(R.string.chat_blocked));
            return;
        }
        // Saved for onResponse, which builds the local row from them.
        this.message = message;
        this.messageType = messageType;
        MyApplication.showLoadingDialog(this);
        JsonObject params = new JsonObject();
        params.addProperty("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
        params.addProperty("to_user_auth", userAuth);
        params.addProperty("message", message);
        params.addProperty("messagetype", messageType);
        // Part 0 is the checksum and part 1 the timestamp; the API receives the timestamp, the
        // device id and the checksum, in that order.
        String[] signatureParts = MyApplication.getInstance().buildSignature().split("###");
        apiService.sendMessage(signatureParts[1], MyApplication.androidId, signatureParts[0], params).enqueue(this);
    }

    private void blockUser() {
        MyApplication.showLoadingDialog(this);
        JsonObject params = new JsonObject();
        params.addProperty("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
        params.addProperty("to_user_auth", userAuth);
        // Toggles the block: "0" lifts a block set from this side, and "1" sets one.
        params.addProperty("block", blockedByMe ? "0" : "1");
        String[] signatureParts = MyApplication.getInstance().buildSignature().split("###");
        apiService.blockUser(signatureParts[1], MyApplication.androidId, signatureParts[0], params).enqueue(this);
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Both Retrofit calls share this callback, so the answering request's URL picks the
        // branch.
        String tag = response.raw().request().url().toString();
        MyApplication.hideLoadingDialog();
        try {
            // A null body, as on an HTTP error, throws here and ends in the generic message below.
            JSONObject jsonObject = new JSONObject(response.body().toString());
            if (!jsonObject.getBoolean("status")) {
                MyApplication.showSnackbar(this, coordinatorlayout, jsonObject.getString("message"));
            } else if (tag.contains("chat/send_message")) {
                // now serves as both the date and the messsage_id, so two sends in the same
                // millisecond would share an id.
                long now = System.currentTimeMillis();
                ContentValues cv = new ContentValues();
                cv.put("from_me", 1);
                cv.put("date", now);
                cv.put("message", message);
                cv.put("message_status", 0);
                cv.put("messsage_id", "" + now);
                cv.put("subject", messageType);
                cv.put("device_token", deviceToken);
                cv.put("user_auth", userAuth);
                getContentResolver().insert(DbProvider.chatUri, cv);

                ContentValues user = new ContentValues();
                // For images, the users list shows "Image" instead of the stored file name.
                user.put("last_message", messageType.equals("CHAT") ? message : "Image");
                user.put("date", now);
                saveUser(user);
                // Only text sends clear the box; an image send leaves any typed text in place.
                if (messageType.equals("CHAT")) {
                    messageBox.setText("");
                }
                refresh();
            } else if (tag.contains("chat/block_user")) {
                ContentValues user = new ContentValues();
                // blockedByMe still holds its value from before the request, so this stores the
                // same toggled value that was sent as "block".
                user.put("is_block_from_me", blockedByMe ? 0 : 1);
                saveUser(user);
                refresh();
                MyApplication.showSnackbar(this, coordinatorlayout, jsonObject.getString("message"));
            }
        } catch (Exception e) {
            // Any parse error, missing key or null body ends here.
            MyApplication.showSnackbar(this, coordinatorlayout, getString(R.string.please_try_again));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        MyApplication.hideLoadingDialog();
        MyApplication.showSnackbar(this, coordinatorlayout, getString(R.string.please_try_again));
    }

    @Override
    public void onMediaClick(String uri) {
        new BannerImageDialog(this, uri, false).show();
    }

    @Override
    public void onImageSourceSelected(int source) {
        // 0 chooses the camera, and any other value the gallery.
        if (source == 0) {
            com.kbeanie.multipicker.a.a_2 cameraPicker = new com.kbeanie.multipicker.a.a_2(this);
            cameraPicker.a(this);
            // The output path is kept because the camera result in onActivityResult needs it.
            imagePath = cameraPicker.a();
        } else {
            com.kbeanie.multipicker.a.b_2 galleryPicker = new com.kbeanie.multipicker.a.b_2(this);
            galleryPicker.a(this);
            galleryPicker.a();
        }
    }

    /**
     * A new picker takes each result, so it is handled also after this activity was recreated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code picks which picker takes the result; cancelled results and other codes
        // are ignored.
        if (resultCode == RESULT_OK && requestCode == 3111) {
            com.kbeanie.multipicker.a.b_2 galleryPicker = new com.kbeanie.multipicker.a.b_2(this);
            galleryPicker.a(this);
            galleryPicker.a(data);
        } else if (resultCode == RESULT_OK && requestCode == 4222) {
            com.kbeanie.multipicker.a.a_2 cameraPicker = new com.kbeanie.multipicker.a.a_2(this);
            cameraPicker.a(this);
            // imagePath is not kept across recreation, so after it the field is back to "".
            cameraPicker.a(imagePath);
            cameraPicker.a(data);
        }
    }

    @Override
    public void a(List<com.kbeanie.multipicker.a.b.b_2> list) {
        final String path = list.get(0).d();
        // Only the first picked item is used, and a null path does nothing.
        if (path != null) {
            // The image is uploaded only after the user confirms in the preview dialog.
            new BannerImageDialog(this, "file://" + path, new BannerImageDialog.OnSendListener() {
                @Override
                public void onSend() {
                    uploadImage(new File(path));
                }
            }).show();
        }
    }

    @Override
    public void a(String errorMessage) {
        // Picker errors appear as a short Toast.
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void uploadImage(File file) {
        MyApplication.showLoadingDialog(this);
        com.b.a.a.o params = new com.b.a.a.o();
        // If the file cannot be read, the exception is printed and the post still goes out.
        try {
            params.a("type", "IMAGE");
            params.a("media", file);
            params.a("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // On success, the returned name goes through sendMessage as an IMAGE message and is stored
        // by onResponse.
        httpClient.a(this, ApiClient.getBaseUrl() + "upload/upload_media", params, new s() {
            @Override
            public void a(int i, c.a.a.a.e_2[] headers, String response, Throwable t) {
                // Runs when the upload request fails.
                MyApplication.hideLoadingDialog();
                MyApplication.showSnackbar(ChatActivity.this, coordinatorlayout, getString(R.string.please_try_again));
            }

            @Override
            public void a(int i, c.a.a.a.e_2[] headers, String response) {
                MyApplication.hideLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "data" is the stored name, sent as the message text.
                    if (jsonObject.getBoolean("status")) {
                        sendMessage(jsonObject.getString("data"), "IMAGE");
                    } else {
                        MyApplication.showSnackbar(ChatActivity.this, coordinatorlayout, getString(R.string.please_try_again));
                    }
                } catch (JSONException e) {
                    MyApplication.showSnackbar(ChatActivity.this, coordinatorlayout, getString(R.string.please_try_again));
                }
            }
        });
    }
}
