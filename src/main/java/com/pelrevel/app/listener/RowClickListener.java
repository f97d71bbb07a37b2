/*
 * Callback that receives the position of a tapped list row.
 */
package com.pelrevel.app.listener;

public interface RowClickListener {
    void onRowClick(int position);
}
