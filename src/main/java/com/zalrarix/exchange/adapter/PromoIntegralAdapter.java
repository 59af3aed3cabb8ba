/*
 * Shows the points lines of a promotion request page in a ListView, each with a POS order number,
 * a points type and a points value. Changes to the value are reported as text to
 * PromoIntegralEditListener through a TextWatcher. A tap on the type area is passed to
 * popIntegralType with the row position and the tapped view. Rows are recycled through a
 * ViewHolder kept in the row's tag, while the value field's own tag holds the watcher currently
 * attached to it.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.IntegralList;
import com.zalrarix.exchange.listener.PromoIntegralEditListener;

import java.util.List;

/**
 * 促销申请页面积分列表
 */
public class PromoIntegralAdapter extends XYBaseAdapter<IntegralList> {
    private PromoIntegralEditListener promoIntegralEditListener;

    public PromoIntegralAdapter(List<IntegralList> data, Context context) {
        super(data, context);
    }


    public void setPromoIntegralEditListener(PromoIntegralEditListener promoIntegralEditListener){
        this.promoIntegralEditListener=promoIntegralEditListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView= LayoutInflater.from(context).inflate(R.layout.promo_integral_item,null);
            holder = new ViewHolder();
            holder.cardNoTex= (TextView) convertView.findViewById(R.id.cardNoTex);
            holder.integralNameTex= (TextView) convertView.findViewById(R.id.integralNameTex);
            holder.integralEdt= (TextView) convertView.findViewById(R.id.integralEdt);
            holder.integralLin= (LinearLayout) convertView.findViewById(R.id.integralLin);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        IntegralList content=data.get(position);
        // An empty card number still shows the bare "POS单号:" prefix, so the label stays visible.
        if (TextUtils.isEmpty(content.getCardNo())){
            holder.cardNoTex.setText("POS单号:");
        }else {
            holder.cardNoTex.setText("POS单号:"+content.getCardNo());
        }

        holder.integralNameTex.setText(content.getIntegralName());
        // A recycled field still carries the watcher from its previous row. Removing it before
        // setText stops that setText from reporting the new value under the old row's position,
        // and stops watchers piling up on one field.
        if (holder.integralEdt.getTag() instanceof TextWatcher) {
            holder.integralEdt.removeTextChangedListener((TextWatcher) holder.integralEdt.getTag());
        }
        // The value is set before the new watcher is added, so filling the row does not itself
        // call AddintegralEdt.
        holder.integralEdt.setText(content.getIntegral());
        TextWatcher integralEdtWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field reports "0" instead of an empty string, so the listener
                // always receives a value.
                if (TextUtils.isEmpty(s.toString())){
                    promoIntegralEditListener.AddintegralEdt(position,"0");
                }else {
                    promoIntegralEditListener.AddintegralEdt(position,s.toString());
                }

            }
        };
        holder.integralEdt.addTextChangedListener(integralEdtWatcher);
        // The watcher is stored in the tag so that the next bind of this field can find and remove
        // it.
        holder.integralEdt.setTag(integralEdtWatcher);

        // This listener is replaced on each bind, so the tap reports the row's current position.
        holder.integralLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promoIntegralEditListener.popIntegralType(position,v);
            }
        });


        return convertView;
    }

    private static class ViewHolder {
        private TextView cardNoTex, integralNameTex,integralEdt;
        private LinearLayout integralLin;
    }
}
