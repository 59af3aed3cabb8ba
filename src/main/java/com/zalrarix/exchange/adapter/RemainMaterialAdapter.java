/*
 * Lists material inventory records in a RecyclerView, showing each item's name, remaining amount,
 * total and the used amount derived from them. BaseRecyclerAdapter supplies the inflater, the item
 * list and the optional item click listener; onCreateViewHolder inflates one row and wraps it in
 * ViewInventoryrHolder, and onBindViewHolder fills that holder for a position and hooks row clicks
 * to the listener.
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

public class RemainMaterialAdapter extends BaseRecyclerAdapter<ViewInventoryResList, RecyclerView.ViewHolder> {


    public RemainMaterialAdapter(Context context, List<ViewInventoryResList> list) {
        super(context, list);
        displayListener = new AnimateFirstDisplayListener();

    }

    /**
     * 创建ViewHolder
     *
     * @see android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup,
     * int)
     */
    @Override
    public ViewInventoryrHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the attaching to RecyclerView.
        View view = mInflater.inflate(R.layout.remain_material_item, parent, false);
        return new ViewInventoryrHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates this holder type.
        final ViewInventoryrHolder viewHolder = (ViewInventoryrHolder) holder;

            final ViewInventoryResList content = list.get(position);

            viewHolder.nameTex.setText(content.getMaterialName());
            viewHolder.remainingNumTex.setText(content.getRemainingNum().toString());
            // Used amount is total minus remaining, e.g. total 10 and remaining 4 show "6";
            // intValue drops any fraction from both before subtracting.
            viewHolder.usageTex.setText((content.getMaterialSum().intValue() - content.getRemainingNum().intValue()) + "");
            viewHolder.materialSum.setText(content.getMaterialSum().toString());

            // Any name containing the "(金额)" marker gets the "总额" heading; every other name gets
            // "总量".
            if (content.getMaterialName().indexOf("(金额)") > -1) {
                viewHolder.totalNameTex.setText("总额");
            } else {
                viewHolder.totalNameTex.setText("总量");
            }

            // Listeners are attached only when a listener was set before this bind; the position
            // is read at click time with getAdapterPosition, so it follows later inserts or moves
            // rather than the position bound here.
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
                        // Returning false leaves the long press unconsumed, so the row's click
                        // listener can still fire when the touch is released.
                        return false;
                    }
                });
            }
        }




    protected class ViewInventoryrHolder extends RecyclerView.ViewHolder {

        public ImageView nameImage;

        public TextView nameTex;

        public TextView remainingNumTex;

        public TextView usageTex;

        public TextView materialSum;

        public RelativeLayout RelView;

        public TextView totalNameTex;


        public ViewInventoryrHolder(View view) {
            super(view);
            nameImage = (ImageView) view.findViewById(R.id.nameImage);
            nameTex = (TextView) view.findViewById(R.id.nameTex);
            remainingNumTex = (TextView) view.findViewById(R.id.remainingNumTex);
            usageTex = (TextView) view.findViewById(R.id.usageTex);
            materialSum = (TextView) view.findViewById(R.id.materialSum);
            RelView = (RelativeLayout) view.findViewById(R.id.RelView);
            totalNameTex=(TextView)view.findViewById(R.id.totalNameTex);
        }
    }
}
