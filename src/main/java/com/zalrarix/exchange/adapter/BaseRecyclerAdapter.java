package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;
import com.zalrarix.exchange.listener.OnRecyclerViewClickListener;

import java.util.List;

/**
 * RecyclerView adapter base over the caller's own list; subclasses create and bind the holders.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected LayoutInflater mInflater;
    /**
     * The list the caller passed in, not a copy, so its changes show after notifyDataSetChanged.
     */
    protected List<T> list;
    /**
     * Null until setOnClickListener is called; subclasses check it before binding clicks.
     */
    protected OnRecyclerViewClickListener mOnClickListener;
    protected AnimateFirstDisplayListener displayListener;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setOnClickListener(OnRecyclerViewClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
