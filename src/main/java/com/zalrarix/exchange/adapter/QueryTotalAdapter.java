/*
 * Shows material totals in a RecyclerView, one material_statistics_item row per
 * QueryTotalMaterialInfoList, holding the material's name and count. onCreateViewHolder inflates a
 * row and caches its views, and onBindViewHolder fills them from the inherited list. When a click
 * listener was set on the base adapter before binding, taps and long presses on the row's
 * RelativeLayout are forwarded to it with the holder's current adapter position.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.QueryTotalMaterialInfoList;
import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;

import java.util.List;

/**
 * 物料列表查询
 */

public class QueryTotalAdapter extends BaseRecyclerAdapter<QueryTotalMaterialInfoList, RecyclerView.ViewHolder> {


    public QueryTotalAdapter(Context context, List<QueryTotalMaterialInfoList> data) {
        super(context, data);
        displayListener = new AnimateFirstDisplayListener();
    }

    @Override
    public ViewInventoryrHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = mInflater.inflate(R.layout.material_statistics_item, viewGroup, false);
        return new ViewInventoryrHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewInventoryrHolder holder = (ViewInventoryrHolder) viewHolder;
        final QueryTotalMaterialInfoList content = list.get(position);
        holder.materialName.setText(content.getMaterialName());
        holder.materialSumTex.setText(content.getMaterialNum());
        if (mOnClickListener != null) {

            holder.RelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the index stays correct if rows
                    // were inserted or removed after this bind.
                    mOnClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            });
            holder.RelView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    // Returning false leaves the long press unconsumed, so the row's ordinary
                    // click handling may still follow.
                    return false;
                }
            });
        }
    }

    /**
     * Caches the name, count and container views of a row.
     */
    protected class ViewInventoryrHolder extends RecyclerView.ViewHolder {
        public TextView materialName,materialSumTex;
        public RelativeLayout RelView;

        public ViewInventoryrHolder(View itemView) {
            super(itemView);
            materialName = (TextView) itemView.findViewById(R.id.materialName);
            materialSumTex = (TextView) itemView.findViewById(R.id.materialSumTex);
            RelView = (RelativeLayout) itemView.findViewById(R.id.RelView);

        }
    }

}
