/*
 * Lists sessions in a RecyclerView, each row showing an active-state icon, session number,
 * creation date and branch name. onCreateViewHolder inflates the row and the holder caches its
 * views. onBindViewHolder picks the icon from the active state and fills the text. When the
 * inherited item listener is set, it forwards row clicks and long clicks with the holder's current
 * position.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.QueryPosList;
import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;

import java.util.List;

public class PosListSelectAdapter extends BaseRecyclerAdapter<QueryPosList, RecyclerView.ViewHolder>{

    public PosListSelectAdapter(Context context, List<QueryPosList> list) {
        super(context, list);
        displayListener = new AnimateFirstDisplayListener();
    }

    @Override
    public PosListSelectAdapter.ViewInventoryrHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_pos_list, parent, false);
        return new PosListSelectAdapter.ViewInventoryrHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PosListSelectAdapter.ViewInventoryrHolder viewHolder = (PosListSelectAdapter.ViewInventoryrHolder) holder;
        QueryPosList content = list.get(position);
        // An active state of exactly 1 selects the ssz icon, and every other value selects the
        // swsz icon. Both branches set the image, so recycled rows never keep the old one. The
        // state must be non-null, since intValue is called on it.
        if(content.getActiveState().intValue()==1){
            viewHolder.selectImg.setImageResource(R.mipmap.ssz);
        }else{
            viewHolder.selectImg.setImageResource(R.mipmap.swsz);
        }
        // The session number is prefixed with the "场次编号:" label.
        viewHolder.proNumberTex.setText("场次编号:"+content.getSerialNumber());
        viewHolder.timeTex.setText(content.getCreateDate());
        viewHolder.branchTex.setText(content.getBranchName());
        // Listeners are attached only when an item listener exists at bind time, and they read the
        // adapter position when the event fires, so moved rows report their current index.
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

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * Caches the row's icon, three text views and the clickable container, looked up once per
     * inflated row.
     */
    protected class ViewInventoryrHolder extends RecyclerView.ViewHolder {
        public ImageView selectImg;
        public TextView proNumberTex;
        public TextView timeTex;
        public TextView branchTex;
        public LinearLayout LinView;
        public ViewInventoryrHolder(View itemView) {
            super(itemView);
            selectImg =  (ImageView)itemView.findViewById(R.id.selectImg);
            proNumberTex =  (TextView)itemView.findViewById(R.id.proNumberTex);
            timeTex =  (TextView)itemView.findViewById(R.id.timeTex);
            branchTex =  (TextView)itemView.findViewById(R.id.branchTex);
            LinView = (LinearLayout)itemView.findViewById(R.id.LinView);
        }
    }
}
