/*
 * Lists a project's materials in a RecyclerView, one row per material. Each row shows the name,
 * remaining count, total, a derived used count, and a label choosing between total amount and
 * total quantity. onCreateViewHolder inflates the row and the holder caches its views.
 * onBindViewHolder reads the material at the position, computes the used count, and wires row
 * clicks to the inherited item listener when one is set.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.ProjectDetailMaterialInfoList;
import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;

import java.util.List;

public class MaterialInfoListAdapter extends BaseRecyclerAdapter<ProjectDetailMaterialInfoList, RecyclerView.ViewHolder> {
    public MaterialInfoListAdapter(Context context, List<ProjectDetailMaterialInfoList> list) {
        super(context, list);
        displayListener = new AnimateFirstDisplayListener();
    }

    @Override
    public MaterialInfoListAdapter.ViewInventoryrHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.project_material_item, parent, false);
        return new MaterialInfoListAdapter.ViewInventoryrHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MaterialInfoListAdapter.ViewInventoryrHolder viewHolder = (MaterialInfoListAdapter.ViewInventoryrHolder) holder;
        ProjectDetailMaterialInfoList content = list.get(position);
        viewHolder.materialNameTex.setText(content.getMaterialName());
        // Each number is concatenated onto "" so that setText gets a string; a plain numeric
        // argument would make TextView treat it as a string resource id.
        viewHolder.remainingNumTex.setText(""+content.getRemainingNum());
        viewHolder.materialSumTex.setText(""+content.getMaterialSum());
        // The used count is total minus remaining: a total of 10 with 3 remaining shows 7.
        viewHolder.useNumsTex.setText(""+(content.getMaterialSum()-content.getRemainingNum()));
        // A name containing the "(金额)" (amount) marker anywhere is labelled as a total amount
        // ("总额"); every other name is labelled as a total quantity ("总量"). Both branches set the
        // text, so a recycled row never keeps the previous label. The name must be non-null,
        // because indexOf is called on it.
        if(content.getMaterialName().indexOf("(金额)")>-1){
            viewHolder.totalTex.setText("总额");
        }else{
            viewHolder.totalTex.setText("总量");

        }
        // Click and long click both report the holder's position at event time. The long click
        // returns false, so the press is not consumed.
        if (mOnClickListener != null) {
            viewHolder.LinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                }
            });
            viewHolder.LinView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnClickListener.onItemLongClick(v, viewHolder.getAdapterPosition());
                    return false;
                }
            });
        }
    }

    /**
     * Caches the row's views once per inflated row; LinView is the container that receives the
     * click listeners.
     */
    protected class ViewInventoryrHolder extends RecyclerView.ViewHolder {
        public TextView materialNameTex;
        public TextView remainingNumTex;
        public TextView materialSumTex;
        public TextView useNumsTex;
        public TextView totalTex;
        public LinearLayout LinView;

        public ViewInventoryrHolder(View itemView) {
            super(itemView);
            materialNameTex =  (TextView)itemView.findViewById(R.id.materialNameTex);
            remainingNumTex =  (TextView)itemView.findViewById(R.id.remainingNumTex);
            materialSumTex =  (TextView)itemView.findViewById(R.id.materialSumTex);
            useNumsTex =  (TextView)itemView.findViewById(R.id.useNumsTex);
            totalTex =  (TextView)itemView.findViewById(R.id.totalTex);
            LinView = (LinearLayout)itemView.findViewById(R.id.LinView);
        }
    }
}
