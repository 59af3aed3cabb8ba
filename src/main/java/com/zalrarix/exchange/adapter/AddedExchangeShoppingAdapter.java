/*
 * Lists already exchanged items of other categories as AddedMaterilaPop rows. Each row shows the
 * material name, its count, subtract and add icons, and a package image. Taps go to the
 * AddPopListener as PoppackSubtract or PoppackAdd with the row position, and the listener is
 * expected to change the data and refresh. The package image is hidden for items of type 3.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.AddedMaterilaPop;
import com.zalrarix.exchange.listener.AddPopListener;

import java.util.List;

/**
 * 选择已经兑换的其他品类
 */
public class AddedExchangeShoppingAdapter extends XYBaseAdapter<AddedMaterilaPop> {


    /**
     * Despite the method name, this stores an AddPopListener. It must be set before taps, because
     * the handlers call it with no null check.
     */
    public void setAddPackageListener(AddPopListener addPackageListener) {
        this.addPackageListener = addPackageListener;
    }

    private AddPopListener addPackageListener;

    public AddedExchangeShoppingAdapter(List<AddedMaterilaPop> data, Context context) {
        super(data, context);
    }

    private static class ViewHolder {
        private TextView packageNameTex;
        private TextView packageNumTex;
        private ImageView subtractImg;
        private ImageView addImg;
        private ImageView packageImage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // This inflates the shared promo row layout and also looks up packageImage there. The
        // holder is kept in the row's tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contents_of_transactions_promo_item, null);
            holder = new ViewHolder();
            holder.packageNameTex = (TextView) convertView.findViewById(R.id.packageNameTex);
            holder.packageNumTex = (TextView) convertView.findViewById(R.id.packageNumTex);
            holder.subtractImg = (ImageView) convertView.findViewById(R.id.subtractImg);
            holder.addImg = (ImageView) convertView.findViewById(R.id.addImg);
            holder.packageImage = (ImageView) convertView.findViewById(R.id.packageImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddedMaterilaPop content = data.get(position);
        holder.packageNameTex.setText(content.getMaterialName());
        holder.packageNumTex.setText(content.getMaterialNum());

        // Handlers are set again on each bind so they carry the row's current position.
        holder.subtractImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPackageListener.PoppackSubtract(position);
            }
        });
        holder.addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPackageListener.PoppackAdd(position);
            }
        });


        // The material count is compared as a string: "0" hides subtract and "9999999" hides add.
        // A null count would throw.
        if (content.getMaterialNum().equals("0")) {
            holder.subtractImg.setVisibility(View.INVISIBLE);
        } else {
            holder.subtractImg.setVisibility(View.VISIBLE);
        }
        if (content.getMaterialNum().equals("9999999")) {
            holder.addImg.setVisibility(View.INVISIBLE);
        } else {
            holder.addImg.setVisibility(View.VISIBLE);
        }
        /**
         * 当type为3时 隐藏packageImage
         */
        if (content.getType() == 3){
            holder.packageImage.setVisibility(View.INVISIBLE);
        }else {
            holder.packageImage.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
