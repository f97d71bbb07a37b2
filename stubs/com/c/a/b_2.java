// Stand-in for DialogPlus's builder: collects holder, header, adapter, listener, gravity, cancelable.
package com.c.a;

import android.content.Context;
import android.widget.BaseAdapter;

public class b_2 {
    final Context context;
    g_2 holder;
    int header;
    boolean cancelable;
    int gravity;
    BaseAdapter adapter;
    m listener;

    b_2(Context context) {
        this.context = context;
    }

    public b_2 a(g_2 holder) {
        this.holder = holder;
        return this;
    }

    public b_2 a(int header) {
        this.header = header;
        return this;
    }

    public b_2 a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public b_2 b(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public b_2 a(BaseAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public b_2 a(m listener) {
        this.listener = listener;
        return this;
    }

    public b_2 b(boolean expanded) {
        // Ignored here; DialogPlus makes the dialog expandable when this is true.
        return this;
    }

    public a_2 a() {
        return new a_2(this);
    }
}
