/*
 * Shows inventory materials in RecyclerView rows with the name, remaining count, used count,
 * total, and a label for the kind of total. onCreateViewHolder inflates the row and the holder
 * caches its views. onBindViewHolder fills them from the record at the position. When the
 * inherited item listener is set, clicks on the row's RelativeLayout are forwarded with the
 * holder's current position.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.ViewInventoryResList;
import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;

import java.util.List;

public class PrijectMaterialAdapter extends BaseRecyclerAdapter<ViewInventoryResList, RecyclerView.ViewHolder> {
    public PrijectMaterialAdapter(Context context, List<ViewInventoryResList> list) {
        super(context, list);
        displayListener = new AnimateFirstDisplayListener();
    }

    @Override
    public PrijectMaterialAdapter.ViewInventoryrHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.priject_material_item, parent, false);
        return new PrijectMaterialAdapter.ViewInventoryrHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PrijectMaterialAdapter.ViewInventoryrHolder viewHolder = (PrijectMaterialAdapter.ViewInventoryrHolder) holder;
        ViewInventoryResList content = list.get(position);
        viewHolder.nameTex.setText(content.getMaterialName());
        // toString turns the count into a string for setText; remaining and total must be
        // non-null, because toString and the subtraction below dereference them.
        viewHolder.remainingNumTex.setText(content.getRemainingNum().toString());
        // The subtraction is evaluated before the concatenation with "", since the expression is
        // read left to right: a total of 20 with 8 remaining shows "12".
        viewHolder.usageTex.setText(content.getMaterialSum()-content.getRemainingNum()+"");
        viewHolder.materialSum.setText(content.getMaterialSum().toString());
        // Names containing the "(金额)" marker get the total-amount label "总额", and all others get
        // "总量". Both branches write the label so recycled rows are reset.
        if(content.getMaterialName().indexOf("(金额)")>-1){
            viewHolder.totalTex.setText("总额");
        }else{
            viewHolder.totalTex.setText("总量");

        }
        // The listeners go on RelView, the row container, and read the holder's position when the
        // event fires.
        if (mOnClickListener != null) {
            viewHolder.RelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                }
            });
            viewHolder.RelView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnClickListener.onItemLongClick(v, viewHolder.getAdapterPosition());

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * Caches the row's views once per inflated row, including the RelativeLayout that carries the
     * click listeners.
     */
    protected class ViewInventoryrHolder extends RecyclerView.ViewHolder {
        public ImageView nameImage;
        public TextView nameTex;
        public TextView remainingNumTex;
        public TextView usageTex;
        public TextView materialSum;
        public TextView totalTex;
        public RelativeLayout RelView;

        public ViewInventoryrHolder(View itemView) {
            super(itemView);
            nameImage =  (ImageView)itemView.findViewById(R.id.nameImage);
            nameTex =  (TextView)itemView.findViewById(R.id.nameTex);
            remainingNumTex =  (TextView)itemView.findViewById(R.id.remainingNumTex);
            usageTex =  (TextView)itemView.findViewById(R.id.usageTex);
            materialSum =  (TextView)itemView.findViewById(R.id.materialSum);
            totalTex =  (TextView)itemView.findViewById(R.id.totalTex);
            RelView = (RelativeLayout)itemView.findViewById(R.id.RelView);
        }
    }
}
