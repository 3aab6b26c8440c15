/*
 * Feeds a list view from a list of records that updateData swaps in whole. Each row is one
 * recycled TextView whose text comes from the sport_history_item string.
 */
package com.brirolor.sportmodule.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirolor.sportmodule.R;
import com.brirolor.sportmodule.database.bean.SportDataBean;
import com.brirolor.sportmodule.utils.SportUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The finished sport records, one line each: start, mode, distance and duration.
 */
public class SportHistoryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Empty until updateData is called, so the list shows no rows at first.
     */
    private List<SportDataBean> data = new ArrayList<>();

    public SportHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, and asks the view to redraw.
     */
    public void updateData(List<SportDataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The record's database id, so item clicks receive it directly.
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the root of simple_list_item must be a TextView
        // for the cast.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.simple_list_item, parent, false));
        SportDataBean bean = data.get(position);
        // The arguments follow sport_history_item: start, mode name, distance, unit and duration.
        view.setText(context.getString(R.string.sport_history_item,
                DateFormat.format("yyyy-MM-dd HH:mm", bean.getStartTime()),
                context.getResources().getStringArray(R.array.sport_mode_names)[bean.getMode()],
                SportUtils.distance(bean.getDistance()), SportUtils.unit(context),
                SportUtils.duration(bean.getDuration())));
        return view;
    }
}
