/*
 * Binds each material item to a row with its name, selected count and subtract and add icons.
 * Items whose isMetal is "1" also show an amount and a price-difference text. Taps go to the
 * AddmaterialListener with the row position: subtract goes to materialSubtract, add goes to
 * materialAdd, and the difference text goes to onClick. The adapter never edits the item itself,
 * so the listener must change the data and refresh the list.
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
 * 兑换商品下面的时候选择 添加所有材料
 */
public class AddMaterialAdapter extends XYBaseAdapter<material> {

    /**
     * Call this before rows can be tapped, because all three click handlers call it with no null
     * check.
     */
    public void setAddmaterialListener(AddmaterialListener addmaterialListener) {
        this.addmaterialListener = addmaterialListener;
    }

    private AddmaterialListener addmaterialListener;

    public AddMaterialAdapter(List<material> data, Context context) {
        super(data, context);
    }

    /**
     * metalNumTex and makeDifferenceTex are only shown for metal items and are hidden for every
     * other row.
     */
    private static class ViewHolder {
        private TextView packageNameTex;
        private TextView packageNumTex;
        private ImageView subtractImg;
        private ImageView addImg;
        private TextView metalNumTex;
        private TextView makeDifferenceTex;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contents_of_transactions_material_item, null);
            holder = new ViewHolder();
            holder.packageNameTex = (TextView) convertView.findViewById(R.id.packageNameTex);
            holder.packageNumTex = (TextView) convertView.findViewById(R.id.packageNumTex);
            holder.subtractImg = (ImageView) convertView.findViewById(R.id.subtractImg);
            holder.addImg = (ImageView) convertView.findViewById(R.id.addImg);
            holder.metalNumTex = (TextView) convertView.findViewById(R.id.metalNumTex);
            holder.makeDifferenceTex = (TextView) convertView.findViewById(R.id.makeDifferenceTex);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         *单个材料
         */
        final material content = data.get(position);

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

        // The selected count is compared as a string. "0" hides subtract and "9999999" hides add,
        // so the count cannot be stepped past either end from this row.
        if (content.getSelectMaterialNum().equals("0")) {
            holder.subtractImg.setVisibility(View.INVISIBLE);
        } else {
            holder.subtractImg.setVisibility(View.VISIBLE);
        }
        if (content.getSelectMaterialNum().equals("9999999")) {
            holder.addImg.setVisibility(View.INVISIBLE);
        } else {
            holder.addImg.setVisibility(View.VISIBLE);
        }
        /**
         * 判断是否是贵金属
         */
        if (!TextUtils.isEmpty(content.getIsMetal()) && (content.getIsMetal().equals("1"))) {
            holder.metalNumTex.setVisibility(View.VISIBLE);
            holder.makeDifferenceTex.setVisibility(View.VISIBLE);
            holder.makeDifferenceTex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addmaterialListener.onClick(position);
                }
            });

            // Amount is integral times the selected count. For example, integral "120" with count
            // "3" shows "金额:360". An empty integral shows 0. A count or integral that is not a
            // plain integer makes Long.parseLong throw.
            if(TextUtils.isEmpty(content.getIntegral())){
                holder.metalNumTex.setText("金额:" + "0");
            }else {
                holder.metalNumTex.setText("金额:" + Long.parseLong(content.getIntegral()) * Long.parseLong(content.getSelectMaterialNum()));
            }
            // With no difference price yet, the text invites a top-up. Otherwise it shows the
            // stored difference.
            if (TextUtils.isEmpty(content.getMetalPrices())) {
                holder.makeDifferenceTex.setText("补差价");
            } else {
                holder.makeDifferenceTex.setText("差价:" + content.getMetalPrices());
            }
        } else {

            // GONE removes the space, and it also clears metal fields left visible on a recycled
            // row from an earlier metal item.
            holder.metalNumTex.setVisibility(View.GONE);
            holder.makeDifferenceTex.setVisibility(View.GONE);
        }

        return convertView;
    }
}
