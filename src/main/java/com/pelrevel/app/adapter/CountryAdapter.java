/*
 * Supplies the rows of a country list. Each row is inflated from item_countries once, and its
 * child views are cached in a ViewHolder stored as the row's tag. The row is then refilled with
 * the name and code of the Country at that position. Taps are reported through
 * CountryClickListener only after the row's ripple animation completes, and they pass the row
 * position rather than the Country. The adapter keeps the ArrayList reference it was given, so row
 * count and contents follow whatever that list holds when the list view next binds.
 */
package com.pelrevel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.pelrevel.app.R;
import com.pelrevel.app.model.Country;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    CountryClickListener listener;
    ArrayList<Country> countries;

    /**
     * The inflater comes from the passed context, so a null context fails here. The country list
     * is stored as given, not copied.
     */
    public CountryAdapter(CountryClickListener listener, Context context, ArrayList<Country> countries) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // An empty list yields no rows, so getView is never called.
        return countries.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A null view means a new row: inflate it and cache its children. Otherwise the recycled
        // row's tag already holds its ViewHolder.
        if (view == null) {
            view = inflater.inflate(R.layout.item_countries, null);
            viewHolder = new ViewHolder();
            viewHolder.countryName = (TextView) view.findViewById(R.id.countryname);
            viewHolder.countryCode = (TextView) view.findViewById(R.id.countrycode);
            viewHolder.rippleRow = (RippleView) view.findViewById(R.id.ripplerow);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.countryName.setText(countries.get(position).getName());
        viewHolder.countryCode.setText(countries.get(position).getCode());

        // A new listener is set on every bind because a recycled row may last have shown another
        // position. The captured final position is the one reported.
        viewHolder.rippleRow.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                listener.onCountryClick(position);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView countryName;
        TextView countryCode;
        RippleView rippleRow;
    }

    /**
     * Receives the adapter position of the tapped row, which indexes the same list passed to the
     * constructor.
     */
    public interface CountryClickListener {
        public void onCountryClick(int position);
    }
}
