package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.PermGroupList;

import java.util.List;

/**
 * Fills a popup list with PermGroupList entries, showing only each group's name. A new row is
 * inflated once and its holder is stored in the tag; recycled rows reuse it. imageSelect is held
 * in the holder, but getView does not change it, so its look comes from the layout.
 */
public class ConvertPopAdapter extends XYBaseAdapter<PermGroupList>{

    public ConvertPopAdapter(List<PermGroupList> data, Context context) {
        super(data, context);
    }

    private static class ViewHolder {
        private ImageView imageSelect;
        private TextView nameTex;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // This inflates the popup row layout for a new row only.
            convertView = LayoutInflater.from(context).inflate(R.layout.convert_pop_item, null);
            holder = new ViewHolder();
            holder.nameTex = (TextView) convertView.findViewById(R.id.nameTex);
            holder.imageSelect = (ImageView) convertView.findViewById(R.id.imageSelect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PermGroupList content = data.get(position);
        holder.nameTex.setText(content.getPermGroupName());

        return convertView;
    }
}
