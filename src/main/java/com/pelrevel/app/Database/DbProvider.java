/*
 * Exposes one SQLite database of six tables through Android's ContentProvider interface. Each
 * table has a URI for the whole table and one for a single row addressed by numeric _id. A static
 * UriMatcher turns an incoming URI into an integer code that query, getType, insert, update and
 * delete all switch on. The nested DbHelper holds the schema and opens the database lazily, and
 * each call fetches a readable or writable handle from it. Writes call notifyChange and query
 * cursors register a notification URI, so observers learn of changes; three find methods skip the
 * URI layer and look up one row's _id by a key column.
 */
package com.pelrevel.app.Database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.api.UserColumns;
import com.pelrevel.app.model.LookupResult;

public class DbProvider extends ContentProvider {
   /**
    * Every public URI and every matcher pattern below is built from this one string, so they all
    * share the same authority segment.
    */
   private static final String AUTHORITY = "com.pelrevel.app.DataBase.DbProvider";
    public static final Uri whatsappContactsUri = Uri.parse("content://" + AUTHORITY + "/" + DbHelper.tblwhatsappcontacts);
    public static final Uri visitedContactsUri = Uri.parse("content://" + AUTHORITY + "/" + DbHelper.tblvisitedcontacts);
    public static final Uri visitorsContactsUri = Uri.parse("content://" + AUTHORITY + "/" + DbHelper.tblvisitorscontacts);
    public static final Uri usersUri = Uri.parse("content://" + AUTHORITY + "/" + DbHelper.tblusers);
    public static final Uri chatUri = Uri.parse("content://" + AUTHORITY + "/" + DbHelper.tblchat);
    public static final Uri locationTrackerUri = Uri.parse("content://" + AUTHORITY + "/" + DbHelper.tblLocationTracker);
    /**
     * NO_MATCH makes match() return -1 for any URI not registered below, which lands in each
     * switch's default branch and throws.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Set by whichever constructor path runs; with the no-argument constructor it stays null until
     * the framework calls onCreate.
     */
    private SQLiteOpenHelper dbHelper;

    /**
     * Odd codes mean a whole table and the following even code means the same table with a
     * trailing row id; the switches rely on this pairing.
     */
    private static final int WHATSAPPCONTACTS = 1;
    private static final int WHATSAPPCONTACTS_ID = 2;
    private static final int VISITEDCONTACTS = 3;
    private static final int VISITEDCONTACTS_ID = 4;
    private static final int VISITORSCONTACTS = 5;
    private static final int VISITORSCONTACTS_ID = 6;
    private static final int USERS = 7;
    private static final int USERS_ID = 8;
    private static final int CHAT = 9;
    private static final int CHAT_ID = 10;
    private static final int LOCATIONTRACKER = 11;
    private static final int LOCATIONTRACKER_ID = 12;
    static {
        uriMatcher.addURI(AUTHORITY, DbHelper.tblwhatsappcontacts, WHATSAPPCONTACTS);
        uriMatcher.addURI(AUTHORITY, DbHelper.tblwhatsappcontacts + "/#", WHATSAPPCONTACTS_ID);
        uriMatcher.addURI(AUTHORITY, DbHelper.tblvisitedcontacts, VISITEDCONTACTS);
        uriMatcher.addURI(AUTHORITY, DbHelper.tblvisitedcontacts + "/#", VISITEDCONTACTS_ID);
        uriMatcher.addURI(AUTHORITY, DbHelper.tblvisitorscontacts, VISITORSCONTACTS);
        uriMatcher.addURI(AUTHORITY, DbHelper.tblvisitorscontacts + "/#", VISITORSCONTACTS_ID);
        uriMatcher.addURI(AUTHORITY, DbHelper.tblusers, USERS);
        uriMatcher.addURI(AUTHORITY, DbHelper.tblusers + "/#", USERS_ID);
        uriMatcher.addURI(AUTHORITY, DbHelper.tblchat, CHAT);
        uriMatcher.addURI(AUTHORITY, DbHelper.tblchat + "/#", CHAT_ID);
        uriMatcher.addURI(AUTHORITY, DbHelper.tblLocationTracker, LOCATIONTRACKER);
        uriMatcher.addURI(AUTHORITY, DbHelper.tblLocationTracker + "/#", LOCATIONTRACKER_ID);
    }

