/*
 * Holds the card rows for the card list screen and binds each to a row layout with batch and
 * group, scan time, card number and an icon for whether extra info was filled in. Rows grow
 * through addData and are emptied by clearData, while changeData hands out the live list for
 * in-place edits. A tap on a row is passed with its position and item to the OnItemClickListener
 * set by the owner.
 */
package com.zalrarix.exchange.integral.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.integral.bean.CardList;
import com.zalrarix.exchange.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter {

    /**
     * Exposed by changeData, so outside edits need a notify call before they show.
     */
    private List<CardList> cardLists = new ArrayList<>();
    private Context context;
    OnItemClickListener onItemClickListener;


    public CardListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cardlist_recyclerview_item, parent, false);


        return new CardListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardListItemHolder cardListItemHolder = (CardListItemHolder) holder;
        final CardList cardList = cardLists.get(position);
        // A null item returns early, leaving the recycled holder showing whatever it last bound.
        if (cardList == null) return;
        cardListItemHolder.batchName.setText("场次: " + cardList.getBatchName() + " - " + cardList.getGroupName());
        cardListItemHolder.time.setText("  " + cardList.getScanTime());
        cardListItemHolder.cardNumber.setText("卡号：  " + cardList.getCardNumber());
        if (cardList.getCardStatus() == 4) {//补录信息状态
            cardListItemHolder.status.setImageDrawable(context.getResources().getDrawable(R.mipmap.info_fill));
        } else {
            cardListItemHolder.status.setImageDrawable(context.getResources().getDrawable(R.mipmap.info_unfill));
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardListItemHolder.container.getLayoutParams();
        // Only the first row gets a 10dp top margin; others are reset to zero because recycled
        // holders may still carry the first row's margin.
        if (position == 0) {
            layoutParams.setMargins(0, DensityUtils.dp2px(this.context, 10), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        cardListItemHolder.container.setLayoutParams(layoutParams);
        cardListItemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position and item are those captured at bind time; the listener must be set
                // before any row is clicked.
                onItemClickListener.onItemClick(view, position, cardList);
            }
        });

    }

    @Override
    public int getItemCount() {
        return cardLists.size();
    }

    public void addData(List<CardList> cardLists) {
        // A null or empty page is ignored without a notify, so the list and its count stay
        // unchanged.
        if (cardLists == null || cardLists.size() <= 0) return;
        this.cardLists.addAll(cardLists);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.cardLists.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter binds from, not a copy.
     */
    public List<CardList> changeData() {
        return this.cardLists;
    }

    public int getDataSize() {
        return this.cardLists.size();
    }

    public static class CardListItemHolder extends RecyclerView.ViewHolder {

        private TextView batchName;
        private TextView time;
        private TextView cardNumber;
        private LinearLayout container;
        private ImageView status;

        public CardListItemHolder(View itemView) {
            super(itemView);
            this.batchName = (TextView) itemView.findViewById(R.id.batchName);
            this.time = (TextView) itemView.findViewById(R.id.time);
            this.cardNumber = (TextView) itemView.findViewById(R.id.card_number);
            this.container = (LinearLayout) itemView.findViewById(R.id.cardlist_recyclerview_item_container);
            this.status = (ImageView) itemView.findViewById(R.id.infor_status);
        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, CardList cardList);
    }


}
