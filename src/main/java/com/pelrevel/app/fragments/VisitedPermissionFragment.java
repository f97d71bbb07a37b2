/*
 * Shows the rows behind the visited contacts URI in an expanding list, opens a details screen for
 * a tapped row, and holds a panel that asks the user to grant permissions. onActivityCreated
 * queries the provider with no sort order and binds the cursor to an adapter that reports taps
 * back through onRowClick; reloadCursor replaces that cursor and updates the empty-state image.
 * showPermissions reveals the panel and counts how often it was shown; the panel's button hides it
 * and hands off to the host, which is cast to MainActivity and so must be one.
 */
package com.pelrevel.app.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.Database.DbProvider;
import com.pelrevel.app.DetailsActivity;
import com.pelrevel.app.MainActivity;
import com.pelrevel.app.R;
import com.pelrevel.app.adapter.ContactCursorAdapter;
import com.pelrevel.app.listener.RowClickListener;

public class VisitedPermissionFragment extends Fragment implements  View.OnClickListener,RowClickListener {

    private Cursor cursor;
    ImageView noRecordImage;
    ExpandableHeightListView listView;
    private ContactCursorAdapter adapter;
    private LinearLayout permissionsLayout;
    private Button enablePermissionsButton;
    /**
     * Counts calls to showPermissions; onClick uses it to choose between asking again and opening
     * the app settings.
     */
    int showPermissionsCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.visited_fragment, container, false);

        noRecordImage = (ImageView) view.findViewById(R.id.norecordfound);
        permissionsLayout = (LinearLayout) view.findViewById(R.id.enablepermissionslayout);
        enablePermissionsButton = (Button) view.findViewById(R.id.enablepermissions);
        listView = (ExpandableHeightListView)view.findViewById(R.id.fragment_list_rv);

        // The fragment itself handles the button, through onClick.
        enablePermissionsButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView.setExpanded(true);


        cursor = MyApplication.getInstance().getApplicationContext().getContentResolver()
                .query(DbProvider.visitedContactsUri, MyApplication.contactColumns,
                        null, null, null);

        // Binding happens only if the query returned a cursor; otherwise adapter stays null, which
        // refreshList checks for.
        if (cursor != null) {
            adapter = new ContactCursorAdapter(getActivity(), this, cursor, MyApplication.contactColumns,
                    new int[] { R.id.text1 }
            );
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter goes with the view, so its cursor can be closed here.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Redraws from the current cursor without querying again; reloadCursor is what picks up
     * changed rows.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void reloadCursor() {
        if(cursor!=null && !(cursor.isClosed()))
            cursor.close();

        this.cursor = MyApplication.getInstance().getApplicationContext().getContentResolver()
                .query(DbProvider.visitedContactsUri, MyApplication.contactColumns, null, null, null);


        // Runs only once the view exists, and needs the adapter from onActivityCreated; zero rows
        // shows the no-record image, any other count hides it.
        if(listView!=null) {
            adapter.swapCursor(cursor);
            adapter.notifyDataSetChanged();
            if (cursor.getCount() == 0) {
                noRecordImage.setVisibility(View.VISIBLE);
            } else {
                noRecordImage.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onRowClick(int position) {

        // position indexes the current cursor, so it must match the rows the adapter shows; the
        // five columns read below go to DetailsActivity under the same names.
        cursor.moveToPosition(position);

        String contactNumber = cursor.getString(cursor.getColumnIndex(
                "contactNumber"));
        String contactName = cursor.getString(cursor.getColumnIndex(
                "contactName"));
        String contactType = cursor.getString(cursor.getColumnIndex(
                "contactType"));
        String imageUri = cursor.getString(cursor.getColumnIndex(
                "imageUri"));
        String imagePath = cursor.getString(cursor.getColumnIndex(
                "contactImagePath"));

        Intent detailsIntent = new Intent(getActivity(), DetailsActivity.class);
        detailsIntent.putExtra("contactImagePath", imagePath);
        detailsIntent.putExtra("imageUri", imageUri);
        detailsIntent.putExtra("contactType", contactType);
        detailsIntent.putExtra("contactName", contactName);
        detailsIntent.putExtra("contactNumber", contactNumber);
        startActivity(detailsIntent);
    }

    @Override
    public void onClick(View v) {
        // Hides the panel first; showPermissions has to be called again to bring it back.
        hidePermissions();
        // After repeated attempts, send the user to the app settings instead of asking again
        if(showPermissionsCount > 2) {
            ((MainActivity)getActivity()).openAppSettings();
        } else {
            ((MainActivity)getActivity()).askForPermissions();
        }
    }

    public void showPermissions(){
        // Incremented before the null check, so a call made before the view exists still counts;
        // after the third call the count is 3 and the next click opens the settings.
        showPermissionsCount++;
        if(permissionsLayout != null) {
            permissionsLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hidePermissions(){
        // Needs onCreateView to have run, since permissionsLayout is only set there.
        permissionsLayout.setVisibility(View.GONE);
    }
}
