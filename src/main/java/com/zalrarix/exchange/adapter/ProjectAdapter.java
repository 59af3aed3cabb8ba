/*
 * Lists projects in RecyclerView rows, showing the project number, creation date, city, bank and
 * session count. Each row also shows material usage totals summed over all of the project's
 * materials. onCreateViewHolder inflates the row and the holder caches its views. onBindViewHolder
 * derives the two totals by looping over the material list, then writes them into one line. When
 * the inherited item listener is set, it forwards clicks on the row container with the holder's
 * current position.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.QueryProjectProjectList;
import com.zalrarix.exchange.bean.QueryProjectProjectListMaterialInfoList;
import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;

import java.util.List;

public class ProjectAdapter extends BaseRecyclerAdapter<QueryProjectProjectList, RecyclerView.ViewHolder> {
    public ProjectAdapter(Context context, List<QueryProjectProjectList> list) {
        super(context, list);
        displayListener = new AnimateFirstDisplayListener();
    }

    @Override
    public ProjectAdapter.ViewInventoryrHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.project_item, parent, false);
        return new ProjectAdapter.ViewInventoryrHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProjectAdapter.ViewInventoryrHolder viewHolder = (ProjectAdapter.ViewInventoryrHolder) holder;
        QueryProjectProjectList content = list.get(position);
        viewHolder.proNumberTex.setText("项目编号:"+content.getProNumber());
        viewHolder.timeTex.setText(content.getCreateDate());
        // This line starts with the city name, followed by bank and session count.
        viewHolder.branchNameTex.setText(content.getCityName()+" "+content.getBankName()+" 场次:"+content.getSerialCount());
        // Both totals start at zero and accumulate over each material. Used adds total minus
        // remaining; allotted adds the total. Materials (total 10, remaining 4) and (total 5,
        // remaining 5) give used 6 and allotted 15. An empty material list shows 0 and 0.
        Integer usrNum = 0;
        Integer allotNum = 0;
        for(QueryProjectProjectListMaterialInfoList materialInfo:content.getMaterialInfoList()){
            usrNum = usrNum + (materialInfo.getMaterialSum()- materialInfo.getRemainingNum());
            allotNum = allotNum +(materialInfo.getMaterialSum());
        }

        viewHolder.useAllotTex.setText("物料:已使用 "+usrNum+"  分配 "+allotNum);

        // Listeners are attached only when an item listener exists at bind time. The long click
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
     * Caches the row's four text views and the clickable LinearLayout, found once per inflated
     * row.
     */
    protected class ViewInventoryrHolder extends RecyclerView.ViewHolder {
        public TextView proNumberTex;
        public TextView timeTex;
        public TextView branchNameTex;
        public TextView useAllotTex;
        public LinearLayout LinView;

        public ViewInventoryrHolder(View itemView) {
            super(itemView);
            proNumberTex =  (TextView)itemView.findViewById(R.id.proNumberTex);
            timeTex =  (TextView)itemView.findViewById(R.id.timeTex);
            branchNameTex =  (TextView)itemView.findViewById(R.id.branchNameTex);
            useAllotTex =  (TextView)itemView.findViewById(R.id.useAllotTex);
            LinView = (LinearLayout)itemView.findViewById(R.id.LinView);
        }
    }
}
