/*
 * Lists permanent materials and their stock in a RecyclerView, one repertory_item row per
 * materialInfoList record. Each bind shows the remaining, total and used counts, and picks the
 * label for the total column from the material name. Rows have no click handling.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.materialInfoList;
import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;

import java.util.List;

/**
 * 永久物料列表查询 库存
 */

public class QueryPermGroupMaterialAdapter extends BaseRecyclerAdapter<materialInfoList, RecyclerView.ViewHolder> {

    public QueryPermGroupMaterialAdapter(Context context, List<materialInfoList> data) {
        super(context, data);
        displayListener = new AnimateFirstDisplayListener();
    }

    @Override
    public ViewInventoryrHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = mInflater.inflate(R.layout.repertory_item, viewGroup, false);
        return new ViewInventoryrHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewInventoryrHolder holder = (ViewInventoryrHolder) viewHolder;
        materialInfoList content = list.get(position);
        holder.materialNameTex.setText(content.getMaterialName());
        // Prefixing "" turns the number into text before it reaches setText.
        holder.remainingNumTex.setText(""+ content.getRemainingNum());
        holder.materialSumTex.setText(""+ content.getMaterialSum());
        // Used is derived as total minus remaining, e.g. a total of 100 with 30 remaining shows
        // 70.
        holder.useTex.setText(""+( content.getMaterialSum() - content.getRemainingNum()));

        // A name containing "(金额)" labels the total "总额"; any other name, or an empty one, gets
        // "总量".
        if(!TextUtils.isEmpty(content.getMaterialName()) && content.getMaterialName().indexOf("(金额)") > -1){
            holder.totalTex.setText("总额");
        }else{
            holder.totalTex.setText("总量");

        }
    }

    /**
     * Caches the five TextViews of a stock row.
     */
    protected class ViewInventoryrHolder extends RecyclerView.ViewHolder {
        public TextView materialNameTex, remainingNumTex,useTex, materialSumTex,totalTex;
        public ViewInventoryrHolder(View itemView) {
            super(itemView);
            materialNameTex = (TextView) itemView.findViewById(R.id.materialNameTex);
            remainingNumTex = (TextView) itemView.findViewById(R.id.remainingNumTex);
            useTex = (TextView) itemView.findViewById(R.id.useTex);
            materialSumTex = (TextView) itemView.findViewById(R.id.materialSumTex);
            totalTex = (TextView) itemView.findViewById(R.id.totalTex);
        }
    }

}
