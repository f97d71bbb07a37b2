// Stand-in for DialogPlus (com.c.a.a_2): a real Dialog showing the holder's list at the given gravity.
package com.c.a;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

public class a_2 {
    private final Dialog dialog;

    a_2(final b_2 builder) {
        // A plain Dialog here; DialogPlus adds its own animated view to the activity's window
        // instead.
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final ListView list = builder.holder.a(builder.context, builder.header, builder.adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (builder.listener != null) {
                builder.listener.a(this, parent.getItemAtPosition(position), view,
                        position - list.getHeaderViewsCount());
            }
        });
        dialog.setContentView(list);
        dialog.setCancelable(builder.cancelable);
        dialog.getWindow().setGravity(builder.gravity);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    public void a() {
        dialog.show();
    }

    public void c() {
        dialog.dismiss();
    }
}
