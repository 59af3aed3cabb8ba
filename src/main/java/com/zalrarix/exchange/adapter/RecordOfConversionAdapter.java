/*
 * Shows past exchange orders in a RecyclerView, one record_of_conversion_item row per order. Each
 * bind writes the order number and date, builds a summary of the ordered materials with a piece
 * count, and fills a nested ScrollListView with the order's points entries through a fresh
 * RecordOfConversionIntegralAdapter. Taps on the row go to the base adapter's click listener with
 * the holder's adapter position. Taps inside the nested list go to ListItemClickListener with the
 * row index captured at bind time.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.ScrollListView;
import com.zalrarix.exchange.bean.oderRes;
import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;
import com.zalrarix.exchange.listener.ListItemClickListener;

import java.util.List;

public class RecordOfConversionAdapter extends BaseRecyclerAdapter<oderRes.orderList, RecyclerView.ViewHolder> {

    private ListItemClickListener itemClickListener;
    /**
     * Keeps the constructor's context, which is used to build the nested points adapter on each
     * bind.
     */
    private Context self;
    public RecordOfConversionAdapter(Context context, List<oderRes.orderList> data) {
        super(context, data);
        self=context;
        displayListener = new AnimateFirstDisplayListener();
    }
    /**
     * Receives taps from the nested points list. It must be set before such a tap, since the
     * handler calls it directly.
     */
    public void setItemClickListener(ListItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }
    @Override
    public ViewInventoryrHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = mInflater.inflate(R.layout.record_of_conversion_item, viewGroup, false);
        return new ViewInventoryrHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final ViewInventoryrHolder holder = (ViewInventoryrHolder) viewHolder;
        oderRes.orderList content = list.get(i);
        holder.oderNumberTex.setText("订单号:"+ content.getOrderNo());
        holder.oderTimeTex.setText(content.getCreateDate());

        String materialName ="";
        // Items whose name contains "(金额)" count as one piece if their quantity is above 0,
        // whatever the amount; other items add their quantity. For example, an amount item of 500
        // plus items of 2 and 3 give 6. Integer.parseInt throws on non-numeric quantities.
        Integer materialNum = 0;
        // A null or empty material list skips the summary and shows "项目:套餐".
        if(content.getOrderInfoList() != null&& content.getOrderInfoList().size() > 0) {
            for (oderRes.orderInfoList orderInfoList : content.getOrderInfoList()) {
                if(!TextUtils.isEmpty(orderInfoList.getMaterialName()) && orderInfoList.getMaterialName().indexOf("(金额)") > -1){
                    if(Integer.parseInt(orderInfoList.getMaterialNum()) > 0) {
                        materialNum++;
                    }
                }else {
                    materialNum = materialNum + Integer.parseInt(orderInfoList.getMaterialNum());
                }
            }
            // With more than three materials, only the first three names are joined with "/" and
            // the count is prefixed by "等". For example, A, B, C and D with quantities 1, 1, 1 and
            // 2 and no amount items give "项目:A/B/C 等5件". Three or fewer materials list every name,
            // e.g. "项目:A/B 2件".
            if (content.getOrderInfoList().size() > 3){
                for (int j=0; j<3; j++){
                    materialName +=content.getOrderInfoList().get(j).getMaterialName()+"/";
                }

                // Every name is appended with "/" after it, so the last character here is always a
                // separator and is cut off.
                if(materialName.substring(materialName.length()-1,materialName.length()).equals("/")) {
                    materialName =materialName.substring(0,materialName.length()-1);
                }
                holder.oderNameTex.setText("项目:"+materialName+" 等"+materialNum+"件");

            }else{
                for (oderRes.orderInfoList orderInfoList : content.getOrderInfoList()) {
                    materialName +=orderInfoList.getMaterialName()+"/";
                }
                if(materialName.substring(materialName.length()-1,materialName.length()).equals("/")) {
                    materialName = materialName.substring(0, materialName.length() - 1);
                }
                holder.oderNameTex.setText("项目:"+ materialName +" "+ materialNum +"件");
            }
        } else {
            holder.oderNameTex.setText("项目:"+"套餐");
        }
        if (mOnClickListener != null) {
            holder.LinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            });
            holder.LinView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    return false;
                }
            });
        }

        // A new nested adapter is created on each bind, so a recycled row never keeps the previous
        // order's entries.
        if (content.getIntegralList() != null && content.getIntegralList().size() > 0) {
            RecordOfConversionIntegralAdapter integralAdapter= new RecordOfConversionIntegralAdapter(content.getIntegralList(),self);
            holder.integralLvLv.setAdapter(integralAdapter);
            holder.integralLvLv.setVisibility(View.VISIBLE);
            holder.integralLvLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // i is the position at bind time, not getAdapterPosition, so it refers to the
                    // row as it was when bound. The tapped nested item's position is not passed
                    // on.
                    itemClickListener.onItemClick(i);
                }
            });
        }else {
            // Rows without points entries hide the nested list with GONE, so it takes no space.
            holder.integralLvLv.setVisibility(View.GONE);

        }
    }

    /**
     * Caches the row's text views, its container and the nested list.
     */
    protected class ViewInventoryrHolder extends RecyclerView.ViewHolder {
        public TextView oderNumberTex, oderTimeTex;
        public TextView oderNameTex;
        public LinearLayout LinView;
        public ScrollListView integralLvLv;

        public ViewInventoryrHolder(View itemView) {
            super(itemView);
            oderNumberTex = (TextView) itemView.findViewById(R.id.oderNumberTex);
            oderTimeTex = (TextView) itemView.findViewById(R.id.oderTimeTex);
            oderNameTex = (TextView) itemView.findViewById(R.id.oderNameTex);
            LinView = (LinearLayout) itemView.findViewById(R.id.LinView);
            integralLvLv = (ScrollListView) itemView.findViewById(R.id.integralLvLv);
        }
    }

}
