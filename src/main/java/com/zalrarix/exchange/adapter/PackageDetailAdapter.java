/*
 * Fills a ListView with the materials of a package, one row per material showing its name and
 * count. Rows are recycled through a holder kept in the view's tag, and new rows are inflated only
 * when getView receives no convertView.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.material;

import java.util.List;

public class PackageDetailAdapter extends XYBaseAdapter<material> {

    public PackageDetailAdapter(List<material> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.package_details_pop_item, null);
            holder = new ViewHolder();
            holder.materialNameTex = (TextView) convertView.findViewById(R.id.materialNameTex);
            holder.materialNumTex = (TextView) convertView.findViewById(R.id.materialNumTex);
            // Storing the holder here is what lets the else branch reuse the cached views of a
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are overwritten on every call, so a recycled row never shows a previous
        // material's values.
        material content = data.get(position);
        holder.materialNameTex.setText(content.getMaterialName());
        holder.materialNumTex.setText(content.getMaterialNum());
        return convertView;
    }

    private static class ViewHolder {
        private TextView materialNameTex;
        private TextView materialNumTex;
    }
}
