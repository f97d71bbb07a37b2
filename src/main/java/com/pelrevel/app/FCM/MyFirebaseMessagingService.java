/*
 * Handles incoming push messages for the chat feature. A data message with a messagetype is routed
 * by type: CHAT and IMAGE from unblocked senders are stored in the chat table and the sender's
 * user row, while BLOCK and UNBLOCK update only the user row. A notification is then posted unless
 * that sender's chat is open, and IMAGE notifications wait for a bitmap downloaded on an
 * AsyncTask. A message without a type is treated as an update notice. All database work goes
 * through DbProvider's content URIs, and the unread counts stored there also drive the launcher
 * badge.
 */
package com.pelrevel.app.FCM;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.Database.DbProvider;
import com.pelrevel.app.R;
import com.pelrevel.app.SplashActivity;
import com.pelrevel.app.api.ApiClient;
import com.pelrevel.app.api.ChatColumns;
import com.pelrevel.app.prefs.PrefsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Instance fields reused across messages, which is why onMessageReceived resets them all
     * first; otherwise a value left by one message could be read as part of the next.
     */
    String message="",username="",messageTime="",messageType="",deviceToken="",userImage="",userAuth="";
    /**
     * Holds the sender's user row id, and the same number is the notification id, so a sender's
     * later notification replaces the earlier one.
     */
    int notificationId=0;
    /**
     * All three notification builders use the same channel id, name and description, so chat and
     * update notices share one channel.
     */
    String channelId = "pelrevel_channel_01";
    CharSequence channelName="App Messages";
    String channelDescription="Chat message which is comming in running application";


    /**
     * Runs for every received push. An OutOfMemoryError or NullPointerException anywhere inside is
     * caught and dropped, so that message's handling simply stops.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            //initialize variables
            message = "";
            username = "";
            messageTime = "";
            messageType = "";
            deviceToken="";
            userImage="";
            userAuth="";

            // Check if message contains a data payload.
            if (remoteMessage.a() != null) {
                // Any of these lookups may yield null: a null messagetype is handled below, and
                // userAuth and userImage get defaults right after.
                message = remoteMessage.a().get("message");
                username = remoteMessage.a().get("username");
                messageTime = remoteMessage.a().get("messagetime");
                messageType = remoteMessage.a().get("messagetype");
                deviceToken=remoteMessage.a().get("devicetoken");
                try {userImage=remoteMessage.a().get("userimage");}catch (Exception e){}
                try {userAuth=remoteMessage.a().get("user_auth");}catch (Exception e){}

                if(userAuth==null){userAuth="";}
                // A missing image name becomes "no_image.png", and that value is what the user
                // row's profile_pic and the broadcast then carry.
                if(userImage==null){userImage="no_image.png";}
            }
            // A non-empty messagetype marks a chat-related message. Otherwise the push is handled
            // as an update notice, shown only when remoteMessage.b() is non-null, with
            // remoteMessage.b().a() as its text.
            if(messageType!=null && !messageType.equalsIgnoreCase("")) {
                // The stored chat setting must equal 1; with no stored value the default 0 turns
                // the whole chat branch into a no-op.
                if (PrefsHelper.getEncryptedInt("chat_enable_v1", 0) == 1) {
                    notificationId = 0;
                    boolean isBlocked = false;

                    // Comparisons ignore case, so "chat" and "Chat" are routed alike. Any other
                    // type leaves notificationId at 0 and isBlocked false, and still reaches the
                    // notification step.
                    if (messageType.equalsIgnoreCase("CHAT") || messageType.equalsIgnoreCase("IMAGE")) {
                        //check for user is blocked for show the notification or not
                        isBlocked = isBlocked(deviceToken, userAuth);
                        // A blocked sender's message is neither stored, notified nor broadcast;
                        // the check reads the block flags from the sender's existing user row.
                        if (!isBlocked) {
                            //save message in database and get the user's row id
                            notificationId = saveMessage(userAuth, deviceToken, username, message, Long.parseLong(messageTime), userImage, messageType);
                        }
                    } else if (messageType.equalsIgnoreCase("BLOCK") || messageType.equalsIgnoreCase("UNBLOCK")) {
                        // A block change is stored even without a prior row, so a BLOCK from an
                        // unknown sender creates that user with an unread count of 1.
                        notificationId = upsertUser(username, deviceToken, userAuth, message, Long.parseLong(messageTime), messageType);
                    }
                    // For BLOCK and UNBLOCK isBlocked stays false, so those messages also get a
                    // text notification and a broadcast.
                    if (!isBlocked) {
                        //check for current user
                        if (!(MyApplication.getInstance().getOpenChatDeviceToken().equalsIgnoreCase(deviceToken) && MyApplication.getInstance().getOpenChatUserAuth().equalsIgnoreCase(userAuth))) {
                            // The open-chat test above needs both the device token and the user
                            // auth to match; a match on only one of them still notifies.
                            if (messageType.equalsIgnoreCase("IMAGE")) {
                                // onMessageReceived runs off the main thread, so the AsyncTask is
                                // started from the main looper through this Handler, because
                                // AsyncTask.execute is meant to be called on the UI thread.
                                Handler handler = new Handler(Looper.getMainLooper());
                                // The row id travels as a string because the task takes an Object
                                // array that is cast to String[]; downloadBitmap parses it back.
                                final String[] imageParams = new String[]{message, username, "" + notificationId};
                                //runs on main thread
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadImageTask task = new DownloadImageTask();
                                        task.execute(imageParams);
                                    }
                                });
                            } else {
                                // CHAT messages, BLOCK and UNBLOCK notices, and any other type all
                                // use the text notification with the raw message as its body.
                                showTextNotification(username, message, notificationId);
                            }
                        }
                        //notify the running screens unless another app is on top
                        if (!isAppInBackground()) {
                            // A failed broadcast is only logged, so it can't stop the rest of the
                            // handling.
                            try {
                                // Local receivers get only messagetype and userimage as extras,
                                // with no row id or message text in the intent.
                                Intent intent = new Intent("custom-event-name");
                                intent.putExtra("messagetype", messageType);
                                intent.putExtra("userimage", userImage);
                                // Send broadcast
                                LocalBroadcastManager.getInstance(this).a(intent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                }
            }
            else{
                //check for update of the app
                if(remoteMessage.b() !=null) {
                    //show notification
                    showUpdateNotification(remoteMessage.b().a());
                }
            }
        }
        catch (OutOfMemoryError e){
        }
        catch (NullPointerException ex){

        }
    }

    /**
     * Writes a BLOCK or UNBLOCK notice into the sender's user row, matched by device token or user
     * auth. An existing row gets the notice as last_message, the new name and time, and
     * is_block_from_other set to 1 for BLOCK and 0 otherwise. Its unread count is raised by one
     * and its _id is returned. A new sender is inserted with a count of 1, and the method returns
     * 0.
     */
    private int upsertUser(String username,String deviceToken,String userAuth,String message,long time,String messageType) {
        //build where clause
        String whereClause = "device_token=? or user_auth=?";
        // String.valueOf turns a null argument into the text "null" rather than failing, so the
        // query still runs.
        String[] whereArgs = new String[]{String.valueOf(deviceToken), String.valueOf(userAuth)};

        //check user in database
        Cursor usercursor = MyApplication.getInstance().getContentResolver().query(DbProvider.usersUri, ChatColumns.projection, whereClause, whereArgs, null);
        int userRowId=0;
        // Only the first matching row is updated, even when the token and the auth match different
        // rows.
        if (usercursor.getCount() > 0) {
            usercursor.moveToFirst();
            ContentValues cv = new ContentValues();

            String rowid = usercursor.getString(usercursor.getColumnIndex("_id"));
            userRowId=Integer.parseInt(rowid);
            cv.put("last_message",message);cv.put("username",username);
            cv.put("date",time);

            if(messageType.equalsIgnoreCase("BLOCK")) {cv.put("is_block_from_other", 1);}
            else{cv.put("is_block_from_other", 0);}

            // Read-then-write increment: a row whose count is 2 is written back as 3.
            cv.put("unreadmsgcount", usercursor.getInt(usercursor.getColumnIndex("unreadmsgcount")) + 1);
            // The row is addressed by appending _id to the users path, so _id 7 gives .../users/7.
            Uri userUri = Uri.parse("content://com.pelrevel.app.DataBase.DbProvider/users/" + rowid);
            getContentResolver().update(userUri, cv, null, null);
            usercursor.close();
        } else {
            ContentValues cv = new ContentValues();

            cv.put("last_message",message);cv.put("username",username);
            cv.put("date",time);

            if(messageType.equalsIgnoreCase("BLOCK")) {cv.put("is_block_from_other", 1);}
            else{cv.put("is_block_from_other", 0);}

            cv.put("unreadmsgcount", 1);
            cv.put("device_token", deviceToken);
            cv.put("user_auth", userAuth);

            getContentResolver().insert(DbProvider.usersUri, cv);
            // The inserted row's id is not read back, so a new sender's notification uses id 0.
            userRowId=0;
            usercursor.close();
        }

        return userRowId;
    }

    /**
     * Checking if another app's activity is on top
     * @return true if the top task belongs to another package, otherwise false
     */
    private boolean isAppInBackground() {
        // Compares the package of the top activity in the most recent task with this app's
        // package.
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);

        // No running task known, so the app is not treated as in background
        if (runningTasks.isEmpty()) {
            return false;
        } else {
            // True only when another package is on top; an empty task list counts as foreground,
            // so the broadcast is still sent.
            if (!runningTasks.get(0).topActivity.getPackageName().equals(this.getPackageName())) {
                // If first Activity is not of your app, then your app is surely in background
                return true;
            }
        }

        return false;

    }

    //show image notification
    private void showImageNotification(String senderUsername, Bitmap bitmap,int notificationId) {
                // Show Notification
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        // Request code 0 and no flags, so every chat notification gets the same PendingIntent that
        // opens SplashActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // The launcher icon is decoded on every call to serve as the large icon.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        NotificationCompat.BigPictureStyle style=new NotificationCompat.BigPictureStyle();
        style.a(senderUsername+" sent you image");
        style.a(bitmap);

        Notification notification = new NotificationCompat.Builder(this,channelId)
                .a(getNotificationIcon())
                .a(senderUsername)
                .a(icon)
                .b(Notification.PRIORITY_HIGH)
                .a(new NotificationCompat.c_2().a("Image"))
                .b("Image")
                .a(style)
                .a(true)
                .a(pendingIntent).b();

        //vibrate, voice etc
        if(PrefsHelper.getBooleanOr("not_for_youw",true)){notification.defaults |= Notification.DEFAULT_VIBRATE;}
        // Both preference flags default to true, so vibration and sound stay on until a stored
        // value turns them off.
        if(PrefsHelper.getBooleanOr("not_for_youe",true)){notification.defaults|=Notification.DEFAULT_SOUND;}

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O. The channel is created before notify on each call,
        // and creating one whose id already exists does not reset importance or vibration settings
        // the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription(channelDescription);mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200});mChannel.setShowBadge(true);
            if(mNotificationManager!=null) {mNotificationManager.createNotificationChannel(mChannel);}
        }

        // notificationId is the sender's row id, so this replaces the sender's previous
        // notification; first-time senders and the update notice all share 0.
        mNotificationManager.notify(notificationId, notification);
    }

    /**
     * Built the same way as the image notification, but with the message as content text and
     * PRIORITY_MAX.
     */
    private void showTextNotification(String senderUsername, String message,int notificationId) {
        // Show Notification
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        Notification notification = new NotificationCompat.Builder(this,channelId)
                .a(getNotificationIcon())
                .a(icon)
                .b(Notification.PRIORITY_MAX)
                .a(senderUsername)
                .b(message)
                .a(new NotificationCompat.c_2().a(message))
                .a(true)
                .a(pendingIntent).b();

        //vibrate, voice etc
        if(PrefsHelper.getBooleanOr("not_for_youw",true)){notification.defaults |= Notification.DEFAULT_VIBRATE;}
        if(PrefsHelper.getBooleanOr("not_for_youe",true)){notification.defaults|=Notification.DEFAULT_SOUND;}

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                mChannel.setDescription(channelDescription);mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200});mChannel.setShowBadge(true);
                if(mNotificationManager!=null) {mNotificationManager.createNotificationChannel(mChannel);}
            }

           mNotificationManager.notify(notificationId, notification);

    }

    /**
     * Downloads the image for an IMAGE message in the background, then posts the big-picture
     * notification on the UI thread. execute must receive {imageName, senderName, notificationId};
     * downloadBitmap copies the last two into fields that onPostExecute later reads.
     */
    public class DownloadImageTask extends AsyncTask{

        String senderName;
        int notificationId;

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadBitmap((String[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showNotification((Bitmap) o);
        }

        protected Bitmap downloadBitmap(String... params) {
            Bitmap bitmap = null;
            senderName=params[1];
            notificationId=Integer.parseInt(params[2]);
            try {
                if(params[0].contains("https://")) {
                    bitmap = BitmapFactory.decodeStream((InputStream) new URL(params[0]).getContent());
                }
                else{
                    bitmap = BitmapFactory.decodeStream((InputStream) new URL(ApiClient.getBaseUrl() + "images/MediaImage/"+params[0]).getContent());
                }
            } catch (IOException e) {
                // Log exception
                e.printStackTrace();
            }
            // An IOException leaves the bitmap null, and that null is still handed on to the
            // notification.
            return bitmap;
        }

        /**
         * Called from onPostExecute, so it runs on the UI thread after downloadBitmap has set
         * senderName and notificationId.
         */
        protected void showNotification(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            showImageNotification(senderName,bitmap,notificationId);
        }
    }

    /**
     * saveMessage ==> Save chats into database and return the sender's row id (0 for a new sender)
     * @param senderDevice_token
     * @param senderuserName
     * @param message
     * @param messageTime
     * @param senderImage
     * @return sender's row id
     */
    private int saveMessage(String senderUserAuth,String senderDevice_token, String senderuserName, String message, long messageTime,String senderImage, String messagetype) {

        //insert message  in database
        ContentValues cv = new ContentValues();
        // The receive time on this device, not the sender's messagetime, becomes the chat row's
        // date and messsage_id and is passed on as the user row's date.
        long currentTimeMS = System.currentTimeMillis();
        String messageId=currentTimeMS+"";

        // from_me 0 marks the row as incoming, and message_status starts at 0.
        cv.put("from_me",0);cv.put("date",currentTimeMS);
        cv.put("message",message);cv.put("message_status",0);
        // subject stores the message type string, which is CHAT or IMAGE on this path.
        cv.put("messsage_id",messageId);cv.put("subject",messagetype);
        cv.put("device_token", senderDevice_token);cv.put("user_auth",senderUserAuth);
        MyApplication.getInstance().getContentResolver().insert(DbProvider.chatUri, cv);


        // Returns the sender's user row id from upsertChat, or 0 for a first-time sender.
        return upsertChat(senderuserName,senderDevice_token,senderUserAuth,message,currentTimeMS,senderImage,messagetype);

    }

    /**
     * isBlocked ==> check is other user is blocked
     * @param senderDevice_token
     * @param senderUserAuth
     * @return
     */
    private boolean isBlocked(String senderDevice_token, String senderUserAuth) {

        //build where clause
        String whereClause = "device_token=? or user_auth=?";
        String[] whereArgs = new String[]{String.valueOf(senderDevice_token), String.valueOf(senderUserAuth)};

        //check user in database
        Cursor usercursor = MyApplication.getInstance().getContentResolver().query(DbProvider.usersUri,ChatColumns.projection,whereClause,whereArgs,null);
        boolean isBlocked=false;
        // With no matching user row, the sender counts as not blocked.
        if(usercursor.getCount()>0){
            usercursor.moveToFirst();
            //check for is you blocked
            int isBlockFromMe=usercursor.getInt(usercursor.getColumnIndex("is_block_from_me"));
            int isBlockFromOther=usercursor.getInt(usercursor.getColumnIndex("is_block_from_other"));
            // Either direction blocks: a row with is_block_from_me 0 and is_block_from_other 1
            // returns true.
            if(isBlockFromMe==1 || isBlockFromOther==1){
                isBlocked=true;
            }
        }

        usercursor.close();
        return isBlocked;
    }

    /**
     * upsertCaht==>Inerst chat if new user otherwise update
     * @param senderuserName
     * @param senderDevice_token
     * @param senderUserAuth
     * @param message
     * @param messageTime
     * @param senderImage
     * @param messagetype
     * @return
     */
    private int upsertChat(String senderuserName,String senderDevice_token,String senderUserAuth,String message,long messageTime,String senderImage,String messagetype){

        //build where clause
        String whereClause = "device_token=? or user_auth=?";
        String[] whereArgs = new String[]{String.valueOf(senderDevice_token), String.valueOf(senderUserAuth)};

        //check user in database
        Cursor usercursor = MyApplication.getInstance().getContentResolver().query(DbProvider.usersUri,ChatColumns.projection,whereClause,whereArgs,null);
        int userRowId=0;
        // An existing row gets last_message set to the text for CHAT or to "Image" otherwise, plus
        // the new picture, name and time, and its unread count raised by one. A new sender is
        // inserted with a count of 1 and its token and auth, and 0 is returned.
        if(usercursor.getCount()>0) {
            //if present in database
            usercursor.moveToFirst();
            ContentValues cv = new ContentValues();

            String rowid = usercursor.getString(usercursor.getColumnIndex("_id"));
            userRowId=Integer.parseInt(rowid);
            if (messagetype.equalsIgnoreCase("CHAT")) {cv.put("last_message", message);}
             else{cv.put("last_message","Image");}
            cv.put("profile_pic",senderImage);
            cv.put("username",senderuserName);
            cv.put("date", messageTime);
            // For example, an unread count of 4 is written back as 5.
            cv.put("unreadmsgcount", usercursor.getInt(usercursor.getColumnIndex("unreadmsgcount")) + 1);
            Uri userUri = Uri.parse("content://com.pelrevel.app.DataBase.DbProvider/users/" + rowid);
            getContentResolver().update(userUri, cv, null, null);
            usercursor.close();
        } else {
            //insert user if not present in database
            ContentValues cv = new ContentValues();
            if (messagetype.equalsIgnoreCase("CHAT")) {cv.put("last_message", message);}
            else{cv.put("last_message","Image");}
            cv.put("username",senderuserName);
            cv.put("date",messageTime);
            cv.put("profile_pic", senderImage);
            cv.put("unreadmsgcount",1);
            cv.put("device_token",senderDevice_token);
            cv.put("user_auth",senderUserAuth);
            // Either branch then refreshes the badge, so the total already includes this message.
            getContentResolver().insert(DbProvider.usersUri,  cv);
            usercursor.close();
        }

        //update the badge count
        updateBadgeCount();

        return userRowId;
    }

    /**
     * updateBadgeCount ==> Update the count of global batch
     */
    public void updateBadgeCount(){
        // Sums unreadmsgcount over every user row and passes the total to ShortcutBadger.a; it is
        // called after each chat upsert.
        try {
            //Get count of unread messages over all users
            Cursor cursor = getContentResolver().query(DbProvider.usersUri, ChatColumns.projection, null, null, null);
            int count = 0;
            //check there is any record present in database
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                try {
                    do {
                        // Each value goes through parseUnreadCount, so a null or non-numeric count
                        // adds 0: rows holding "2", "3" and "x" give 5.
                        count += parseUnreadCount(cursor.getString(cursor.getColumnIndex("unreadmsgcount")));
                    } while (cursor.moveToNext());
                }catch (Exception ex){ex.printStackTrace();}
            }
            cursor.close();
            //set count for recent message
            ShortcutBadger.a(this, count);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for any value Integer.parseInt rejects, including null, so one bad row never stops
     * the sum.
     */
    private int parseUnreadCount(String value) {
        int count=0;
        try {count = Integer.parseInt(value);}
        catch (NumberFormatException nfe){} catch (Exception ex){}
        return count;
    }

    /**
     * showUpdateNotification==>show the notification for requested update
     * @param message
     */
    private void showUpdateNotification(String message){
        // The update notice carries the isupdate extra, which the chat notifications' intent
        // lacks.
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        notificationIntent.putExtra("isupdate", true);

        // Request code 1 keeps this PendingIntent apart from the chat ones that use 0; with the
        // same code and no flags, an existing matching PendingIntent would be reused with its old
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
                notificationIntent, 0);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Notification notification = new NotificationCompat.Builder(this,channelId)
                .a(getNotificationIcon())
                .a(icon)
                .b(Notification.PRIORITY_MAX)
                .a(getResources().getString(R.string.app_name))
                .b(message)
                .a(new NotificationCompat.c_2().a(message))
                .a(true)
                .a(pendingIntent).b();
        //vibrate, voice etc
        if(PrefsHelper.getBooleanOr("not_for_youw",true)){notification.defaults |= Notification.DEFAULT_VIBRATE;}
        if(PrefsHelper.getBooleanOr("not_for_youe",true)){notification.defaults|=Notification.DEFAULT_SOUND;}

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription(channelDescription);mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200});mChannel.setShowBadge(true);
            if(mNotificationManager!=null) {mNotificationManager.createNotificationChannel(mChannel);}
        }

        // Posted with id 0, the same id a first-time sender's chat notification uses, so either
        // one replaces the other.
        mNotificationManager.notify(0, notification);
    }

    /**
     * getNotificationIcon==>return an transparent icon
     * @return
     */
    private int getNotificationIcon() {
        // From Lollipop on, the silhouette icon is returned as the small icon; older versions get
        // the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_silhouette : R.mipmap.ic_launcher;
    }

}
