/*
 * Shows one editable row per AddMDEdit entry: a card-number field, an amount or quantity field, a
 * delete icon and a type selector that shows the chosen type name. Text edits go to
 * AddMDEditContentListener with the row position. Delete goes to DeleteMDEditStateListener and
 * type selection goes to AddMDEditTypeListener. Each EditText keeps its current TextWatcher in its
 * own tag. On a recycled row the old watcher is removed before the new text is set, so it never
 * writes this row's text into the previous row's position.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.AddMDEdit;
import com.zalrarix.exchange.listener.AddMDEditContentListener;
import com.zalrarix.exchange.listener.AddMDEditTypeListener;
import com.zalrarix.exchange.listener.DeleteMDEditStateListener;

import java.util.List;

public class AddMaterielEditAdapter extends XYBaseAdapter<AddMDEdit> {

    public AddMaterielEditAdapter(List<AddMDEdit> data, Context context) {
        super(data, context);
    }


    private static class ViewHolder {
        private EditText cardNoEdt;
        private EditText integralEdt;
        private ImageView deleteEditImg;
        private TextView addTypeTex;
        private LinearLayout addTypeLin;
    }

    /**
     * Holds the holder of the row bound last. Each getView call overwrites it, so its value only
     * means anything during that call.
     */
    private ViewHolder holder = null;

    private AddMDEditContentListener addMDEditContentListener;
    private DeleteMDEditStateListener deleteMDEditStateListener;
    private AddMDEditTypeListener addMDEditTypeListener;

    /**
     * All three listeners must be set before rows are shown and used, because the handlers call
     * them with no null checks.
     */
    public void SetAddMDListener(AddMDEditContentListener addMDEditContentListener,
                                 DeleteMDEditStateListener deleteMDEditStateListener,
                                 AddMDEditTypeListener addMDEditTypeListener) {
        this.addMDEditContentListener = addMDEditContentListener;
        this.deleteMDEditStateListener = deleteMDEditStateListener;
        this.addMDEditTypeListener = addMDEditTypeListener;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The row's tag holds the holder, while each EditText's own tag holds its watcher; these
        // are separate tags.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_log_item, null);
            holder = new ViewHolder();
            holder.cardNoEdt = (EditText) convertView.findViewById(R.id.cardNoEdt);
            holder.integralEdt = (EditText) convertView.findViewById(R.id.integralEdt);
            holder.deleteEditImg = (ImageView) convertView.findViewById(R.id.deleteEditImg);
            holder.addTypeTex = (TextView) convertView.findViewById(R.id.addTypeTex);
            holder.addTypeLin = (LinearLayout) convertView.findViewById(R.id.addTypeLin);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddMDEdit content = data.get(position);

        /**
         * 删除
         */
        holder.deleteEditImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMDEditStateListener.deleteEditState(position);
            }
        });
        /**
         * 选择材料类型
         */
        holder.addTypeLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped layout is passed along with the position.
                addMDEditTypeListener.AddEditType(position, v);
            }
        });

        /**
         * 输入会员卡号
         */
        if (holder.cardNoEdt.getTag() instanceof TextWatcher) {
            holder.cardNoEdt.removeTextChangedListener((TextWatcher) holder.cardNoEdt.getTag());
        }

        holder.cardNoEdt.setText(content.getCardNo());

        TextWatcher cardNoEdtWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field is reported as "", so the listener receives a string rather
                // than nothing.
                if (TextUtils.isEmpty(editable.toString())) {
                    addMDEditContentListener.AddcardNoEdt(position, "");
                } else {
                    addMDEditContentListener.AddcardNoEdt(position, editable.toString());
                }

            }
        };

        holder.cardNoEdt.addTextChangedListener(cardNoEdtWatcher);

        holder.cardNoEdt.setTag(cardNoEdtWatcher);

        /**
         * 输入材料/贵金属份数
         */
        if (holder.integralEdt.getTag() instanceof TextWatcher) {
            holder.integralEdt.removeTextChangedListener((TextWatcher) holder.integralEdt.getTag());
        }

        holder.integralEdt.setText(content.getIntegral());

        TextWatcher integralEdtWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString()) || editable.toString().equals("")) {
                    addMDEditContentListener.AddintegralEdt(position, "");
                } else {
                    addMDEditContentListener.AddintegralEdt(position, editable.toString());
                }

            }
        };

        holder.integralEdt.addTextChangedListener(integralEdtWatcher);
        holder.integralEdt.setTag(integralEdtWatcher);


        // The type label is only displayed here; it changes through the type listener and a later
        // rebind.
        holder.addTypeTex.setText(content.getIntegralName());

        return convertView;
    }
}
