/*
 * Shows each IntegralList record as a two-line list row on top of XYBaseAdapter, which holds the
 * data list and the context. getView inflates the row layout only when no recycled view is
 * offered, keeps its two TextViews in a ViewHolder stored as the view's tag, and then writes the
 * card number and the integral name and value for the given position.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.IntegralList;

import java.util.List;

public class RecordOfConversionIntegralAdapter extends XYBaseAdapter<IntegralList> {

    public RecordOfConversionIntegralAdapter(List<IntegralList> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.record_conversion_integral_item, null);
            holder = new ViewHolder();
            holder.cardNoTex = (TextView) convertView
                    .findViewById(R.id.cardNoTex);
            holder.integralNameTex = (TextView) convertView
                    .findViewById(R.id.integralNameTex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IntegralList content = data.get(position);
        // An empty or null card number still shows the bare label, so a recycled row never keeps
        // the previous record's number.
        if (TextUtils.isEmpty(content.getCardNo())) {
            holder.cardNoTex.setText("POS单号:");
        } else {
            holder.cardNoTex.setText("POS单号:" + content.getCardNo());
        }
        // Joins name and value with a colon, so name "Bonus" and value 50 appear as "Bonus:50".
        holder.integralNameTex.setText(content.getIntegralName() + ":" + content.getIntegral());
        return convertView;
    }

    private static class ViewHolder {

        private TextView cardNoTex, integralNameTex;

    }
}
