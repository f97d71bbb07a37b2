/*
 * Shows the rows behind the whatsapp contacts URI a page at a time, sorted by name without regard
 * to case, and opens a details screen for a tapped row. onActivityCreated first counts all rows
 * with an unsorted query, then loads the first rowLimit rows and binds them to an adapter. A
 * scroll listener on the surrounding NestedScrollView calls loadMore near the bottom while fewer
 * rows are loaded than totalCount; loadMore widens the LIMIT and swaps a fresh cursor in. The
 * cursor field is shared by the adapter, the scroll listener and onRowClick.
 */
package com.pelrevel.app.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.romainpiel.shimmer.ShimmerTextView;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.Database.DbProvider;
import com.pelrevel.app.DetailsActivity;
import com.pelrevel.app.R;
import com.pelrevel.app.adapter.ContactCursorAdapter;
import com.pelrevel.app.listener.RowClickListener;

public class VisitedPagedFragment extends Fragment implements RowClickListener {

    private ExpandableHeightListView listView;
    private Cursor cursor;
    private ImageView noRecordImage;
    private ContactCursorAdapter adapter;
    private NestedScrollView scrollView;

    /**
     * Size of the current LIMIT; starts at 10 and grows by 20 per loadMore call, so pages hold up
     * to 10, 30, 50 rows and so on.
     */
    private int rowLimit = 10;
    /**
     * Row count of the whole table from a query with no limit; paging stops once the cursor holds
     * this many rows.
     */
    int totalCount = 0;
    /**
     * Set after loadMore recounts the table the first time, so later calls skip that count query.
     */
    boolean countLoaded = false;
    private ShimmerTextView shimmerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.visited_fragment, container, false);

        noRecordImage = (ImageView) view.findViewById(R.id.norecordfound);
        listView = (ExpandableHeightListView)view.findViewById(R.id.fragment_list_rv);
        scrollView = (NestedScrollView)view.findViewById(R.id.scrollview);
        shimmerText = (ShimmerTextView) view.findViewById(R.id.shimmer_tv);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView.setExpanded(true);


        cursor = MyApplication.getInstance().getApplicationContext().getContentResolver()
                .query(DbProvider.whatsappContactsUri, MyApplication.contactColumns,
                        null, null, null);

        // The total is taken before the limited query so the scroll listener has something to
        // compare the loaded count against.
        totalCount = cursor.getCount();
        cursor.close();

        // The LIMIT rides on the sort order string because this query call has no separate limit
        // argument; with rowLimit 10 the order reads "contactName COLLATE NOCASE ASC LIMIT 10".
        cursor = MyApplication.getInstance().getApplicationContext().getContentResolver()
                .query(DbProvider.whatsappContactsUri, MyApplication.contactColumns,
                        null, null, "contactName COLLATE NOCASE ASC LIMIT "+rowLimit);

        if (cursor != null) {
            adapter = new ContactCursorAdapter(getActivity(), this, cursor, MyApplication.contactColumns,
                    new int[] { R.id.text1 }
            );
            listView.setAdapter(adapter);
        }


        // Load the next page once the list is scrolled near its bottom
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is the scrolled content; its bottom minus the viewport height and
                // scroll offset is how far the content still extends below the visible area.
                View view = v.getChildAt(v.getChildCount() - 1);

                int diff = (view.getBottom() - (v.getHeight() + v
                        .getScrollY()));

                // Within 10 pixels of the end counts as the bottom; for example content bottom
                // 2000, height 1200 and scrollY 795 give diff 5, which triggers a load.
                if (diff <= 10) {
                    // Stops paging once every row is loaded, since a larger LIMIT would return no
                    // new rows.
                    if(cursor.getCount()<totalCount) {
                        loadMore();
                    }
                }
            }
        });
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
     * Redraws from the current cursor without querying again; new rows appear only through
     * loadMore.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRowClick(int position) {

        // position indexes the current limited cursor, so it must match the rows the adapter
        // shows; the five columns read below go to DetailsActivity under the same names.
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


    /**
     * Swaps in a cursor holding rowLimit rows and returns how many it has. The old cursor is
     * closed first.
     */
    public int loadMore(){
        if(cursor!=null && !(cursor.isClosed()))
            cursor.close();



        // The window grows before the query, so a call with rowLimit 10 fetches up to 30 rows;
        // each call queries again from the first row rather than appending to the old cursor.
        rowLimit=rowLimit+20;
        // The recount runs once per fragment instance, so totalCount after that reflects the table
        // as it was at the first loadMore.
        if(!countLoaded) {
            cursor = MyApplication.getInstance().getApplicationContext().getContentResolver()
                    .query(DbProvider.whatsappContactsUri, MyApplication.contactColumns,
                            null, null, null);
            totalCount = cursor.getCount();
            cursor.close();
            countLoaded = true;
        }

        this.cursor = MyApplication.getInstance().getApplicationContext().getContentResolver()
                .query(DbProvider.whatsappContactsUri, MyApplication.contactColumns,
                        null, null, "contactName COLLATE NOCASE ASC LIMIT "+rowLimit);

        // listView is set only in onCreateView, so this runs once the view exists and needs the
        // adapter from onActivityCreated.
        if(listView!=null) {
            adapter.swapCursor(cursor);
            adapter.notifyDataSetChanged();
            if (cursor.getCount() == 0) {
                noRecordImage.setVisibility(View.VISIBLE);
            } else {
                noRecordImage.setVisibility(View.GONE);
            }
        }

        // Returns how many rows the widened cursor holds, at most rowLimit.
        return cursor.getCount();
    }
}
