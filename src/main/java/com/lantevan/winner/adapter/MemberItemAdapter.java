/*
 * Shows member products as selectable cards, each with a price, a name and an optional discount
 * badge. The public selectedId is read on every bind to choose which card gets the primary-colour
 * stroke, so a new value only shows on rows bound after it is set.
 */
package com.lantevan.winner.adapter;

import android.view.View;
import android.widget.TextView;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.card.MaterialCardView;
import com.tapapk.puffer.R;
import com.dratevio.network.data.MemberProduct;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public final class MemberItemAdapter extends BaseQuickAdapter<MemberProduct, BaseViewHolder> implements LoadMoreModule {
    /**
     * Compared with each product id in convert; it starts at 0, so no card is highlighted until it
     * is set, unless a product has id 0.
     */
    public int selectedId;

    public MemberItemAdapter(){
        super(R.layout.recycler_member_item);
    }

    @Override
    public void convert(BaseViewHolder holder, MemberProduct product) {
        View itemView = holder.itemView;

        // Price is held in hundredths: 1990 becomes "19.90", and 2000 becomes "20.00", which the
        // next line trims to "20". Locale.ROOT keeps the separator a dot so that replace matches.
        String moneyString = String.format(Locale.ROOT, "%.2f",product.getPrice()/100f);
        moneyString = moneyString.replace(".00","");
        if(product.getDiscount()==0){
            // Both branches set visibility because a recycled holder keeps the previous item's
            // state; INVISIBLE keeps the badge's space in the layout.
            itemView.findViewById(R.id.discount).setVisibility(View.INVISIBLE);
        }else{
            itemView.findViewById(R.id.discount).setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.discount)).setText(product.getDiscount()+"折");
        }
        // The stroke colour is reset in both branches for the same reuse reason.
        if (product.getId() == selectedId){
            ((MaterialCardView) itemView.findViewById(R.id.cardView)).setStrokeColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        }else {
            ((MaterialCardView) itemView.findViewById(R.id.cardView)).setStrokeColor(ContextCompat.getColor(getContext(),R.color.stroke_gray));
        }
        ((TextView) itemView.findViewById(R.id.price)).setText(moneyString);
        ((TextView) itemView.findViewById(R.id.coin)).setText(product.getName());
    }
}
