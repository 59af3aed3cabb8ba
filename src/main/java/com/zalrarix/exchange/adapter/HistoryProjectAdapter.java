/*
 * Binds past project records to RecyclerView rows, one row per record. Each row shows the project
 * number, creation date, a one-line summary of its integral entries, province, bank and session
 * count, and materials used against allotted. onCreateViewHolder inflates the row layout, and the
 * holder looks up its views once. onBindViewHolder then fills those views from the record at the
 * given position. When the inherited item listener is set, it also forwards clicks and long clicks
 * on the row container, passing the holder's current adapter position.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.HistoryProjectList;
import com.zalrarix.exchange.bean.IntegeralList;
import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;

import java.util.List;

public class HistoryProjectAdapter extends BaseRecyclerAdapter<HistoryProjectList, RecyclerView.ViewHolder> {
    public HistoryProjectAdapter(Context context, List<HistoryProjectList> list) {
        super(context, list);
        displayListener = new AnimateFirstDisplayListener();
    }

    @Override
    public HistoryProjectAdapter.ViewInventoryrHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.past_projucts_item, parent, false);
        return new HistoryProjectAdapter.ViewInventoryrHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HistoryProjectAdapter.ViewInventoryrHolder viewHolder = (HistoryProjectAdapter.ViewInventoryrHolder) holder;
        HistoryProjectList content = list.get(position);
        viewHolder.proNumberTex.setText("项目编号:"+content.getProNumber());
        viewHolder.timeTex.setText(content.getCreateDate());
        // The integral entries are joined as "name:value" pairs, each followed by a space, so
        // entries A=10 and B=5 give "A:10 B:5 " with a trailing space; an empty list leaves the
        // text empty.
        String integeralListStr = "";
        for(IntegeralList integeralList:content.getIntegeralList()){
            integeralListStr = integeralListStr+integeralList.getIntegralName()+":"+integeralList.getIntegral()+" ";
        }
        viewHolder.evenueTex.setText(integeralListStr);
        // Province, bank and the session count ("场次") share one line, separated by spaces.
        viewHolder.branchNameTex.setText(content.getProvinceName()+" "+content.getBankName()+" 场次:"+content.getSerialCount());
        viewHolder.useAllotTex.setText("物料:已使用 "+content.getMaterialNum()+"  分配 "+content.getMaterialSum());

        // Listeners are attached only if an item listener exists at bind time. The position is
        // read from the holder when the event fires rather than captured from position, so a row
        // that has moved since binding reports where it is now.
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
     * Caches the row's views, found once per inflated row so that every later bind reuses them
     * without searching the view tree again.
     */
    protected class ViewInventoryrHolder extends RecyclerView.ViewHolder {
        public TextView proNumberTex;
        public TextView timeTex;
        public TextView evenueTex;
        public TextView branchNameTex;
        public TextView useAllotTex;
        public LinearLayout LinView;

        public ViewInventoryrHolder(View itemView) {
            super(itemView);
            proNumberTex =  (TextView)itemView.findViewById(R.id.proNumberTex);
            timeTex =  (TextView)itemView.findViewById(R.id.timeTex);
            evenueTex =  (TextView)itemView.findViewById(R.id.evenueTex);
            branchNameTex =  (TextView)itemView.findViewById(R.id.branchNameTex);
            useAllotTex =  (TextView)itemView.findViewById(R.id.useAllotTex);
            LinView = (LinearLayout)itemView.findViewById(R.id.LinView);
        }
    }
}
