/*
 * Lists the rows of DbProvider.usersUri in a ListView through UserCursorAdapter, or shows
 * emptyView when there are none, and opens ChatActivity for a tapped row. One Cursor is shared by
 * onCreate, the adapter, onRowClick and onDestroy, so it is opened first and closed last. The
 * activity is its own RowClickListener, and the back button just finishes it.
 */
package com.pelrevel.app;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevel.app.Database.DbProvider;
import com.pelrevel.app.adapter.UserCursorAdapter;
import com.pelrevel.app.api.ChatColumns;
import com.pelrevel.app.listener.RowClickListener;

public class ChathistoryActivity extends BaseAdActivity implements RowClickListener {
    UserCursorAdapter contactAdapter;
    ListView listView;
    Cursor cursor;
    TextView emptyView;
    ImageButton backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chathistory);

        listView = (ListView) findViewById(R.id.userList);
        emptyView = (TextView) findViewById(R.id.name);
        backButton=(ImageButton)findViewById(R.id.backbtn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cursor stays open for the activity's lifetime and is closed in onDestroy. onRowClick
        // reads from it by position.
        cursor= getContentResolver().query(DbProvider.usersUri, ChatColumns.projection, null, null, null);
        // The activity is passed as both of the first two arguments, as the context and as the
        // RowClickListener whose onRowClick receives the tapped position.
        contactAdapter = new UserCursorAdapter(this, this, cursor, ChatColumns.projection, new int[]{R.id.text1});
        listView.setAdapter(contactAdapter);

        // An empty result shows emptyView in place of the list.
        if (cursor.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {

            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor opened in onCreate, after which onRowClick can no longer read from it.
        cursor.close();
    }

    @Override
    public void onRowClick(int position) {

        // The position is taken to match the cursor's row order, so the extras below come from the
        // tapped row.
        cursor.moveToPosition(position);
        String name = cursor.getString(cursor.getColumnIndex("username"));
        String devicetoken = cursor.getString(cursor.getColumnIndex("device_token"));
        String imageLocalUrl = cursor.getString(cursor.getColumnIndex("profile_pic"));
        String userAuth = cursor.getString(cursor.getColumnIndex("user_auth"));
        // A null profile_pic becomes the empty string, so ChatActivity always gets a non-null
        // contactImagePath extra.
        if (imageLocalUrl == null) {
            imageLocalUrl = "";
        }
        Intent startChat=new Intent(this,ChatActivity.class);
        startChat.putExtra("contactName", name);
        startChat.putExtra("devicetoken", devicetoken);
        startChat.putExtra("contactImagePath", imageLocalUrl);
        startChat.putExtra("user_auth", userAuth);
        startActivity(startChat);
    }
}
