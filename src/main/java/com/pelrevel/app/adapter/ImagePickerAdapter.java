/*
 * Backs a fixed three-entry chooser. Position 0 shows the camera string and icon, 1 the gallery
 * pair, and 2 the cancel pair. getItem and getItemId both return the position itself, so a click
 * handler can switch on either value. Rows are inflated once, and their text and image views are
 * cached in a ViewHolder tag.
 */
package com.pelrevel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevel.app.R;

public class ImagePickerAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public ImagePickerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The fixed count must match the three cases in getView. Positions 0 through 2 are the
        // only ones the list requests.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Passing the parent with attachToRoot false gives the row layout params from the
            // parent while leaving attachment to the list.
            view = inflater.inflate(R.layout.simple_list_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) view.findViewById(R.id.text_view);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Strings are resolved through the parent's context, because this adapter stores no
        // Context of its own.
        Context context = viewGroup.getContext();
        switch (i) {
            case 0:
                viewHolder.textView.setText(context.getString(R.string.camera));
                viewHolder.imageView.setImageResource(R.mipmap.ic_camera);
                break;
            case 1:
                viewHolder.textView.setText(context.getString(R.string.gallery));
                viewHolder.imageView.setImageResource(R.mipmap.ic_gallery);
                break;
            case 2:
                viewHolder.textView.setText(context.getString(R.string.cancel));
                viewHolder.imageView.setImageResource(R.mipmap.ic_cancel);
                break;
        }
        return view;
    }

    static class ViewHolder {
        TextView textView;
        ImageView imageView;
    }
}
