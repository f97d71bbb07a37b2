/*
 * Robolectric tests that drive DbProvider through a ContentResolver, the way app code reaches it.
 * setUp registers the provider before each test. check() runs one insert, query, update and delete
 * cycle against a table Uri and the row Uri that insert returns, and it calls single() to read one
 * column back. The last test builds its own DbProvider on the application context and checks that
 * its finders see rows written through the resolver.
 */
package com.pelrevel.app.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // The provider is registered under this authority, so resolver calls with Uris of that
        // authority reach it; unknownUrisAreRefused uses the same authority, so its failures come
        // from the provider and not from Uri resolution.
        Robolectric.setupContentProvider(DbProvider.class, "com.pelrevel.app.DataBase.DbProvider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void eachTableInsertsQueriesUpdatesAndDeletesByTableAndById() {
        // Each table is checked with one of its text columns, since check() writes plain strings
        // into that column only.
        check(DbProvider.whatsappContactsUri, "contactName");
        check(DbProvider.visitedContactsUri, "contactName");
        check(DbProvider.visitorsContactsUri, "contactName");
        check(DbProvider.usersUri, "username");
        check(DbProvider.chatUri, "message");
        check(DbProvider.locationTrackerUri, "user_name");
    }

    private void check(Uri table, String column) {
        ContentValues values = new ContentValues();
        values.put(column, "first");
        Uri row = resolver.insert(table, values);
        values.put(column, "second");
        resolver.insert(table, values);
        // The row Uri must be the table Uri plus one trailing id segment: cutting at the last '/'
        // turns ".../table/1" back into ".../table".
        assertEquals(table, Uri.parse(row.toString().substring(0, row.toString().lastIndexOf('/'))));

        values.put(column, "changed");
        // An update on the row Uri touches that row only, even though the table now holds two
        // rows.
        assertEquals(1, resolver.update(row, values, null, null));
        assertEquals("changed", single(row, column));

        values.put(column, "both");
        // With no selection, an update on the table Uri changes both rows, so 2 is expected.
        assertEquals(2, resolver.update(table, values, null, null));
        assertEquals(1, resolver.delete(row, null, null));
        try (Cursor rest = resolver.query(table, null, null, null, null)) {
            // After the delete by id, one of the two rows remains.
            assertEquals(1, rest.getCount());
        }
        // The selection matches the remaining row, whose value was set to "both" by the update on
        // the whole table, so one row is deleted and the table is left empty.
        assertEquals(1, resolver.delete(table, column + " = ?", new String[]{"both"}));
        // A row Uri is reported with the single-item MIME type prefix.
        assertTrue(resolver.getType(row).startsWith(ContentResolver.CURSOR_ITEM_BASE_TYPE));
    }

    /**
     * Returns the one value a row Uri yields for a column and fails unless exactly one row comes
     * back.
     */
    private String single(Uri row, String column) {
        try (Cursor cursor = resolver.query(row, new String[]{column}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void unknownUrisAreRefused() {
        Uri unknown = Uri.parse("content://com.pelrevel.app.DataBase.DbProvider/nothing");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, new ContentValues()));
        // An update on an unknown path throws UnsupportedOperationException, while query, insert
        // and delete throw IllegalArgumentException.
        assertThrows(UnsupportedOperationException.class, () -> resolver.update(unknown, new ContentValues(), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
        // Insert takes only a table Uri; an insert on a row Uri is refused.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.insert(ContentUris.withAppendedId(DbProvider.chatUri, 1), new ContentValues()));
    }

    @Test
    public void findersTellWhetherAContactIsStored() {
        // A second DbProvider on the same application context; its finders see rows inserted
        // through the resolver.
        DbProvider provider = new DbProvider(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("contactId", "Ab1");
        values.put("contactNumber", "+4912345");
        Uri row = resolver.insert(DbProvider.whatsappContactsUri, values);
        resolver.insert(DbProvider.visitedContactsUri, values);

        // Ids are matched without regard to case: "aB1" and "ab1" both find the stored "Ab1".
        assertTrue(provider.findWhatsappContact("aB1").isFound());
        assertEquals(ContentUris.parseId(row), provider.findWhatsappContact("ab1").getId());
        // A contact that is not stored reports id -1.
        assertEquals(-1, provider.findWhatsappContact("zz").getId());
        assertTrue(provider.findVisitedContact("+4912345").isFound());
        // Numbers must match whole: the prefix "+49" does not find "+4912345".
        assertEquals(false, provider.findVisitedContact("+49").isFound());
    }
}
