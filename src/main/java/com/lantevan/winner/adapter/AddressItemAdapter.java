/*
 * Binds Address records into rows of a recycler list, copying the name, mobile number and address
 * into the three text views of the recycler_address_item layout each time a row is bound.
 * Implementing LoadMoreModule lets this list use BaseQuickAdapter's load-more support.
 */
package com.lantevan.winner.adapter;

import android.view.View;
import android.widget.TextView;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tapapk.puffer.R;
import com.dratevio.network.data.Address;

public final class AddressItemAdapter extends BaseQuickAdapter<Address, BaseViewHolder> implements LoadMoreModule {

    public AddressItemAdapter() {
        super(R.layout.recycler_address_item);
    }

    @Override
    public void convert(BaseViewHolder holder, Address address) {
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.name)).setText(address.getName());
        ((TextView) itemView.findViewById(R.id.phone)).setText(address.getMobile());
        ((TextView) itemView.findViewById(R.id.address)).setText(address.getAddress());
    }
}
