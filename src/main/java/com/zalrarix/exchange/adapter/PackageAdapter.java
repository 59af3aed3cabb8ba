/*
 * Shows packages in ListView rows, each with its name, package count and an image whose visibility
 * follows the isMatte flag. getView reuses recycled rows through a holder stored in the view's
 * tag, and inflates a new row only when none is supplied.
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

import java.util.List;

public class PackageAdapter extends XYBaseAdapter<packageList> {

    public PackageAdapter(List<packageList> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contents_of_transactions_item, null);
            holder = new ViewHolder();
            holder.packageNameTex = (TextView) convertView.findViewById(R.id.packageNameTex);
            holder.packageNumTex = (TextView) convertView.findViewById(R.id.packageNumTex);
            holder.packageImage = (ImageView) convertView.findViewById(R.id.packageImage);
            // The tag lets the else branch recover the three cached views from a recycled row
            // without calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        packageList content = data.get(position);
        holder.packageNameTex.setText(content.getPackageName());
        holder.packageNumTex.setText(content.getPackageNum());
        // The null check comes first so that an absent flag is never unboxed. Only a value of 1
        // hides the image; null or any other value shows it. INVISIBLE keeps the image's space in
        // the layout, so the row's text stays in place. Because both branches set visibility, a
        // recycled row is always reset.
        if(content.getIsMatte()!=null&&content.getIsMatte()==1){
            holder.packageImage.setVisibility(View.INVISIBLE);
        }else{
            holder.packageImage.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView packageNameTex;
        private TextView packageNumTex;
        private ImageView packageImage;
    }
}
