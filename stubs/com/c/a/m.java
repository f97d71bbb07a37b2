// Stand-in for DialogPlus's OnItemClickListener: position counts the adapter's rows (header excluded).
package com.c.a;

import android.view.View;

public interface m {
    void a(a_2 dialog, Object item, View view, int position);
}