    /**
     * Builds the helper straight from the given context, so the find methods below work on an
     * instance that was created directly instead of by the framework.
     */
    public DbProvider(Context context) {
        dbHelper = new DbHelper(context);
    }
    /**
     * Leaves dbHelper unset; onCreate fills it once a context is attached.
     */
    public DbProvider() {
    }
    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the file; SQLiteOpenHelper opens it, running
        // DbHelper.onCreate or onUpgrade if needed, on the first getReadableDatabase or
        // getWritableDatabase call. Returning true reports that the provider loaded.
        dbHelper = new DbHelper(getContext());
        return true;
    }

    /**
     * Picks the table from the matched URI, adds an _id filter for row URIs, fills in a default
     * sort order when the caller gives none, then runs the query and registers the cursor for
     * change notification on the request URI. Unknown URIs throw IllegalArgumentException before
     * the database is opened.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String whereClause, String[] whereArgs, String sortOrder) {
        SQLiteDatabase db;

        // Constructs a new query builder
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Defaults per table when sortOrder is null or empty: the three contact tables by
        // contactName ascending, users by date newest first, chat by date oldest first,
        // locationtracker by _id ascending.
        String orderBy;

        switch (uriMatcher.match(uri)) {
            case WHATSAPPCONTACTS:
                qb.setTables(DbHelper.tblwhatsappcontacts);
                orderBy = (TextUtils.isEmpty(sortOrder)) ? DbHelper.KEY_CONTACTNAME + " ASC" : sortOrder;
                break;
            case WHATSAPPCONTACTS_ID:
                qb.setTables(DbHelper.tblwhatsappcontacts);
                // The two appendWhere calls concatenate into text such as "_id=5";
                // SQLiteQueryBuilder then ANDs this with the caller's whereClause, so a row URI
                // can only narrow the caller's selection, never widen it. The segment holds only
                // digits because of the "#" pattern.
                qb.appendWhere(DbHelper.COL_ID + "=");
                qb.appendWhere(uri.getPathSegments().get(1));
                orderBy = (TextUtils.isEmpty(sortOrder)) ? DbHelper.KEY_CONTACTNAME + " ASC" : sortOrder;
                break;
            case VISITEDCONTACTS:
                qb.setTables(DbHelper.tblvisitedcontacts);
                orderBy = (TextUtils.isEmpty(sortOrder)) ? DbHelper.KEY_CONTACTNAME + " ASC" : sortOrder;
                break;
            case VISITEDCONTACTS_ID:
                qb.setTables(DbHelper.tblvisitedcontacts);
                qb.appendWhere(DbHelper.COL_ID + "=");
                qb.appendWhere(uri.getPathSegments().get(1));
                orderBy = (TextUtils.isEmpty(sortOrder)) ? DbHelper.KEY_CONTACTNAME + " ASC" : sortOrder;
                break;
            case VISITORSCONTACTS:
                qb.setTables(DbHelper.tblvisitorscontacts);
                orderBy = (TextUtils.isEmpty(sortOrder)) ? DbHelper.KEY_CONTACTNAME + " ASC" : sortOrder;
                break;
            case VISITORSCONTACTS_ID:
                qb.setTables(DbHelper.tblvisitorscontacts);
                qb.appendWhere(DbHelper.COL_ID + "=");
                qb.appendWhere(uri.getPathSegments().get(1));
                orderBy = (TextUtils.isEmpty(sortOrder)) ? DbHelper.KEY_CONTACTNAME + " ASC" : sortOrder;
                break;

            case USERS:
                qb.setTables(DbHelper.tblusers);
                orderBy = (TextUtils.isEmpty(sortOrder)) ? DbHelper.KEY_DATE + " DESC" : sortOrder;
                break;
            case USERS_ID:
                qb.setTables(DbHelper.tblusers);
                qb.appendWhere(DbHelper.COL_ID + "=");
                qb.appendWhere(uri.getPathSegments().get(1));
                orderBy = (TextUtils.isEmpty(sortOrder)) ? DbHelper.KEY_DATE + " DESC" : sortOrder;
                break;
            case CHAT:
                qb.setTables(DbHelper.tblchat);
                orderBy = (TextUtils.isEmpty(sortOrder)) ? DbHelper.KEY_DATE + " ASC" : sortOrder;
                break;
            case CHAT_ID:
                qb.setTables(DbHelper.tblchat);
                qb.appendWhere(DbHelper.COL_ID + "=");
                qb.appendWhere(uri.getPathSegments().get(1));
                orderBy = (TextUtils.isEmpty(sortOrder)) ? DbHelper.KEY_DATE + " ASC" : sortOrder;
                break;
            case LOCATIONTRACKER:
                qb.setTables(DbHelper.tblLocationTracker);
                orderBy = (TextUtils.isEmpty(sortOrder)) ? DbHelper.COL_ID + " ASC" : sortOrder;
                break;
            case LOCATIONTRACKER_ID:
                qb.setTables(DbHelper.tblLocationTracker);
                qb.appendWhere(DbHelper.COL_ID + "=");
                qb.appendWhere(uri.getPathSegments().get(1));
                orderBy = (TextUtils.isEmpty(sortOrder)) ? DbHelper.COL_ID + " ASC" : sortOrder;
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        // Gets a database in a read mode
        db = dbHelper.getReadableDatabase();

        // No GROUP BY, HAVING or LIMIT; projection null returns every column.
        Cursor c = qb.query(db, projection, whereClause, whereArgs, null, null, orderBy);

        // A null cursor is only logged and returned as is. Otherwise the cursor is tied to the
        // request URI, so notifyChange calls from insert, update or delete on that URI or a row
        // beneath it reach it.
        if (c == null) log("ChatProvider.query: failed");
        else c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    /**
     * Returns the Android directory MIME type for table URIs and the item MIME type for row URIs,
     * each with a per-table subtype; for example a CHAT_ID URI gives
     * ContentResolver.CURSOR_ITEM_BASE_TYPE followed by "/vnd.pelrevel.chat".
     */
    @Override
    public String getType(Uri uri) {
        String mimeType;
        switch (uriMatcher.match(uri)) {
            case WHATSAPPCONTACTS:
                mimeType = DbHelper.CONTENT_TYPE_MULTIPLE + "/vnd.pelrevel.whatsapp";
                break;
            case WHATSAPPCONTACTS_ID:
                mimeType = DbHelper.CONTENT_TYPE_SINGLE + "/vnd.pelrevel.whatsapp";
                break;
            case VISITEDCONTACTS:
                mimeType = DbHelper.CONTENT_TYPE_MULTIPLE + "/vnd.pelrevel.visited";
                break;
            case VISITEDCONTACTS_ID:
                mimeType = DbHelper.CONTENT_TYPE_SINGLE + "/vnd.pelrevel.visited";
                break;
            case VISITORSCONTACTS:
                mimeType = DbHelper.CONTENT_TYPE_MULTIPLE + "/vnd.pelrevel.visitors";
                break;
            case VISITORSCONTACTS_ID:
                mimeType = DbHelper.CONTENT_TYPE_SINGLE + "/vnd.pelrevel.visitors";
                break;
            case USERS:
                mimeType = DbHelper.CONTENT_TYPE_MULTIPLE + "/vnd.pelrevel.user";
                break;
            case USERS_ID:
                mimeType = DbHelper.CONTENT_TYPE_SINGLE + "/vnd.pelrevel.user";
                break;
            case CHAT:
                mimeType = DbHelper.CONTENT_TYPE_MULTIPLE + "/vnd.pelrevel.chat";
                break;
            case CHAT_ID:
                mimeType = DbHelper.CONTENT_TYPE_SINGLE + "/vnd.pelrevel.chat";
                break;
            case LOCATIONTRACKER:
                mimeType = DbHelper.CONTENT_TYPE_MULTIPLE + "/vnd.pelrevel.locationtracker";
                break;
            case LOCATIONTRACKER_ID:
                mimeType = DbHelper.CONTENT_TYPE_SINGLE + "/vnd.pelrevel.locationtracker";
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }

        return mimeType;
    }

    /**
     * Accepts only whole-table URIs; a row URI such as chat/4 has no case here and throws
     * IllegalArgumentException. The values go into a new ContentValues, or an empty one when null
     * is passed, before the row is written.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName;
        Uri itemUri;
        switch (uriMatcher.match(uri)) {
            case WHATSAPPCONTACTS:
                tableName = DbHelper.tblwhatsappcontacts;
                itemUri = whatsappContactsUri;
                break;
            case VISITEDCONTACTS:
                tableName = DbHelper.tblvisitedcontacts;
                itemUri = visitedContactsUri;
                break;
            case VISITORSCONTACTS:
                tableName = DbHelper.tblvisitorscontacts;
                itemUri = visitorsContactsUri;
                break;
            case USERS:
                tableName = DbHelper.tblusers;
                itemUri = usersUri;
                break;
            case CHAT:
                tableName = DbHelper.tblchat;
                itemUri = chatUri;
                break;
            case LOCATIONTRACKER:
                tableName = DbHelper.tblLocationTracker;
                itemUri = locationTrackerUri;
                break;
            default:
                throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }

        // Copy the item values
        ContentValues vals = null;
        if (values != null) vals = new ContentValues(values);
        else vals = new ContentValues();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // No nullColumnHack is given, so the statement carries exactly the columns in vals and
        // every omitted column takes its table default or NULL.
        long rowId = db.insert(tableName, null, vals);

        // SQLiteDatabase.insert reports failure by returning -1 rather than throwing; converting
        // that into SQLException means a caller never receives a URI for a row that was not
        // written.
        if (rowId < 0) throw new SQLException("Failed to insert row into " + uri);

        // For example rowId 7 on the chat table gives chatUri + "/7"; the notification goes to
        // that row URI, which also reaches cursors registered on the table URI.
        Uri uriResult = ContentUris.withAppendedId(itemUri, rowId);
        getContext().getContentResolver().notifyChange(uriResult, null);

        return uriResult;
    }

    /**
     * Whole-table URIs pass the caller's whereClause and whereArgs straight to SQLite. Row URIs
     * parse the id and build "_id=<id>" with no arguments, so the caller's whereClause and
     * whereArgs are not used at all; delete, by contrast, ANDs them in. Returns the number of rows
     * changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
        // Stays 0 for whole-table URIs, which is what the log line then shows.
        long id = 0;
        int match = uriMatcher.match(uri);
        int count;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (match) {
            case WHATSAPPCONTACTS:
                count = db.update(DbHelper.tblwhatsappcontacts, values, whereClause, whereArgs);
                break;
            case WHATSAPPCONTACTS_ID:
                // The matcher has already ensured the segment is digits, but a digit string beyond
                // the long range still makes parseLong throw NumberFormatException.
                id = Long.parseLong(uri.getPathSegments().get(1));
                count = db.update(DbHelper.tblwhatsappcontacts, values, DbHelper.COL_ID + "=" + id, null);
                break;
            case VISITEDCONTACTS:
                count = db.update(DbHelper.tblvisitedcontacts, values, whereClause, whereArgs);
                break;
            case VISITEDCONTACTS_ID:
                id = Long.parseLong(uri.getPathSegments().get(1));
                count = db.update(DbHelper.tblvisitedcontacts, values, DbHelper.COL_ID + "=" + id, null);
                break;
            case VISITORSCONTACTS:
                count = db.update(DbHelper.tblvisitorscontacts, values, whereClause, whereArgs);
                break;
            case VISITORSCONTACTS_ID:
                id = Long.parseLong(uri.getPathSegments().get(1));
                count = db.update(DbHelper.tblvisitorscontacts, values, DbHelper.COL_ID + "=" + id, null);
                break;
            case USERS:
                count = db.update(DbHelper.tblusers, values, whereClause, whereArgs);
                break;
            case USERS_ID:
                id = Long.parseLong(uri.getPathSegments().get(1));
                count = db.update(DbHelper.tblusers, values, DbHelper.COL_ID + "=" + id, null);
                break;
            case CHAT:
                count = db.update(DbHelper.tblchat, values, whereClause, whereArgs);
                break;
            case CHAT_ID:
                id = Long.parseLong(uri.getPathSegments().get(1));
                count = db.update(DbHelper.tblchat, values, DbHelper.COL_ID + "=" + id, null);
                break;
            case LOCATIONTRACKER:
                count = db.update(DbHelper.tblLocationTracker, values, whereClause, whereArgs);
                break;
            case LOCATIONTRACKER_ID:
                id = Long.parseLong(uri.getPathSegments().get(1));
                count = db.update(DbHelper.tblLocationTracker, values, DbHelper.COL_ID + "=" + id, null);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }

        log("*** notifyChange() rowId: " + id + " url " + uri);

        // The request URI is notified even when count is 0, so observers may refresh without any
        // row having changed.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    /**
     * Deletes rows matching the selection and returns how many went. For whole-table URIs a null
     * whereClause deletes every row in that table. For row URIs the id is combined with any caller
     * clause, for example users/3 with "username=?" becomes "_id=3 AND (username=?)" and whereArgs
     * still bind the placeholder; an empty clause leaves just "_id=3".
     */
    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        String id;

        int count;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case WHATSAPPCONTACTS:
                count = db.delete(DbHelper.tblwhatsappcontacts, whereClause, whereArgs);
                break;
            case WHATSAPPCONTACTS_ID:
                id = uri.getPathSegments().get(1);
                String whatsappWhere = (TextUtils.isEmpty(whereClause)) ? DbHelper.COL_ID + "=" + id : DbHelper.COL_ID + "=" + id + " AND (" + whereClause + ")";
                count = db.delete(DbHelper.tblwhatsappcontacts, whatsappWhere, whereArgs);
                break;
            case VISITEDCONTACTS:
                count = db.delete(DbHelper.tblvisitedcontacts, whereClause, whereArgs);
                break;
            case VISITEDCONTACTS_ID:
                id = uri.getPathSegments().get(1);
                String visitedWhere = (TextUtils.isEmpty(whereClause)) ? DbHelper.COL_ID + "=" + id : DbHelper.COL_ID + "=" + id + " AND (" + whereClause + ")";
                count = db.delete(DbHelper.tblvisitedcontacts, visitedWhere, whereArgs);
                break;
            case VISITORSCONTACTS:
                count = db.delete(DbHelper.tblvisitorscontacts, whereClause, whereArgs);
                break;
            case VISITORSCONTACTS_ID:
                id = uri.getPathSegments().get(1);
                String visitorsWhere = (TextUtils.isEmpty(whereClause)) ? DbHelper.COL_ID + "=" + id : DbHelper.COL_ID + "=" + id + " AND (" + whereClause + ")";
                count = db.delete(DbHelper.tblvisitorscontacts, visitorsWhere, whereArgs);
                break;
            case USERS:
                count = db.delete(DbHelper.tblusers, whereClause, whereArgs);
                break;
            case USERS_ID:
                id = uri.getPathSegments().get(1);
                String usersWhere = (TextUtils.isEmpty(whereClause)) ? DbHelper.COL_ID + "=" + id : DbHelper.COL_ID + "=" + id + " AND (" + whereClause + ")";
                count = db.delete(DbHelper.tblusers, usersWhere, whereArgs);
                break;
            case CHAT:
                count = db.delete(DbHelper.tblchat, whereClause, whereArgs);
                break;
            case CHAT_ID:
                id = uri.getPathSegments().get(1);
                String chatWhere = (TextUtils.isEmpty(whereClause)) ? DbHelper.COL_ID + "=" + id : DbHelper.COL_ID + "=" + id + " AND (" + whereClause + ")";
                count = db.delete(DbHelper.tblchat, chatWhere, whereArgs);
                break;
            case LOCATIONTRACKER:
                count = db.delete(DbHelper.tblLocationTracker, whereClause, whereArgs);
                break;
            case LOCATIONTRACKER_ID:
                id = uri.getPathSegments().get(1);
                String locationTrackerWhere = (TextUtils.isEmpty(whereClause)) ? DbHelper.COL_ID + "=" + id : DbHelper.COL_ID + "=" + id + " AND (" + whereClause + ")";
                count = db.delete(DbHelper.tblLocationTracker, locationTrackerWhere, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }

        // Notifies the request URI after the delete, including when nothing matched.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    /**
     * All provider and helper messages share one tag at info level, so they can be filtered
     * together in logcat.
     */
    private static void log(String message) {
        Log.i("PelreVel.DbProvider", message);
    }

    /**
     * Reads the table directly, with no URI and no change notification, matching contactId
     * case-insensitively through COLLATE NOCASE, which in SQLite folds only ASCII letters. On a
     * hit the result holds found=true and the _id of the first row; otherwise found=false and id
     * -1. The projection must include _id, or getColumnIndex returns -1 and getInt fails.
     */
    public LookupResult findWhatsappContact(String contactId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        LookupResult res = new LookupResult();
        Cursor cursor = db.query(
                DbHelper.tblwhatsappcontacts, // table
                MyApplication.contactColumns, // columns
                DbHelper.KEY_CONTACTID + " = ? COLLATE NOCASE", // conditions
                new String[]{contactId}, // selection args
                null, // group by
                null, // having
                null, // order by
                null); // limit

        // Without an ORDER BY, the row chosen when several match is whichever SQLite returns
        // first. The cursor is closed on both paths, so nothing stays open once the result is
        // built.
        if (cursor.moveToFirst()) {
            res.setFound(true);
            res.setId(cursor.getInt(cursor.getColumnIndex(DbHelper.COL_ID)));
            cursor.close();
        } else {
            res.setFound(false);
            res.setId(-1);
            cursor.close();
        }

        return res;
    }
    /**
     * Same contract as findWhatsappContact, but the contactNumber match uses default binary
     * comparison, so numbers must match character for character; "+15550" and "15550" are
     * different keys.
     */
    public LookupResult findVisitedContact(String contactNumber){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        LookupResult res = new LookupResult();
        Cursor cursor = db.query(
                DbHelper.tblvisitedcontacts, // table
                MyApplication.contactColumns, // columns
                DbHelper.KEY_CONTACTNUMBER + " = ? ", // conditions
                new String[]{contactNumber}, // selection args
                null, // group by
                null, // having
                null, // order by
                null); // limit

        if (cursor.moveToFirst()) {
            res.setFound(true);
            res.setId(cursor.getInt(cursor.getColumnIndex(DbHelper.COL_ID)));
            cursor.close();
        } else {
            res.setFound(false);
            res.setId(-1);
            cursor.close();
        }

        return res;
    }

    /**
     * Looks up a locationtracker row by user_auth using UserColumns.projection, with the same
     * found/_id/-1 result. That projection must include _id for the index lookup to succeed.
     */
    public LookupResult findLocationByAuth(String Auth) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        LookupResult res = new LookupResult();
        Cursor cursor = db.query(
                DbHelper.tblLocationTracker, // table
                UserColumns.projection, // columns
                DbHelper.COL_AUTH + " = ? ", // conditions
                new String[]{Auth}, // selection args
                null, // group by
                null, // having
                null, // order by
                null); // limit

        if (cursor.moveToFirst()) {
            res.setFound(true);
            res.setId(cursor.getInt(cursor.getColumnIndex(DbHelper.COL_ID)));
            cursor.close();
        } else {
            res.setFound(false);
            res.setId(-1);
            cursor.close();
        }

        return res;
    }
    /**
     * Holds every table and column name plus the CREATE statements; the outer provider reads these
     * private constants directly, which Java allows for a nested class.
     */
    private static class DbHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "Haven.db";
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on devices whose file carries
         * an older version; new installs go through onCreate instead.
         */
        private static final int DATABASE_VERSION = 2;
        private static final String tblwhatsappcontacts = "whatsappcontacts";
        private static final String tblvisitedcontacts = "visitedcontacts";
        private static final String tblvisitorscontacts = "visitorscontacts";
        private static final String tblusers = "users";
        private static final String tblchat = "chat";
        private static final String tblLocationTracker = "locationtracker";
        /**
         * These are ContentResolver's item and directory MIME prefixes, which getType joins with a
         * per-table subtype.
         */
        private static final String CONTENT_TYPE_SINGLE = ContentResolver.CURSOR_ITEM_BASE_TYPE;
        private static final String CONTENT_TYPE_MULTIPLE = ContentResolver.CURSOR_DIR_BASE_TYPE;

        /**
         * BaseColumns._ID is "_id"; every table declares it as INTEGER PRIMARY KEY AUTOINCREMENT,
         * so row ids keep rising and are not reused after deletes, which is what row URIs and the
         * find methods key on.
         */
        public static final String COL_ID = BaseColumns._ID;
        private static final String COL_IMAGEURI = "imageUri";
        private static final String KEY_CONTACTIMAGEPATH = "contactImagePath";
        private static final String KEY_CONTACTTYPE = "contactType";
        private static final String KEY_CONTACTNUMBER = "contactNumber";
        private static final String KEY_CONTACTNAME = "contactName";
        private static final String KEY_CONTACTID = "contactId";
        private static final String COL_BLOCK_ME = "is_block_from_me";
        private static final String COL_BLOCK_OTHER = "is_block_from_other";
        private static final String COL_USERNAME = "username";
        private static final String COL_AUTH = "user_auth";
        private static final String COL_LAST_MESSAGE = "last_message";
        private static final String COL_DEV_TOKEN = "device_token";
        private static final String COL_UNREAD_MESSAGE_COUNT = "unreadmsgcount";
        private static final String KEY_DATE = "date";
        private static final String COL_PROFILE_PIC = "profile_pic";

        private static final String COL_FROM_ME = "from_me";
        private static final String KEY_MESSAGEBODY = "message";

        private static final String KEY_CHAT_SUBJECT = "subject";
        private static final String COL_MESSAGE_ID = "messsage_id";
        private static final String COL_MESSAGE_STATUS = "message_status";

        private static final String COL_STATE = "state";
        private static final String COL_NAME = "user_name";
        private static final String COL_GENDER = "gender";
        private static final String COL_HIDE_LOCATION = "hide_location";
        private static final String COL_CITY = "city";
        private static final String COL_COUNTRY = "country";
        private static final String COL_LAT = "lat";
        private static final String COL_LNG = "lng";
        private static final String COL_DISTANCE = "distance";

        /**
         * Unread count and both block flags default to 0 when an insert omits them; date is stored
         * as an INTEGER.
         */
        private static final String tblusers_create = "CREATE TABLE " + tblusers + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COL_UNREAD_MESSAGE_COUNT + " INTEGER DEFAULT 0," + COL_BLOCK_ME + " INTEGER DEFAULT 0," + COL_BLOCK_OTHER + " INTEGER DEFAULT 0," + COL_USERNAME + " TEXT," + COL_AUTH + " TEXT," + COL_LAST_MESSAGE + " TEXT," + COL_DEV_TOKEN + " TEXT," + KEY_DATE + " INTEGER," + COL_PROFILE_PIC + " TEXT" + ");";
        /**
         * message_status defaults to 0; from_me and date are INTEGERs with no default, so they are
         * NULL unless supplied.
         */
        private static final String tblchat_create = "CREATE TABLE " + tblchat + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COL_MESSAGE_STATUS + " INTEGER DEFAULT 0," + COL_FROM_ME + " INTEGER," + KEY_MESSAGEBODY + " TEXT," + COL_AUTH + " TEXT," + KEY_CHAT_SUBJECT + " TEXT," + COL_DEV_TOKEN + " TEXT," + KEY_DATE + " INTEGER," + COL_MESSAGE_ID + " TEXT" + ");";
        /**
         * The three contact tables share the same seven columns and differ only in name, which is
         * why query orders all three by contactName.
         */
        private static final String tblwhatsappcontacts_create = "CREATE TABLE " + tblwhatsappcontacts + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COL_IMAGEURI + " TEXT," + KEY_CONTACTIMAGEPATH + " TEXT," + KEY_CONTACTTYPE + " TEXT," + KEY_CONTACTNUMBER + " TEXT," + KEY_CONTACTNAME + " TEXT," + KEY_CONTACTID + " TEXT" + ");";
        private static final String tblvisitedcontacts_create = "CREATE TABLE " + tblvisitedcontacts + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COL_IMAGEURI + " TEXT," + KEY_CONTACTIMAGEPATH + " TEXT," + KEY_CONTACTTYPE + " TEXT," + KEY_CONTACTNUMBER + " TEXT," + KEY_CONTACTNAME + " TEXT," + KEY_CONTACTID + " TEXT" + ");";
        private static final String tblvisitorscontacts_create = "CREATE TABLE " + tblvisitorscontacts + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COL_IMAGEURI + " TEXT," + KEY_CONTACTIMAGEPATH + " TEXT," + KEY_CONTACTTYPE + " TEXT," + KEY_CONTACTNUMBER + " TEXT," + KEY_CONTACTNAME + " TEXT," + KEY_CONTACTID + " TEXT" + ");";
        //location tracker
        private static final String tblLocationTracker_create = "CREATE TABLE " + tblLocationTracker + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COL_HIDE_LOCATION + " INTEGER DEFAULT 0," + COL_STATE + " TEXT," + COL_AUTH + " TEXT," + COL_NAME + " TEXT," + COL_GENDER + " TEXT," + COL_DISTANCE + " TEXT," + COL_LAT + " TEXT," + COL_LNG + " TEXT," + COL_CITY + " TEXT," + COL_DEV_TOKEN + " TEXT," + COL_COUNTRY + " TEXT," + COL_PROFILE_PIC + " TEXT" + ");";

        /**
         * Passing null as the cursor factory makes SQLite return its standard cursors.
         */
        public DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not yet exist and creates all six tables in their
         * current layout, including user_auth on users and chat, so a fresh install never passes
         * through onUpgrade.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            log("creating new chat table");
            db.execSQL(tblwhatsappcontacts_create);
            db.execSQL(tblvisitedcontacts_create);
            db.execSQL(tblvisitorscontacts_create);
            db.execSQL(tblusers_create);
            db.execSQL(tblchat_create);
            db.execSQL(tblLocationTracker_create);
        }

        /**
         * SQLiteOpenHelper runs this inside a transaction, so a failing statement rolls back and
         * the stored version stays unchanged. When the target version is 2 it creates
         * locationtracker and adds user_auth to chat and users. The added column has no declared
         * type, and existing rows read NULL in it.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            log("onUpgrade: from " + oldVersion + " to " + newVersion);
            if (newVersion == 2) {
                db.execSQL(tblLocationTracker_create);
                db.execSQL("ALTER TABLE " + tblchat + " ADD COLUMN " + COL_AUTH);
                db.execSQL("ALTER TABLE " + tblusers + " ADD COLUMN " + COL_AUTH);
            }
        }
    }
}
