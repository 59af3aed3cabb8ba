package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter base over the caller's own list; subclasses write getView.
 */
public abstract class XYBaseAdapter<T> extends BaseAdapter {
    /**
     * The list the caller passed in, not a copy, so its changes show after notifyDataSetChanged.
     */
    protected List<T> data;
    protected Context context;

    public XYBaseAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
