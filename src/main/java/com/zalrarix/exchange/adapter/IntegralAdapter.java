/*
 * Fills ListView rows with one integral record each: the POS order number line and a "name:value"
 * integral line. getView inflates a row only when no recycled view is offered, and stores the
 * looked-up views in a holder kept in the view's tag so later calls can read them back.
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

public class IntegralAdapter extends XYBaseAdapter<IntegralList> {

    public IntegralAdapter(List<IntegralList> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.integral_item, null);
            holder = new ViewHolder();
            holder.cardNoTex = (TextView) convertView.findViewById(R.id.cardNoTex);
            holder.integralNameTex = (TextView) convertView.findViewById(R.id.integralNameTex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IntegralList content = data.get(position);
        // TextUtils.isEmpty is true for both null and "", so a missing card number shows just the
        // "POS单号:" label instead of appending "null".
        if(TextUtils.isEmpty(content.getCardNo())){
            holder.cardNoTex.setText("POS单号:");
        }else{
            holder.cardNoTex.setText("POS单号:"+content.getCardNo());
        }
        // The integral is shown as name, colon, value, for example "积分:30".
        holder.integralNameTex.setText(content.getIntegralName()+":"+content.getIntegral());
        return convertView;
    }

    private static class ViewHolder {
        private TextView cardNoTex;
        private TextView integralNameTex;
    }
}
