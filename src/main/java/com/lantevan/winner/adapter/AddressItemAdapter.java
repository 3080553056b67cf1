package com.lantevan.winner.adapter;

import android.view.View;
import android.widget.TextView;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tapapk.puffer.R;
import com.dratevio.network.data.Address;

/**
 * Shows each Address in a recycler_address_item row. Name, mobile and address text appear exactly
 * as given, with no formatting.
 */
public final class AddressItemAdapter extends BaseQuickAdapter<Address, BaseViewHolder> implements LoadMoreModule {

    public AddressItemAdapter() {
        super(R.layout.recycler_address_item);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Address t) {
        // Views are looked up by id on every bind; none are cached in the holder.
        View itemView = baseViewHolder.itemView;
        ((TextView) itemView.findViewById(R.id.name)).setText(t.getName());
        ((TextView) itemView.findViewById(R.id.phone)).setText(t.getMobile());
        ((TextView) itemView.findViewById(R.id.address)).setText(t.getAddress());
    }
}
