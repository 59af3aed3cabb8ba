/*
 * Binds each AddPackageList item to a promo row with the package name, its count and subtract and
 * add icons. Taps are sent to the AddPackageListener as packSubtract or packAdd with the row
 * position. The adapter leaves the count unchanged, so the listener must update the item and
 * refresh. The icons hide at the ends of the allowed range.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.AddPackageList;
import com.zalrarix.exchange.listener.AddPackageListener;

import java.util.List;

/**
 * 添加时候选择 添加海报 套餐
 */
public class AddPackageAdapter extends XYBaseAdapter<AddPackageList> {

    /**
     * Set this before any row is tapped, because the click handlers call the listener with no null
     * check.
     */
    public void setAddPackageListener(AddPackageListener addPackageListener) {
        this.addPackageListener = addPackageListener;
    }

    private AddPackageListener addPackageListener;

    public AddPackageAdapter(List<AddPackageList> data, Context context) {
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
        // A new row is inflated and its holder is saved in the tag; recycled rows reuse the saved
        // holder.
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
        final AddPackageList content = data.get(position);
        holder.packageNameTex.setText(content.getPackageName());
        holder.packageNumTex.setText(content.getPackageNum());

        // Handlers are replaced on every bind, so a recycled row always reports its current
        // position.
        holder.subtractImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPackageListener.packSubtract(position);

            }
        });
        holder.addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPackageListener.packAdd(position);
            }
        });

        // The count is compared as a string: "0" hides subtract and "9999999" hides add. INVISIBLE
        // keeps the layout from shifting. A null count would throw.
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
