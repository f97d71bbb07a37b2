/*
 * Shows the rows behind the visitors content URI in an expanding list and opens a details screen
 * for a tapped row. The view is inflated first, then onActivityCreated queries the provider sorted
 * by _id and binds the cursor to an adapter that reports taps back through onRowClick. The one
 * cursor field is shared by the adapter, the row click handler and reloadCursor, which closes it,
 * queries again and swaps the new cursor into the adapter. The empty-state image changes only on
 * reload.
 */
package com.pelrevel.app.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.Database.DbProvider;
import com.pelrevel.app.DetailsActivity;
import com.pelrevel.app.R;
import com.pelrevel.app.adapter.VisitorCursorAdapter;
import com.pelrevel.app.listener.RowClickListener;

public class VisitedListFragment extends Fragment implements RowClickListener {

    ExpandableHeightListView listView;
    private Cursor cursor;
    private VisitorCursorAdapter adapter;
    ImageView noRecordImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.visited_fragment, container, false);

        noRecordImage = (ImageView) view.findViewById(R.id.norecordfound);
        listView = (ExpandableHeightListView)view.findViewById(R.id.fragment_list_rv);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView.setExpanded(true);


        cursor = MyApplication.getInstance().getApplicationContext().getContentResolver()
                .query(DbProvider.visitorsContactsUri, MyApplication.contactColumns,
                        null, null, "_id ASC");

        // Binding happens only if the query returned a cursor; otherwise adapter stays null, which
        // refreshList and onResume check for.
        if (cursor != null) {
            adapter = new VisitorCursorAdapter(getActivity(), this, cursor, MyApplication.contactColumns,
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

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the row count of the new cursor, so a caller can tell whether any visitor rows
     * exist.
     */
    public int reloadCursor() {
        if(cursor!=null && !cursor.isClosed())
            cursor.close();

        this.cursor = MyApplication.getInstance().getApplicationContext().getContentResolver()
                .query(DbProvider.visitorsContactsUri, MyApplication.contactColumns,
                        null, null, "_id ASC");


        // listView is set only in onCreateView, so this branch runs once the view exists; the
        // adapter from onActivityCreated must already be set by then.
        if(listView!=null) {
            adapter.swapCursor(cursor);
            adapter.notifyDataSetChanged();
            // Zero rows shows the no-record image; any other count hides it.
            if (cursor.getCount() == 0) {
                noRecordImage.setVisibility(View.VISIBLE);
            } else {
                noRecordImage.setVisibility(View.GONE);
            }
        }

        return cursor.getCount();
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
        detailsIntent.putExtra("contactImagePath",imagePath);
        detailsIntent.putExtra("imageUri",imageUri);
        detailsIntent.putExtra("contactType",contactType);
        detailsIntent.putExtra("contactName",contactName);
        detailsIntent.putExtra("contactNumber",contactNumber);
        startActivity(detailsIntent);
    }
}
