/*
 * Binds a list of ProjectList records into RecyclerView rows built from project_number_item.
 * onCreateViewHolder inflates a row and caches its views in ViewInventoryrHolder. onBindViewHolder
 * then fills that row from the record at the given position, using the list, inflater and click
 * listener inherited from BaseRecyclerAdapter. Click and long-click on the row container are
 * forwarded to that listener only when one was set before the row was bound.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.IntegeralList;
import com.zalrarix.exchange.bean.ProjectList;
import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;

import java.util.List;

/**
 * 项目列表查询
 */

public class ProjectListAdapter extends BaseRecyclerAdapter<ProjectList, RecyclerView.ViewHolder> {

    public ProjectListAdapter(Context context, List<ProjectList> data) {
        super(context, data);
        displayListener = new AnimateFirstDisplayListener();
    }

    @Override
    public ViewInventoryrHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false applies the row's layout_ attributes against
        // the RecyclerView, but leaves attaching the row to the RecyclerView itself.
        final View view = mInflater.inflate(R.layout.project_number_item, viewGroup, false);
        return new ViewInventoryrHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewInventoryrHolder holder = (ViewInventoryrHolder) viewHolder;

        ProjectList content = list.get(position);
        // City and branch are joined by a single space, e.g. "CityA BranchB".
        holder.backNameTex.setText(content.getCityName()+" "+ content.getBranchName());
        holder.createDateTex.setText("("+ content.getCreateDate()+")");
        String integeralListStr="";
        // Each points entry adds "name:value " with a trailing space, so entries A=10 and B=5 show
        // as "A:10 B:5 ". An empty list leaves the text empty.
        for (IntegeralList integeralList:content.getIntegeralList()){
            integeralListStr +=integeralList.getIntegralName()+":"+integeralList.getIntegral()+" ";
        }
        holder.integralTex.setText(integeralListStr);

        if (mOnClickListener != null) {

            holder.LinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() is read at tap time instead of position, so the index
                    // reflects inserts or moves made after binding.
                    mOnClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            });
            holder.LinView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    // Returning false leaves the long press unconsumed, so the view's normal click
                    // handling can still run after the listener.
                    return false;
                }
            });
        }
    }

    /**
     * Holds the four row views, looked up once at creation so that each bind avoids repeated
     * findViewById calls.
     */
    protected class ViewInventoryrHolder extends RecyclerView.ViewHolder {
        public TextView backNameTex, createDateTex,integralTex;
        public LinearLayout LinView;

        public ViewInventoryrHolder(View itemView) {
            super(itemView);
            backNameTex = (TextView) itemView.findViewById(R.id.backNameTex);
            createDateTex = (TextView) itemView.findViewById(R.id.createDateTex);
            integralTex = (TextView) itemView.findViewById(R.id.integralTex);
            LinView = (LinearLayout) itemView.findViewById(R.id.LinView);

        }
    }

}
