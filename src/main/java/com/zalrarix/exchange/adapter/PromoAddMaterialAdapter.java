/*
 * Fills ListView rows for the materials chosen in a promotion request, showing each material's
 * name and selected count with plus and minus buttons. getView reuses a recycled row when it is
 * given one, reading the cached ViewHolder from the row's tag; otherwise it inflates and tags a
 * new row. Taps on plus, minus and the price-difference text pass the row position to the
 * AddmaterialListener. The adapter changes no counts itself, so a count only changes when the
 * listener side updates the data and the list is redrawn.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.material;
import com.zalrarix.exchange.listener.AddmaterialListener;

import java.util.List;

/**
 * 促销申请中的物料列表
 */
public class PromoAddMaterialAdapter extends  XYBaseAdapter<material>{
    /**
     * Receives the row actions. It must be set before the first tap, since each handler calls it
     * directly.
     */
    private AddmaterialListener addmaterialListener;

    public void setAddmaterialListener(AddmaterialListener addmaterialListener){
        this.addmaterialListener=addmaterialListener;
    }

    public PromoAddMaterialAdapter(List<material> data, Context context) {
        super(data, context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PromoAddMaterialAdapter.ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, so the layout_ attributes on the XML root are
            // not applied.
            convertView= LayoutInflater.from(context).inflate(R.layout.contents_of_transactions_material_item,null);
            holder = new ViewHolder();
            holder.packageNameTex= (TextView) convertView.findViewById(R.id.packageNameTex);
            holder.packageNumTex= (TextView) convertView.findViewById(R.id.packageNumTex);
            holder.subtractImg= (ImageView) convertView.findViewById(R.id.subtractImg);
            holder.addImg= (ImageView) convertView.findViewById(R.id.addImg);
            holder.metalNumTex= (TextView) convertView.findViewById(R.id.metalNumTex);
            holder.makeDifferenceTex= (TextView) convertView.findViewById(R.id.makeDifferenceTex);
            convertView.setTag(holder);
        }else {
            holder = (PromoAddMaterialAdapter.ViewHolder) convertView.getTag();
        }

        // The listeners below are rebuilt on every call, so a recycled row always reports the
        // position it is currently showing.
        final material content=data.get(position);

        holder.packageNameTex.setText(content.getMaterialName());
        holder.packageNumTex.setText(content.getSelectMaterialNum());

        holder.subtractImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addmaterialListener.materialSubtract(position);
            }
        });

        holder.addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addmaterialListener.materialAdd(position);
            }
        });

        // At a count of "0" the minus button becomes INVISIBLE rather than GONE, so it keeps its
        // space and the row does not shift.
        if (content.getSelectMaterialNum().equals("0")){
            holder.subtractImg.setVisibility(View.INVISIBLE);
        }else {
            holder.subtractImg.setVisibility(View.VISIBLE);
        }
        // A count of "9999999" hides the plus button in the same way. Both checks compare text, so
        // a count written as "00" does not match "0".
        if (content.getSelectMaterialNum().equals("9999999")){
            holder.addImg.setVisibility(View.INVISIBLE);
        }else {
            holder.addImg.setVisibility(View.VISIBLE);
        }
        // isMetal 为 1 时显示补差价
        if(!TextUtils.isEmpty(content.getIsMetal()) && content.getIsMetal().equals("1")){
            holder.makeDifferenceTex.setVisibility(View.VISIBLE);
            holder.makeDifferenceTex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addmaterialListener.onClick(position);
                }
            });
            // An empty price shows the fixed label "补差价"; a stored price of 12 shows "差价:12".
            if(TextUtils.isEmpty(content.getMetalPrices())){
                holder.makeDifferenceTex.setText("补差价");
            }else{
                holder.makeDifferenceTex.setText("差价:"+content.getMetalPrices());

            }
        }else {
            holder.makeDifferenceTex.setVisibility(View.GONE);
            }

        // isMetal 为 1 或 3 时显示 金额*数量
        if(!TextUtils.isEmpty(content.getIsMetal()) && (content.getIsMetal().equals("1") || content.getIsMetal().equals("3"))
               ){
            holder.metalNumTex.setVisibility(View.VISIBLE);
            // The amount is the points value times the selected count, e.g. integral "20" and
            // count "3" give "金额:60". Both values go through Long.parseLong, which throws
            // NumberFormatException on text that is not a whole number. An empty integral shows
            // "金额:0".
            if(TextUtils.isEmpty(content.getIntegral())){
                holder.metalNumTex.setText("金额:"+0);
            }else{
                holder.metalNumTex.setText("金额:"+ Long.parseLong(content.getIntegral())*Long.parseLong(content.getSelectMaterialNum()));

            }
        }else {
            holder.metalNumTex.setVisibility(View.GONE);
        }




        return convertView;
    }

    /**
     * Caches the six row views in the row's tag.
     */
    private static class ViewHolder {
        private   TextView packageNameTex,packageNumTex,metalNumTex,makeDifferenceTex;
        private ImageView subtractImg,addImg;
    }
}
