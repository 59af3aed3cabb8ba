/*
 * Shows the packages of a promotion in a ListView, each with a name, a count and plus and minus
 * buttons. getView reuses recycled rows through a ViewHolder kept in the row's tag, and rebinds
 * every view from the package at that position. Plus and minus taps only report the position to
 * PromoPackageListener; the count shown comes from the package data on the next bind.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.packageList;
import com.zalrarix.exchange.listener.PromoPackageListener;

import java.util.List;

/**
 * 套餐列表
 */
public class PromoPackageAdapter extends XYBaseAdapter<packageList> {
    /**
     * Must be set before any tap, because the handlers call it directly.
     */
    private PromoPackageListener promoPackageListener;

    public void setPromoPackageListener(PromoPackageListener promoPackageListener){
        this.promoPackageListener=promoPackageListener;
    }

    public PromoPackageAdapter(List<packageList> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView= LayoutInflater.from(context).inflate(R.layout.contents_of_transactions_promo_item,null);
            holder = new ViewHolder();
            holder.packageNameTex= (TextView) convertView.findViewById(R.id.packageNameTex);
            holder.packageNumTex= (TextView) convertView.findViewById(R.id.packageNumTex);
            holder.subtractImg= (ImageView) convertView.findViewById(R.id.subtractImg);
            holder.addImg= (ImageView) convertView.findViewById(R.id.addImg);
            holder.packageImage= (ImageView) convertView.findViewById(R.id.packageImage);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        final packageList content=data.get(position);

        holder.packageNameTex.setText(content.getPackageName());
        holder.packageNumTex.setText(content.getPackageNum());

        // Listeners are replaced on every bind, so a recycled row reports its current position
        // rather than the one it first showed.
        holder.subtractImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promoPackageListener.subtract(position);
            }
        });

        holder.addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promoPackageListener.add(position);
            }
        });

        // Counts are compared as text. "0" hides the minus button and "9999999" hides the plus
        // button, both as INVISIBLE, so the buttons keep their space.
        if (content.getPackageNum().equals("0")){
            holder.subtractImg.setVisibility(View.INVISIBLE);
        }else {
            holder.subtractImg.setVisibility(View.VISIBLE);
        }
        if (content.getPackageNum().equals("9999999")){
            holder.addImg.setVisibility(View.INVISIBLE);
        }else {
            holder.addImg.setVisibility(View.VISIBLE);
        }

        // The null check comes first because getIsMatte can return null, and comparing null with 1
        // would throw while unboxing. Only the value 1 hides the image; null or any other value
        // shows it.
        if (content.getIsMatte() != null && content.getIsMatte()==1){
            holder.packageImage.setVisibility(View.INVISIBLE);
        }else {
            holder.packageImage.setVisibility(View.VISIBLE);
        }



        return convertView;
    }

    private static class ViewHolder {
        private TextView packageNameTex,packageNumTex;
        private ImageView subtractImg,addImg,packageImage;
    }
}
