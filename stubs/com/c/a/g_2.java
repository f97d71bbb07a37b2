// Stand-in for DialogPlus's ListHolder: a ListView with the header layout on top of the adapter's rows.
package com.c.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class g_2 {
    ListView a(Context context, int header, BaseAdapter adapter) {
        ListView list = new ListView(context);
        list.addHeaderView(LayoutInflater.from(context).inflate(header, list, false));
        list.setAdapter(adapter);
        return list;
    }
}
