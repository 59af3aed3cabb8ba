/*
 * Binds each addCityPackageList item to a promo row showing its package name and count, with a
 * subtract and an add icon. Taps on either icon go to the PromoPackageListener with the row
 * position. The adapter never changes the count itself, so the listener has to update the item and
 * refresh the list. The count is compared as a string: the subtract icon hides at "0" and the add
 * icon hides at "9999999".
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.addCityPackageList;
import com.zalrarix.exchange.listener.PromoPackageListener;

import java.util.List;

/**
 * 选择城市套餐adapter
 */
public class AddCityPackageAdapter extends XYBaseAdapter<addCityPackageList> {

    /**
     * Call this before any row can be tapped, because the click handlers call the listener with no
     * null check.
     */
    public void setPromoPackageListener(PromoPackageListener promoPackageListener) {
        this.promoPackageListener = promoPackageListener;
    }

    private PromoPackageListener promoPackageListener;

    public AddCityPackageAdapter(List<addCityPackageList> data, Context context) {
        super(data, context);
    }

    private static class ViewHolder {
        private TextView packageNameTex;
        private TextView packageNumTex;
        private ImageView subtractImg;
        private ImageView addImg;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its holder is stored in the row's tag; a recycled row
        // reads the holder back instead of repeating the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contents_of_transactions_promo_item, null);
            holder = new ViewHolder();
            holder.packageNameTex = (TextView) convertView.findViewById(R.id.packageNameTex);
            holder.packageNumTex = (TextView) convertView.findViewById(R.id.packageNumTex);
            holder.subtractImg = (ImageView) convertView.findViewById(R.id.subtractImg);
            holder.addImg = (ImageView) convertView.findViewById(R.id.addImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final addCityPackageList content = data.get(position);
        holder.packageNameTex.setText(content.getPackageName());
        holder.packageNumTex.setText(content.getPackageNum());

        // Handlers are set again on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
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


        // INVISIBLE keeps the icon's space, so the count does not shift. A null count would throw
        // here.
        if (content.getPackageNum().equals("0")) {
            holder.subtractImg.setVisibility(View.INVISIBLE);
        } else {
            holder.subtractImg.setVisibility(View.VISIBLE);
        }
        if (content.getPackageNum().equals("9999999")) {
            holder.addImg.setVisibility(View.INVISIBLE);
        } else {
            holder.addImg.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
